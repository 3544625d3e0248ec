/*
 * Runnable that delivers ERR_USDK_NOT_SUPPORT to the captured IuSDKCallback. A null callback turns
 * the run into a no-op.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDevice$38 implements Runnable {
    final uSDKDevice device;
    final IuSDKCallback callback;

    uSDKDevice$38(uSDKDevice device, IuSDKCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
        }
    }
}
