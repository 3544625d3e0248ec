/*
 * Turns a token-info response into a list of uSDKDevice objects for a result callback. On OK, each
 * returned device id is looked up with the manager's getDevice: a known object is reused,
 * otherwise a new one is built from the id. The list keeps the order of the response. Any other
 * error is mapped to a uSDKErrorConst and sent to onFail.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.TokenInfoCallback;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

import java.util.ArrayList;
import java.util.List;

class uSDKDeviceManager$38 implements TokenInfoCallback {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ IuSDKResultCallback callback;

    uSDKDeviceManager$38(uSDKDeviceManager manager, IuSDKResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(ErrorConst errorCode, DeviceTokenInfo[] listDeviceInfo) {
        if (errorCode.equals(ErrorConst.RET_USDK_OK)) {
            List<uSDKDevice> deviceList = new ArrayList<>();
            // An OK response with an empty array produces an empty list, which still goes to
            // onSuccess.
            for (DeviceTokenInfo token : listDeviceInfo) {
                String deviceId = token.getDeviceId();
                uSDKDevice device = this.manager.getDevice(deviceId);
                if (device != null) {
                    deviceList.add(device);
                } else {
                    Logger.debug("new uSDKDevice()");
                    // A new object is built only for ids that getDevice does not return.
                    deviceList.add(new uSDKDevice(deviceId));
                }
            }
            this.callback.onSuccess(deviceList);
            return;
        }
        this.callback.onFail(uSDKErrorConst.getErrorConst(errorCode));
    }
}
