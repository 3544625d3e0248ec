/*
 * Reports a failed bind response to the caller's callback as a bind-device error whose detail
 * combines the response's return code and return info, then logs the response. A null callback
 * makes it skip both steps.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDeviceManager$DeviceBinder$4$2 implements Runnable {
    final RespCommonModel model;
    final uSDKDeviceManager$DeviceBinder$4 listener;

    uSDKDeviceManager$DeviceBinder$4$2(uSDKDeviceManager$DeviceBinder$4 listener, RespCommonModel respCommonModel) {
        this.listener = listener;
        this.model = respCommonModel;
    }

    @Override
    public void run() {
        if (this.listener.callback != null) {
            uSDKErrorConst tem = uSDKErrorConst.getErrorConst(ErrorConst.getCustomErrorConst(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR.getErrorId(), this.model.getRetCode() + this.model.getRetInfo()));
            this.listener.callback.onCallback(tem);
            // Logging comes after the callback, so an exception from onCallback leaves the failure
            // unlogged.
            Logger.log("onResponseFailed : <%s>", this.model.toString());
        }
    }
}
