/*
 * Reports an HTTP error on a bind request to the caller's callback as a bind-device error built
 * from the response's return code and return info, then logs the model under an onHttpError tag.
 * With no callback it does nothing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDeviceManager$DeviceBinder$4$3 implements Runnable {
    final RespCommonModel model;
    final uSDKDeviceManager$DeviceBinder$4 listener;

    uSDKDeviceManager$DeviceBinder$4$3(uSDKDeviceManager$DeviceBinder$4 listener, RespCommonModel respCommonModel) {
        this.listener = listener;
        this.model = respCommonModel;
    }

    @Override
    public void run() {
        if (this.listener.callback != null) {
            // getErrorConst copies the custom error's ids into the shared constant it returns, so
            // the callback sees those values.
            uSDKErrorConst tem = uSDKErrorConst.getErrorConst(ErrorConst.getCustomErrorConst(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR.getErrorId(), this.model.getRetCode() + this.model.getRetInfo()));
            this.listener.callback.onCallback(tem);
            Logger.log("onHttpError : <%s>", this.model.toString());
        }
    }
}
