/*
 * Handles one bind-info reply for the enclosing task and resolves the shared result, checking in
 * this order: timeout once the deadline has passed, cancellation for this device, the bind info on
 * OK, or a generic bind error otherwise. Each branch sets the actuator with the result. finished
 * is set in every branch except the generic error, where it is set only when fewer than 3000 ms
 * lay between the request start and the deadline.
 */
package com.galdarix.uhome.usdk.api;

import android.os.SystemClock;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;

class uSDKDeviceManager$40$1 implements IuSDKGetDeviceBindInfoCallback {
    final /* synthetic */ long startTime;
    final /* synthetic */ uSDKDeviceManager$40 task;

    uSDKDeviceManager$40$1(uSDKDeviceManager$40 task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onDeviceBindInfoGet(uSDKErrorConst errorCode, String bindInfo) {
        // The counter is a field of the manager, so it counts replies across all tasks that share
        // that manager.
        this.task.manager.bindInfoRequestCount++;
        Logger.info("getDeviceBindInfo count<%d> result<%s> time<%d>", this.task.manager.bindInfoRequestCount, errorCode, Long.valueOf(System.currentTimeMillis() - this.startTime));
        // Without an actuator or a result, the reply is only counted and logged.
        if (this.task.actuator != null && this.task.result != null) {
            // The deadline is checked first, so an OK reply that arrives late still reports a
            // timeout.
            if (this.task.deadline - System.currentTimeMillis() < 0) {
                this.task.finished.set(true);
                this.task.result.setError(uSDKErrorConst.ERR_USDK_GET_BINDINFO_TIMEOUT);
                this.task.result.setData(null);
                this.task.actuator.setResult(this.task.result);
                Logger.info("getDeviceBindInfo timeout <%s>", uSDKErrorConst.ERR_USDK_GET_BINDINFO_TIMEOUT);
            } else if (uSDKDeviceManager.DeviceBindHelper.getInstance().isBindCanceled(this.task.device.getDeviceId())) {
                this.task.finished.set(true);
                this.task.result.setError(uSDKErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED);
                this.task.result.setData(null);
                this.task.actuator.setResult(this.task.result);
                Logger.info("getDeviceBindInfo error <%s>", uSDKErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED);
            } else if (errorCode == uSDKErrorConst.RET_USDK_OK) {
                this.task.finished.set(true);
                this.task.result.setError(uSDKErrorConst.RET_USDK_OK);
                this.task.result.setData(bindInfo);
                this.task.actuator.setResult(this.task.result);
            } else {
                // For example, startTime 10000 and deadline 12500 give 500 > 0, so finished is
                // set; deadline 20000 gives -7000, so finished stays unset.
                long leftTime = (3000 + this.startTime) - this.task.deadline;
                if (leftTime > 0) {
                    this.task.finished.set(true);
                }
                // The one-second sleep runs on the callback's thread before the actuator is set,
                // which delays the error report.
                SystemClock.sleep(1000);
                this.task.result.setError(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR);
                this.task.result.setData(null);
                this.task.actuator.setResult(this.task.result);
            }
        }
    }
}
