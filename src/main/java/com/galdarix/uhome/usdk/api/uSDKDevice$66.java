/*
 * Runnable that fails the held IuSDKResultCallback with ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE when
 * run; if no callback was given, running it does nothing at all.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

class uSDKDevice$66 implements Runnable {
    final uSDKDevice device;
    final IuSDKResultCallback callback;

    uSDKDevice$66(final uSDKDevice device, final IuSDKResultCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFail(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
        }
    }
}
