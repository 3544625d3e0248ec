/*
 * Receives the result of a no-password device configuration started by the enclosing task. It
 * copies the error into the shared result and then sets true on the task's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.config.api.ConfigCallback;

class uSDKDeviceManager$29$1 implements ConfigCallback {
    final /* synthetic */ uSDKDeviceManager$29 task;

    uSDKDeviceManager$29$1(uSDKDeviceManager$29 task) {
        this.task = task;
    }

    @Override
    public void onConfigResult(String eId, ErrorConst error) {
        // An in-progress error leaves access$4500 uncalled; every other error passes false to it
        // on the manager.
        if (error != ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS) {
            uSDKDeviceManager.access$4500(this.task.manager, false);
        }
        this.task.result.setResult_error(uSDKErrorConst.getErrorConst(error));
        this.task.actuator.setResult(Boolean.valueOf(true));
    }
}
