/*
 * Runnable that fails the held IuSDKResultCallback with ERR_INTERNAL when run, the result-callback
 * counterpart of uSDKDevice$65; a null callback makes it do nothing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

class uSDKDevice$69 implements Runnable {
    final uSDKDevice device;
    final IuSDKResultCallback callback;

    uSDKDevice$69(final uSDKDevice device, final IuSDKResultCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFail(uSDKErrorConst.ERR_INTERNAL);
        }
    }
}
