/*
 * Receives the result of a soft-AP device configuration started by ConfigDeviceBySoftApRunnable
 * and passes the error constant unchanged to that runnable's LinearActuator as the result.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class ConfigDeviceBySoftApCallback implements IuSDKCallback {

    private final ConfigDeviceBySoftApRunnable owner;

    ConfigDeviceBySoftApCallback(ConfigDeviceBySoftApRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCallback(uSDKErrorConst errorConst) {
        owner.actuator.setResult(errorConst);
    }
}
