/*
 * Converts the base ErrorConst produced when a SmartLink listener is registered into a
 * uSDKErrorConst and sets it as the result on the owning runnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

class SmartLinkListenerErrorCallback implements ResultCallback {

    private final SmartLinkListenerRunnable owner;

    SmartLinkListenerErrorCallback(SmartLinkListenerRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(ErrorConst errorConst) {
        owner.actuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
    }
}
