/*
 * Result callback that ignores the result and refreshes the device's connection whether the
 * operation succeeded or failed.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$34 implements com.galdarix.uhome.base.api.ResultCallback {
    final uSDKDevice device;

    uSDKDevice$34(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public void onResult(ErrorConst ec) {
        this.device.refreshConnection();
    }
}
