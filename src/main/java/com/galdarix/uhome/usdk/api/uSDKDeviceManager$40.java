/*
 * Requests a device's bind info with the access token from the account singleton. It stamps the
 * start time so the companion reply handler can log the elapsed time and compare the deadline with
 * a 3-second window. actuator, result, deadline and finished are shared with that handler, which
 * writes the outcome.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.account.api.uAccount;

import java.util.concurrent.atomic.AtomicBoolean;

class uSDKDeviceManager$40 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ uSDKDevice device;
    final /* synthetic */ LinearActuator actuator;
    final /* synthetic */ BindResult result;
    final /* synthetic */ long deadline;
    /**
     * Set by the reply handler when an outcome is final.
     */
    final /* synthetic */ AtomicBoolean finished;

    uSDKDeviceManager$40(uSDKDeviceManager manager, uSDKDevice device, LinearActuator actuator, BindResult result, long deadline, AtomicBoolean finished) {
        this.manager = manager;
        this.device = device;
        this.actuator = actuator;
        this.result = result;
        this.deadline = deadline;
        this.finished = finished;
    }

    @Override
    public void run() {
        // Taken just before the request, so the measured time covers only the bind-info call.
        long startTime = System.currentTimeMillis();
        this.device.getDeviceBindInfo(uAccount.getSingleInstance().getAccessToken(), false, new uSDKDeviceManager$40$1(this, startTime));
    }
}
