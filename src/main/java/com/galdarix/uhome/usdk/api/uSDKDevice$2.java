/*
 * Runnable that rejects a connect request for a sub-device. It logs the device id at info level,
 * then reports ERR_USDK_NOT_SUPPORT to the ResultCallback if there is one. The log entry is
 * written even when the callback is null.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$2 implements Runnable {
    final uSDKDevice device;
    final com.galdarix.uhome.base.api.ResultCallback callback;

    uSDKDevice$2(uSDKDevice device, com.galdarix.uhome.base.api.ResultCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.info("connect device<%s> error: Device is SubDevice", this.device.getDeviceId());
        if (this.callback != null) {
            this.callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
        }
    }
}
