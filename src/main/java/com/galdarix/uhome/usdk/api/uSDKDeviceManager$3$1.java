/*
 * Completes a smart-link configuration for the enclosing task. It stores the error code and the
 * device in the shared result, then sets true on the actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;

class uSDKDeviceManager$3$1 implements IuSDKSmartLinkCallback {
    final /* synthetic */ uSDKDeviceManager$3 task;

    uSDKDeviceManager$3$1(uSDKDeviceManager$3 task) {
        this.task = task;
    }

    @Override
    public void onSmartLinkCallback(uSDKDevice device, uSDKErrorConst errorCode) {
        // Both values are stored before the actuator is set, so a waiter never reads a half-filled
        // result.
        this.task.result.setResult_error(errorCode);
        this.task.result.setDevice(device);
        this.task.actuator.setResult(Boolean.valueOf(true));
    }
}
