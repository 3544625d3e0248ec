/*
 * Runs smart-link configuration off the calling thread and reports back. doInBackground calls the
 * manager's blocking configDeviceBySmartLink. onPostExecute finishes the "bind" trace with the
 * error code and, on success, the device id, security version and scm. It then calls the caller's
 * smart-link callback, if one exists.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceManager;
import com.galdarix.uhome.trace.event.TraceRecorder;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;

class uSDKDeviceManager$7 extends AsyncTask2<Void, Void, APSmartConfigResult>
{

    @Override
    protected  APSmartConfigResult doInBackground(Void... params)
    {
        // subDeviceId is not passed to the config call; it is used only for tracing.
        return manager.configDeviceBySmartLink(ssid, password, bssid, deviceId, flag, timeout);
    }

    @Override
    protected void onPostExecute(APSmartConfigResult result)
    {
        TraceNode node = manager.createTraceNode();
        node.setBusinessName("configDeviceBySmartLink");
        // subDeviceId is the initial dId; a successful result with a device replaces it with that
        // device's id.
        node.add("dId", subDeviceId);
        node.add("ver", "4.4.01");
        if(result != null && result.getResult_error()!=null)
        {
            node.add("code", String.valueOf(result.getResult_error().getErrorId()));
            if(result.getResult_error() == uSDKErrorConst.RET_USDK_OK
                    && result.getDevice()!=null)
            {
            	node.add("dId", result.getDevice().getDeviceId());
            	// Negative security versions are recorded as null: -1 gives null, 0 gives "0".
            	node.add("stype", result.getDevice().getSecurityVersion() > -1 ? String.valueOf(result.getDevice().getSecurityVersion()) : null);
            	node.add("scm", result.getScm());
            }
        }
        
        TraceRecorder task = TraceManager.getInstance().getRecorder("bind");
        if (task != null)
        {
        	task.finish(node);
        }
        // The trace is finished before this check, so it is recorded even without a callback.
        if(callback == null)
        {
            Logger.debug("configDeviceBySmartLink callback is null,so give up this callback.");
            return;
        }
        Logger.debug("configDeviceBySmartLink return<%s>,device is <%s> scm is <%s>", result.getResult_error(), 
                 result.getDevice(), result.getScm());
        // Only the device and error are passed on; the scm reaches only the log and the trace.
        callback.onSmartLinkCallback(result.getDevice(), result.getResult_error());
    }

    final uSDKDeviceManager manager;
    final String ssid;
    final String password;
    final String bssid;
    final String deviceId;
    final boolean flag;
    final int timeout;
    final String subDeviceId;
    final IuSDKSmartLinkCallback callback;

    uSDKDeviceManager$7(uSDKDeviceManager _manager, String ssis, String password, String bssid, String deviceId, boolean flag, int timeout, String subDeviceId, IuSDKSmartLinkCallback callback)
    {
        manager = _manager;
        ssid = ssis;
        this.password = password;
        this.bssid = bssid;
        this.deviceId = deviceId;
        this.flag = flag;
        this.timeout = timeout;
        this.subDeviceId = subDeviceId;
        this.callback = callback;
    }
}
