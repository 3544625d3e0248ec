/*
 * Starts one bind request for a device. It adds a request node to the bind trace with the device
 * id and the device's security version, records the start time, and calls bindDevice on the
 * DeviceBindHelper singleton with the id, access token and bind info. The reply goes to the
 * companion handler, which shares actuator, result, deadline and finished with this task and uses
 * the start time for its 3-second window.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.core.BusinessTrace;
import com.galdarix.uhome.trace.core.TraceManager;

import java.util.concurrent.atomic.AtomicBoolean;

class uSDKDeviceManager$41 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    /**
     * Used for both the request and the trace, so the device object can be null while the id is
     * still present.
     */
    final /* synthetic */ String deviceId;
    final /* synthetic */ uSDKDevice device;
    final /* synthetic */ String accessToken;
    final /* synthetic */ String bindInfo;
    final /* synthetic */ LinearActuator actuator;
    final /* synthetic */ BindResult result;
    final /* synthetic */ long deadline;
    final /* synthetic */ AtomicBoolean finished;

    uSDKDeviceManager$41(uSDKDeviceManager manager, String deviceId, uSDKDevice device, String accessToken, String bindInfo, LinearActuator actuator, BindResult result, long deadline, AtomicBoolean finished) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.device = device;
        this.accessToken = accessToken;
        this.bindInfo = bindInfo;
        this.actuator = actuator;
        this.result = result;
        this.deadline = deadline;
        this.finished = finished;
    }

    @Override
    public void run() {
        TraceNode packet = this.manager.createTraceNode();
        packet.setBusinessName("https://uws.service.example/uds/v1/protected/bindDevice");
        packet.add("dId", this.deviceId);
        // With no device object, the security version is recorded as 0.
        packet.add("stype", this.device == null ? "0" : String.valueOf(this.device.getSecurityVersion()));
        BusinessTrace traceEvent = TraceManager.getInstance().getTrace("bind");
        if (traceEvent != null) {
            traceEvent.addRequest(packet);
        }
        // Taken after tracing and just before the request, so the handler's elapsed time and 3 s
        // window cover only the bind call.
        long startTime = System.currentTimeMillis();
        uSDKDeviceManager.DeviceBindHelper.getInstance().bindDevice(this.deviceId, this.accessToken, this.bindInfo, new uSDKDeviceManager$41$1(this, startTime));
    }
}
