/*
 * Receives the result of disconnecting from the gateway during destroy. It logs the numeric error
 * id when the result is not OK and takes no other step.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$33 implements IuSDKCallback {
    final /* synthetic */ uSDKDeviceManager manager;

    uSDKDeviceManager$33(uSDKDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCallback(uSDKErrorConst error) {
        // An OK result passes silently.
        if (error != uSDKErrorConst.RET_USDK_OK) {
            Logger.error("destroy: disconnectToGateway fail err-%d", Integer.valueOf(error.getErrorId()));
        }
    }
}
