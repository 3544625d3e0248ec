/*
 * Adapts a base ResultCallback to IuSDKCallback for starting a configurable-device scan. The
 * ErrorConst is converted to a uSDKErrorConst for the callback, or logged as a warning when the
 * callback is null.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class StartScanErrorCallback implements ResultCallback {

    private final uSDKDeviceManager manager;

    private final IuSDKCallback callback;

    StartScanErrorCallback(uSDKDeviceManager manager,
            IuSDKCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(ErrorConst errorConst) {
        if (callback != null) {
            callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
        } else {
            // The log shows the unconverted base constant.
            Logger.warn("startScanConfigurableDevice callback is null,ret %s", errorConst);
        }
    }

}
