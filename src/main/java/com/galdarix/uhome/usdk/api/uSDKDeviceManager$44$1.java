/*
 * Resolves an unbind request for the enclosing task. If an unbind message for this device has
 * already been received, its id is removed from receivedUnbindDeviceIds and OK is reported
 * whatever the server returned. Otherwise the server's error code goes to the actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$44$1 implements IuSDKCallback {
    final /* synthetic */ uSDKDeviceManager$44 task;

    uSDKDeviceManager$44$1(uSDKDeviceManager$44 task) {
        this.task = task;
    }

    @Override
    public void onCallback(uSDKErrorConst errorCode) {
        // remove returns true only once per id, so a received message turns a single reply into
        // OK.
        if (this.task.manager.receivedUnbindDeviceIds.remove(this.task.device.getDeviceId())) {
            this.task.actuator.setResult(uSDKErrorConst.RET_USDK_OK);
            Logger.info("unbindDevice receiveUnbind msg");
            return;
        }
        this.task.actuator.setResult(errorCode);
        Logger.info("unbindDevice result <%s>", errorCode);
    }
}
