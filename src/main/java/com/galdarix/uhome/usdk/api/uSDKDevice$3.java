/*
 * Runnable that first reports RET_USDK_OK to the ResultCallback, if one exists. It then always
 * emits an offline status change carrying the error id of ERR_USDK_DEVICE_IS_BUSY, even when the
 * callback is null.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.DeviceStatus2;

class uSDKDevice$3 implements Runnable {
    final uSDKDevice device;
    final com.galdarix.uhome.base.api.ResultCallback callback;

    uSDKDevice$3(uSDKDevice device, com.galdarix.uhome.base.api.ResultCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onResult(ErrorConst.RET_USDK_OK);
        }
        this.device.notifyStatusChange(DeviceStatus2.STATUS_OFFLINE, uSDKErrorConst.ERR_USDK_DEVICE_IS_BUSY.getErrorId());
    }
}
