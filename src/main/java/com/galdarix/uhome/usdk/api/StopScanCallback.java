/*
 * Passes the uSDKErrorConst from stopping the configurable-device scan unchanged to the owning
 * StopScanRunnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class StopScanCallback implements IuSDKCallback {

    private final StopScanRunnable owner;

    StopScanCallback(StopScanRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCallback(uSDKErrorConst errorConst) {
        owner.actuator.setResult(errorConst);
    }
}
