/*
 * Runnable for a disconnect that cannot proceed: it logs an error naming the device id, then
 * answers the callback with ERR_USDK_NOT_SUPPORT.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;

class uSDKDevice$7 implements Runnable {
    final uSDKDevice device;
    final IResultCallback callback;

    uSDKDevice$7(final uSDKDevice device, final IResultCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The log comes before the null check, so the failure is recorded even when no callback
        // was supplied.
        Logger.error("disconnect device<%s> error: ControlDevice is null", device.getDeviceId());
        if (callback != null) {
            callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
        }
    }
}
