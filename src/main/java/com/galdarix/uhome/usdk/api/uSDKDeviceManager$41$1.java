/*
 * Handles the server's reply to one bind request: it counts and logs the reply, adds a response
 * node to the bind trace, then resolves the shared result. The checks run in order: a missing
 * actuator or result, a passed deadline, cancellation, OK, a listed group of error codes that can
 * still end in success, and finally any other error. Every branch except the first sets the
 * actuator.
 */
package com.galdarix.uhome.usdk.api;

import android.os.SystemClock;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.core.BusinessTrace;
import com.galdarix.uhome.trace.core.TraceManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$41$1 implements IuSDKCallback {
    final /* synthetic */ long startTime;
    final /* synthetic */ uSDKDeviceManager$41 task;

    uSDKDeviceManager$41$1(uSDKDeviceManager$41 task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onCallback(uSDKErrorConst errorCode) {
        this.task.manager.bindRequestCount++;
        Logger.info("bindDevice count<%d> result<%s> time<%d>", this.task.manager.bindRequestCount, errorCode, Long.valueOf(System.currentTimeMillis() - this.startTime));
        TraceNode packet = this.task.manager.createTraceNode();
        packet.setBusinessName("https://uws.service.example/uds/v1/protected/bindDevice");
        packet.add("code", String.valueOf(errorCode.getErrorId()));
        packet.add("dId", this.task.deviceId);
        BusinessTrace traceEvent = TraceManager.getInstance().getTrace("bind");
        if (traceEvent != null) {
            traceEvent.addResponse(packet);
        }
        // With no actuator or result there is nowhere to post an outcome, so the device id is only
        // removed from bindingDeviceIds.
        if (this.task.actuator == null || this.task.result == null) {
            Logger.info("bindDevice linearActuator");
            uSDKDeviceManager.DeviceBindHelper.getInstance().bindingDeviceIds.remove(this.task.deviceId);
        } else if (this.task.deadline - System.currentTimeMillis() < 0) {
            this.task.finished.set(true);
            this.task.result.setError(uSDKErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT);
            this.task.actuator.setResult(this.task.result);
            Logger.info("bindDevice timeout <%s>", uSDKErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT);
        } else if (uSDKDeviceManager.DeviceBindHelper.getInstance().isBindCanceled(this.task.deviceId)) {
            this.task.finished.set(true);
            this.task.result.setError(uSDKErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED);
            this.task.actuator.setResult(this.task.result);
            Logger.info("bindDevice error <%s>", uSDKErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED);
        } else if (errorCode == uSDKErrorConst.RET_USDK_OK) {
            this.task.finished.set(true);
            this.task.result.setError(uSDKErrorConst.RET_USDK_OK);
            this.task.actuator.setResult(this.task.result);
            // The elapsed time here is measured from the manager's configStartTime, not from this
            // request's start.
            Logger.info("config bindDevice sucess time<%d>", Long.valueOf(System.currentTimeMillis() - this.task.manager.configStartTime));
        } else {
            String errType = errorCode.getValue();
            // For these codes a bind message may still have arrived; otherwise wait out the rest of the 3 s window
            if ("A00001".equals(errType) || "A00002".equals(errType) || "A00003".equals(errType) || "A00004".equals(errType) || "A00005".equals(errType) || "G20908".equals(errType)) {
                // A bind message received for this id turns the error into success. remove
                // consumes the id so it applies only once, and finished is set.
                if (this.task.manager.receivedBindDeviceIds.remove(this.task.deviceId)) {
                    Logger.info("bindDevice receive bind msg");
                    this.task.finished.set(true);
                    this.task.result.setError(uSDKErrorConst.RET_USDK_OK);
                    this.task.actuator.setResult(this.task.result);
                    return;
                }
                // For example, a reply 1200 ms after startTime gives leftTime 1800, and the thread
                // sleeps 1800 ms; a reply after 3500 ms gives -500, so there is no sleep.
                long leftTime = 3000 - (System.currentTimeMillis() - this.startTime);
                // finished is set when the 3 s window ends after the deadline. For example,
                // startTime 5000 and deadline 7000 give 8000 - 7000 = 1000 > 0. Otherwise it stays
                // unset.
                if ((this.startTime + 3000) - this.task.deadline > 0) {
                    this.task.finished.set(true);
                }
                if (leftTime > 0) {
                    SystemClock.sleep(leftTime);
                }
                // The error is reported only after the sleep, so such a reply resolves no sooner
                // than 3 s after the request start.
                this.task.result.setError(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR);
                this.task.actuator.setResult(this.task.result);
                return;
            }
            // Codes outside the listed group end the task at once, with no wait.
            this.task.finished.set(true);
            this.task.result.setError(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR);
            this.task.actuator.setResult(this.task.result);
        }
    }
}
