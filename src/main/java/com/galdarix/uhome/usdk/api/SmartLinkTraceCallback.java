/*
 * Turns SmartLink progress events into trace nodes on the "bind" trace session. onStart opens a
 * trace, onProgress closes it with the result code and the device MAC, and onFinish adds nothing.
 * The nodes come from the owner's manager, and when no bind session exists a node is still built
 * but never recorded.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ProgressCallback;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.core.TraceManager;
import com.galdarix.uhome.trace.core.TraceSession;

class SmartLinkTraceCallback implements ProgressCallback {

    private final SmartLinkConfigRunnable owner;

    SmartLinkTraceCallback(SmartLinkConfigRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // add trace
        TraceNode traceNode = owner.manager.createTraceNode();
        traceNode.setBusinessName("getSoftApDeviceConfigInfo");
        traceNode.add("cfg", "2");
        TraceSession session = TraceManager.getInstance().getTrace("bind");
        if (session != null) {
            session.traceStart(traceNode);
        }
    }

    @Override
    public void onProgress(int result, Object object) {
        // add trace
        Logger.debug("getSoftApDeviceConfigInfo onProgress");
        // The object is cast without a type check, so it must be a DeviceConfigInfo or null. A
        // null object still produces a node, but that node carries only the code.
        DeviceConfigInfo dcInfo = (DeviceConfigInfo) object;
        TraceNode traceNode = owner.manager.createTraceNode();
        traceNode.setBusinessName("getSoftApDeviceConfigInfo");
        // The result code is stored as text, so a result of 0 becomes "0".
        traceNode.add("code", result + "");
        if (dcInfo != null) {
            traceNode.add("dId", dcInfo.getMac());
            Logger.debug("trace" + dcInfo.getExtraConfigs());
        }
        TraceSession session = TraceManager.getInstance().getTrace("bind");
        if (session != null) {
            session.traceEnd(traceNode);
        }
    }

    @Override
    public void onFinish(int result, Object object) {
        // the answer (onProgress) already ended the trace
    }
}
