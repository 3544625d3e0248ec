/*
 * When run, delivers a captured error code to an optional IuSDKCallback and skips the call if the
 * callback is null. The error is fixed at construction, so the same code is reported no matter
 * when the runnable executes.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$42 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ IuSDKCallback callback;
    final /* synthetic */ uSDKErrorConst error;

    uSDKDeviceManager$42(uSDKDeviceManager manager, IuSDKCallback callback, uSDKErrorConst error) {
        this.manager = manager;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onCallback(this.error);
        }
    }
}
