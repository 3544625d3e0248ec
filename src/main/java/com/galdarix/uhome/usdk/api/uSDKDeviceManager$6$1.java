/*
 * Completion callback for the smart-link config started in uSDKDeviceManager$6. It stores the
 * converted error with a null device in the shared result and hands that result to the actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDeviceManager$6$1 implements ErrorCallback
{

    @Override
    public void onResult(ErrorConst error)
    {
        if(error == ErrorConst.RET_USDK_OK)
        {
            outerTask.result.setResult_error(uSDKErrorConst.getErrorConst(error));
            outerTask.result.setDevice(null);
            // The caller is told the config info was sent only on success, and only if a callback
            // was given.
            if(outerTask.callback != null)
                outerTask.callback.sendConfigInfoSuccess();
        } else
        {
            outerTask.result.setResult_error(uSDKErrorConst.getErrorConst(error));
            outerTask.result.setDevice(null);
        }
        outerTask.resultHandler.setResult(outerTask.result);
    }

    final uSDKDeviceManager$6 outerTask;

    uSDKDeviceManager$6$1(uSDKDeviceManager$6 _outerTask)
    {
        super();
        outerTask = _outerTask;
    }
}
