/*
 * Traces the full smart-link config run into the "bind" recorder and captures the scm reported
 * during it. The start node carries the config type and the caller's device id; each result node
 * carries the code and a device id.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.uhome.base.api.ConfigStateCallback;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceManager;
import com.galdarix.uhome.trace.event.TraceRecorder;

import java.util.List;

class uSDKDeviceManager$8$2 implements ConfigStateCallback
{
	@Override
	public void onStartConfig()
	{
		TraceNode node = outerTask.manager.createTraceNode();
		node.setBusinessName("configDeviceBySmartLink");
		node.add("ctype", outerTask.flag ? "1" : "2");
		node.add("cfg", "1");
		node.add("dId", outerTask.deviceId);
		TraceRecorder task = TraceManager.getInstance().getRecorder("bind");
        if (task != null)
        {
        	task.start(node);
        }
	}

    @Override
    public void onConfigResult(int code, Object data)
    {
        TraceNode node = outerTask.manager.createTraceNode();
        node.setBusinessName("configDeviceBySmartLink");
        node.add("code", code + "");
        // data holds the reported device id and the scm
        String deviceId = ((List<String>) data).get(0);
        String scm = ((List<String>) data).get(1);
        // The caller's device id wins, and the reported one is used only when the caller gave
        // none: an empty deviceId with a reported "A1" records "A1".
        node.add("dId", TextUtils.isEmpty(outerTask.deviceId) ? deviceId : outerTask.deviceId);
        TraceRecorder task = TraceManager.getInstance().getRecorder("bind");
        if (task != null)
        {
        	task.record(node);
        }
        // The scm is set on the shared result even when no recorder exists.
        outerTask.result.setScm(scm);
    }

    final uSDKDeviceManager$8 outerTask;
    
    uSDKDeviceManager$8$2(uSDKDeviceManager$8 _outerTask)
    {
        outerTask = _outerTask;
    }
}
