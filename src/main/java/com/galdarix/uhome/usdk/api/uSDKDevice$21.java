/*
 * Adapter from the base ResultCallback to IuSDKCallback. Each ErrorConst is translated with
 * uSDKErrorConst.getErrorConst and handed on; a null callback simply drops the result.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDevice$21 implements com.galdarix.uhome.base.api.ResultCallback {
    final uSDKDevice device;
    final IuSDKCallback callback;

    uSDKDevice$21(uSDKDevice device, IuSDKCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onResult(ErrorConst ec) {
        if (this.callback != null) {
            this.callback.onCallback(uSDKErrorConst.getErrorConst(ec));
        }
    }
}
