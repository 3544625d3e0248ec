/*
 * ResultCallback that forwards each outcome to an IuSDKCallback after mapping the ErrorConst
 * through uSDKErrorConst.getErrorConst. When the callback is null, the outcome is discarded.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDevice$39 implements com.galdarix.uhome.base.api.ResultCallback {
    final uSDKDevice device;
    final IuSDKCallback callback;

    uSDKDevice$39(uSDKDevice device, IuSDKCallback callback) {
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
