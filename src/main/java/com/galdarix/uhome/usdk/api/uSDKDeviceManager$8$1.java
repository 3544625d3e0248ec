/*
 * Final result callback for DeviceConfigManager.configDeviceFull, started by uSDKDeviceManager$8.
 * It logs the time elapsed since configStartTime, stores the scm and error, and completes the
 * actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.config.api.ConfigCallback;

class uSDKDeviceManager$8$1 implements ConfigCallback
{

    @Override
    public void onResult(String scm, ErrorConst error)
    {
        Logger.info("tryConfigDeviceBySmartLink result<%s> time<%d>", error, Long.valueOf(System.currentTimeMillis()
            - outerTask.manager.configStartTime));
        // For ERR_USDK_DEVICE_CONFIG_IN_PROGRESS the manager's in-progress flag is left as it is;
        // every other code, success included, clears it.
        if(error != ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS)
            uSDKDeviceManager.setConfigInProgress(outerTask.manager, false);
        outerTask.resultHolder[0] = scm;
        outerTask.result.setResult_error(uSDKErrorConst.getErrorConst(error));
        outerTask.callback.setResult(outerTask.result);
    }

    final uSDKDeviceManager$8 outerTask;

    uSDKDeviceManager$8$1(uSDKDeviceManager$8 _outerTask)
    {
        outerTask = _outerTask;
    }
}
