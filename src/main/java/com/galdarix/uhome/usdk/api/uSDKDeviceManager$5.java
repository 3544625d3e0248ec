/*
 * Runs a soft-AP device configuration off the calling thread and reports its outcome.
 * doInBackground calls the manager's blocking configDeviceBySoftAp. onPostExecute then closes the
 * "bind" trace with the error code and, on success, the configured device's id and security
 * version. Finally it passes the device and error to the caller's callback, if one was given.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceManager;
import com.galdarix.uhome.trace.event.TraceRecorder;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;

class uSDKDeviceManager$5 extends AsyncTask2<Void, Void, APSmartConfigResult>
{

    @Override
    protected  APSmartConfigResult doInBackground(Void... params)
    {
        return manager.configDeviceBySoftAp(info, autoRetry, secure, timeout, callback);
    }

    @Override
    protected void onPostExecute(APSmartConfigResult result)
    {
        // The node starts with the MAC from the config info as dId; a successful result with a
        // device overwrites it with the device id.
        TraceNode node = manager.createTraceNode();
        node.setBusinessName("configDeviceBySoftAp");
        node.add("ver", "4.4.01");
        node.add("dId", info.getMac());
        if (result != null && result.getResult_error() != null)
        {
        	node.add("code", String.valueOf(result.getResult_error().getErrorId()));
        	if (uSDKErrorConst.RET_USDK_OK == result.getResult_error() && result.getDevice() != null)
        	{
        	    node.add("dId", result.getDevice().getDeviceId());
        	    // A security version below 0 is recorded as null: -1 gives null, 2 gives "2".
        	    node.add("stype", result.getDevice().getSecurityVersion() > -1 ? String.valueOf(result.getDevice().getSecurityVersion()) : null);
        	}
        }
        // Tracing is skipped when no bind recorder exists; the callback step still runs.
        TraceRecorder task = TraceManager.getInstance().getRecorder("bind");
        if (task != null)
        {
        	task.finish(node);
        }
        // The trace is finished before this check, so it is written even when no callback was
        // supplied.
        if(callback == null)
        {
            Logger.debug("configDeviceBySoftap callback is null,so give up this callback.");
            return;
        }
        else
        {
            Logger.debug("configDeviceBySoftap return<%s>,device is <%s>", result.getResult_error(), result.getDevice());
            callback.onSoftApConfigCallback(result.getDevice(), result.getResult_error());
            return;
        }
    }

    final uSDKDeviceManager manager;
    final uSDKDeviceConfigInfo info;
    final boolean autoRetry;
    final boolean secure;
    final int timeout;
    final IuSDKSoftApCallback callback;

    uSDKDeviceManager$5(uSDKDeviceManager _manager, uSDKDeviceConfigInfo _info, boolean _autoRetry, boolean _secure, int _timeout, IuSDKSoftApCallback iusdksoftapcallback)
    {
        manager = _manager;
        info = _info;
        autoRetry = _autoRetry;
        secure = _secure;
        timeout = _timeout;
        callback = iusdksoftapcallback;
    }
}
