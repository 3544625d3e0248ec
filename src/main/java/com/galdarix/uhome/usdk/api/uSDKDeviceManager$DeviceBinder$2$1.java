/*
 * Runnable that logs a successful bind and reports RET_USDK_OK to the outer task's callback, if
 * that callback is set.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

class uSDKDeviceManager$DeviceBinder$2$1 implements Runnable
{

    @Override
    public void run()
    {
        Logger.info("binddevice sucess");
        if(outerTask.callback != null)
            outerTask.callback.onCallback(uSDKErrorConst.RET_USDK_OK);
    }

    final uSDKDeviceManager$DeviceBinder$2 outerTask;

    uSDKDeviceManager$DeviceBinder$2$1(uSDKDeviceManager$DeviceBinder$2 _outerTask)
    {
        super();
        outerTask = _outerTask;
    }
}
