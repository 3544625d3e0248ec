/*
 * When run, sends ERR_MODULE_UNSTARTED to the result callback's onFail. If the callback is null,
 * it does nothing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

class uSDKDeviceManager$35 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ IuSDKResultCallback callback;

    uSDKDeviceManager$35(uSDKDeviceManager manager, IuSDKResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The null check lets callers pass no callback without causing an exception.
        if (this.callback != null) {
            this.callback.onFail(uSDKErrorConst.ERR_MODULE_UNSTARTED);
        }
    }
}
