/*
 * Runnable that reports ERR_USDK_NOT_SUPPORT through the base ResultCallback, giving the base
 * ErrorConst rather than a uSDKErrorConst. With a null callback it does nothing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$4 implements Runnable {
    final uSDKDevice device;
    final com.galdarix.uhome.base.api.ResultCallback callback;

    uSDKDevice$4(uSDKDevice device, com.galdarix.uhome.base.api.ResultCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
        }
    }
}
