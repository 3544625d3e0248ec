/*
 * Runnable that rejects a disconnect for a device the log calls a sub-device. It reports
 * ERR_USDK_NOT_SUPPORT, the same code uSDKDevice$7 sends, so callers can tell the two cases apart
 * only from the log.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;

class uSDKDevice$8 implements Runnable {
    final   uSDKDevice device;
    final   IResultCallback callback;

    uSDKDevice$8(final uSDKDevice device, final IResultCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.error("disconnect device<%s> error: Device is SubDevice", device.getDeviceId());
        if (callback != null) {
            callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
        }
    }
}
