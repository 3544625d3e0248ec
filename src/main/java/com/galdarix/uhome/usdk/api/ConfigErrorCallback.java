/*
 * Converts the base ErrorConst reported when soft-AP configuration is stopped into a
 * uSDKErrorConst and sets it as the result on the owning ConfigErrorRunnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

class ConfigErrorCallback implements ResultCallback {

    private final ConfigErrorRunnable owner;

    ConfigErrorCallback(ConfigErrorRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(ErrorConst errorConst) {
        owner.actuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
    }
}
