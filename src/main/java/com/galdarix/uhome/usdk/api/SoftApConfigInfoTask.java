/*
 * Fetches soft-AP device config info as an asynchronous task. The manager's
 * doGetSoftApDeviceConfigInfo returns a ConfigOutcome, which is first recorded as a result on the
 * bind trace session and then passed to the callback as an error and an info.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.core.TraceManager;
import com.galdarix.uhome.trace.core.TraceSession;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;

/**
 * get softap steup device paramets task.
 */
class SoftApConfigInfoTask extends AsyncTask2<Void, Void, ConfigOutcome> {

    private final uSDKDeviceManager manager;

    private final IuSDKSoftApDeviceConfigInfoCallback callback;

    SoftApConfigInfoTask(uSDKDeviceManager manager,
            IuSDKSoftApDeviceConfigInfoCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected ConfigOutcome doInBackground(
            Void... params) {
        return manager.doGetSoftApDeviceConfigInfo();
    }

    @Override
    protected void onPostExecute(ConfigOutcome outcome) {
        // add trace
        TraceNode traceNode = manager.createTraceNode();
        traceNode.setBusinessName("getSoftApDeviceConfigInfo");
        traceNode.add("ver", "4.4.01");
        // The MAC is added only when the result is RET_USDK_OK and the info is non-null, and any
        // other outcome records only the version and the code.
        if (outcome.errorConst == uSDKErrorConst.RET_USDK_OK && outcome.configInfo != null) {
            traceNode.add("dId", outcome.configInfo.getMac());
        }
        // The error id is stored as text, and because both the outcome and its errorConst are
        // dereferenced here, neither may be null.
        traceNode.add("code", String.valueOf(outcome.errorConst.getErrorId()));
        TraceSession session = TraceManager.getInstance().getTrace("bind");
        if (session != null) {
            session.traceResult(traceNode);
        }
        // Tracing happens even when there is no callback to notify.
        if (callback == null) {
            Logger.info("getSoftApDeviceConfigInfo callback is null,so give up this callback.");
        } else {
            callback.onSoftApDeviceConfigInfoCallback(outcome.errorConst, outcome.configInfo);
        }
    }

}
