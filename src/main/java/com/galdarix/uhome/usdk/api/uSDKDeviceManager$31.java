/*
 * Handles the result of disconnecting one device. A non-OK error is logged with the device id and
 * the error number, and the device is destroyed in both cases.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$31 implements IuSDKCallback {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ uSDKDevice device;

    uSDKDeviceManager$31(uSDKDeviceManager manager, uSDKDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void onCallback(uSDKErrorConst error) {
        if (error != uSDKErrorConst.RET_USDK_OK) {
            Logger.error("clearDeviceMap: disconnect device id=%s fail err=%d", this.device.getDeviceId(), Integer.valueOf(error.getErrorId()));
        }
        // Destroy also runs after a failed disconnect, so the device is released whatever the
        // result.
        this.device.destroy();
    }
}
