/*
 * Maps the base ErrorConst reported when no-password configuration stops to a uSDKErrorConst and
 * sets it as the result on the owning NoPasswordStopRunnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

class NoPasswordStopCallback implements ResultCallback {

    private final NoPasswordStopRunnable owner;

    NoPasswordStopCallback(NoPasswordStopRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(ErrorConst errorConst) {
        owner.actuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
    }
}
