/*
 * Receives soft-AP device config info for SoftApConfigInfoRunnable and sets only the info on the
 * owner's actuator. The error constant passed with it is not forwarded.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;

class SoftApConfigInfoCallback implements IuSDKSoftApDeviceConfigInfoCallback {

    private final SoftApConfigInfoRunnable owner;

    SoftApConfigInfoCallback(SoftApConfigInfoRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSoftApDeviceConfigInfoCallback(uSDKErrorConst errorConst,
            uSDKDeviceConfigInfo info) {
        owner.actuator.setResult(info);
    }
}
