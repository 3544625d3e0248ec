/*
 * Passes an AuthStateCallback result on to an IuSDKReadAttributeCallback. The error is mapped
 * through uSDKErrorConst.getErrorConst, the string value is forwarded as-is even on failure, and a
 * null callback discards both.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;

class uSDKDevice$32 implements AuthStateCallback {
    final uSDKDevice device;
    final IuSDKReadAttributeCallback callback;

    uSDKDevice$32(uSDKDevice device, IuSDKReadAttributeCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onResult(ErrorConst ec, String value) {
        if (this.callback != null) {
            this.callback.onAttributeRead(uSDKErrorConst.getErrorConst(ec), value);
        }
    }
}
