/*
 * When run, sends ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST to the result callback's
 * onFail. A null callback is skipped.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

class uSDKDeviceManager$37 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ IuSDKResultCallback callback;

    uSDKDeviceManager$37(uSDKDeviceManager manager, IuSDKResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The error is fixed, so nothing else needs to be captured.
        if (this.callback != null) {
            this.callback.onFail(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
        }
    }
}
