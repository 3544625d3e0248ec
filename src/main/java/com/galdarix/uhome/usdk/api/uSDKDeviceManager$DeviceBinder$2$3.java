/*
 * Reports an HTTP error on a bind request to the caller's callback as a bind-device error built
 * from the response's return code, then logs the response model. With no callback set it does
 * nothing, not even the log.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDeviceManager$DeviceBinder$2$3 implements Runnable {
    final RespCommonModel model;
    final uSDKDeviceManager$DeviceBinder$2 listener;

    uSDKDeviceManager$DeviceBinder$2$3(uSDKDeviceManager$DeviceBinder$2 listener, RespCommonModel respCommonModel) {
        this.listener = listener;
        this.model = respCommonModel;
    }

    @Override
    public void run() {
        if (this.listener.callback != null) {
            // Only the return code goes with the bind-error id here, and getErrorConst writes the
            // resulting ids and info into the shared constant that is handed to the callback.
            uSDKErrorConst tem = uSDKErrorConst.getErrorConst(ErrorConst.getCustomErrorConst(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR.getErrorId(), this.model.getRetCode()));
            this.listener.callback.onCallback(tem);
            Logger.log("onHttpError <%s>", this.model.toString());
        }
    }
}
