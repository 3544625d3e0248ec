/*
 * Tells the caller's callback that its parameters were invalid by passing ERR_USDK_INVALID_PARAM.
 * If no callback was given, running it has no effect.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$DeviceBinder$3 implements Runnable {
    final IuSDKCallback callback;
    final com.galdarix.uhome.usdk.api.DeviceBinder binder;

    uSDKDeviceManager$DeviceBinder$3(com.galdarix.uhome.usdk.api.DeviceBinder binder, IuSDKCallback iuSDKCallback) {
        this.binder = binder;
        this.callback = iuSDKCallback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onCallback(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
        }
    }
}
