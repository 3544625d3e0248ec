/*
 * Runnable that reports ERR_USDK_INVALID_PARAM to the stored callback and does nothing when the
 * callback is null; run does not use the DeviceBinder it holds.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$DeviceBinder$1 implements Runnable
{

    @Override
    public void run()
    {
        if(callback != null)
            callback.onCallback(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
    }

    final com.galdarix.uhome.usdk.api.DeviceBinder outerTask;
    final IuSDKCallback callback;

    uSDKDeviceManager$DeviceBinder$1(com.galdarix.uhome.usdk.api.DeviceBinder _outerTask, IuSDKCallback iusdkcallback)
    {
        super();
        outerTask = _outerTask;
        callback = iusdkcallback;
    }
}
