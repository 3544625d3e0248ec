/*
 * Completion callback for the cloud-user stop started in uSDKDeviceManager$45; it converts the
 * core error code and passes it to that task's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDeviceManager$45$1 implements ErrorCallback
{

    @Override
    public void onResult(ErrorConst error)
    {
        // A success code still logs a warning when cloudUser is null; the result below is
        // delivered either way.
        if (error != ErrorConst.RET_USDK_OK || outerTask.manager.cloudUser == null)
        {
            Logger.warn("cloudUser stop fail!! error = " + error);
        }
        outerTask.callback.setResult(uSDKErrorConst.getErrorConst(error));
    }

    final uSDKDeviceManager$45 outerTask;

    uSDKDeviceManager$45$1(uSDKDeviceManager$45 _outerTask)
    {
        super();
        outerTask = _outerTask;
    }
}
