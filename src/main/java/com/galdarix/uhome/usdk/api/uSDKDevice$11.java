/*
 * Result callback for a self-disconnect of the control device that only logs. A result other than
 * RET_USDK_OK is logged at error level with its error id appended to the format; RET_USDK_OK is
 * logged at debug level, with the device id filling %s.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$11 implements com.galdarix.uhome.base.api.ResultCallback {
    final uSDKDevice device;

    uSDKDevice$11(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public void onResult(ErrorConst ec) {
        if (ec != ErrorConst.RET_USDK_OK) {
            Logger.error("refreshConnection<%s> self disconnect control device fail !! error id " + ec.getErrorId(), this.device.getDeviceId());
        } else {
            Logger.debug("refreshConnection<%s> self disconnect control device success", this.device.getDeviceId());
        }
    }
}
