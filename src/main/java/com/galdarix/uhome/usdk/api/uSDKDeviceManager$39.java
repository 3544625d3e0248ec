/*
 * Runs a device bind in the background through the manager's access$4000, passing the device,
 * bindInfo and timeout. In onPostExecute it records the result in the bind trace and passes the
 * error code to the optional callback. The trace node is named bindDevice and carries a fixed
 * version string, the numeric error id and the device id. It is added only if a bind trace exists.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.core.BusinessTrace;
import com.galdarix.uhome.trace.core.TraceManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$39 extends AsyncTask2<Void, Void, uSDKErrorConst> {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ uSDKDevice device;
    final /* synthetic */ String bindInfo;
    final /* synthetic */ int timeout;
    final /* synthetic */ IuSDKCallback callback;

    uSDKDeviceManager$39(uSDKDeviceManager manager, uSDKDevice device, String bindInfo, int timeout, IuSDKCallback callback) {
        this.manager = manager;
        this.device = device;
        this.bindInfo = bindInfo;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    protected uSDKErrorConst doInBackground(Void... params) {
        return uSDKDeviceManager.access$4000(this.manager, this.device, this.bindInfo, this.timeout);
    }

    @Override
    protected void onPostExecute(uSDKErrorConst errorCode) {
        TraceNode packet = this.manager.createTraceNode();
        packet.setBusinessName("bindDevice");
        packet.add("ver", "4.4.01");
        packet.add("code", String.valueOf(errorCode.getErrorId()));
        // A null device records an empty id instead of throwing.
        packet.add("dId", this.device == null ? "" : this.device.getDeviceId());
        BusinessTrace bindEvent = TraceManager.getInstance().getTrace("bind");
        // With no active bind trace the packet is dropped, but logging and the callback still run.
        if (bindEvent != null) {
            bindEvent.addResult(packet);
        }
        Logger.info("bindDevice result<%s>", errorCode);
        if (this.callback != null) {
            this.callback.onCallback(errorCode);
        }
    }
}
