/*
 * Receives the result of stopping the local device service during destroy. When the result is not
 * OK it logs the numeric error id; it does nothing else.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.BaseCallback;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDeviceManager$32 implements BaseCallback {
    final /* synthetic */ uSDKDeviceManager manager;

    uSDKDeviceManager$32(uSDKDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCallback(ErrorConst error) {
        // An OK result produces no log and no other action.
        if (error != ErrorConst.RET_USDK_OK) {
            Logger.error("destroy: LocalDeviceManager stopService fail err-%d", Integer.valueOf(error.getErrorId()));
        }
    }
}
