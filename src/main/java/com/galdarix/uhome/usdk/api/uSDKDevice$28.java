/*
 * Runnable that answers a read-attribute request with ERR_USDK_NOT_SUPPORT and a null value. It is
 * a no-op when the IuSDKReadAttributeCallback is null.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;

class uSDKDevice$28 implements Runnable {
    final uSDKDevice device;
    final IuSDKReadAttributeCallback callback;

    uSDKDevice$28(uSDKDevice device, IuSDKReadAttributeCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onAttributeRead(uSDKErrorConst.ERR_USDK_NOT_SUPPORT, null);
        }
    }
}
