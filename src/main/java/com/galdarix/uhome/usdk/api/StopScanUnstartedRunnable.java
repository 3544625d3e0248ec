/*
 * When run, reports ERR_USDK_UNSTARTED, converted to a uSDKErrorConst, to the callback of a
 * stop-scan request without calling the manager, and does nothing if the callback is null.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class StopScanUnstartedRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    private final IuSDKCallback callback;

    StopScanUnstartedRunnable(uSDKDeviceManager manager, IuSDKCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.ERR_USDK_UNSTARTED));
        }
    }
}
