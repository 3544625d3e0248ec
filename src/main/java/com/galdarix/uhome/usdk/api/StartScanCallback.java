/*
 * Passes the uSDKErrorConst from starting a configurable-device scan unchanged to the owning
 * StartScanRunnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class StartScanCallback implements IuSDKCallback {

    private final StartScanRunnable owner;

    StartScanCallback(StartScanRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCallback(uSDKErrorConst errorConst) {
        owner.actuator.setResult(errorConst);
    }
}
