/*
 * Runnable that reports ERR_INTERNAL to the held IuSDKCallback when run; a null callback makes it
 * a no-op, so it can be posted without checking first.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDevice$65 implements Runnable {
    final uSDKDevice device;
    final IuSDKCallback callback;

    uSDKDevice$65(final uSDKDevice device, final IuSDKCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onCallback(uSDKErrorConst.ERR_INTERNAL);
        }
    }
}
