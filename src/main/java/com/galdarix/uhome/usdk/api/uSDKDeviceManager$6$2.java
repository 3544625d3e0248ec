/*
 * Writes trace records for the config run started by uSDKDeviceManager$6 into the "bind" recorder:
 * a start node tagged with the config type and MAC, then one node per reported result code.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ConfigStateCallback;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceManager;
import com.galdarix.uhome.trace.event.TraceRecorder;

class uSDKDeviceManager$6$2 implements ConfigStateCallback
{
	@Override
	public void onStartConfig()
	{
		TraceNode node = outerTask.manager.createTraceNode();
		node.setBusinessName("configDeviceBySoftAp");
		// ctype is "1" when the task flag is true and "2" otherwise; cfg "2" marks this path,
		// while the smart-link trace uses "1".
		node.add("ctype", outerTask.flag ? "1" : "2");
		node.add("cfg", "2");
		node.add("dId", outerTask.info.getMac());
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
        node.setBusinessName("configDeviceBySoftAp");
        node.add("code", code + "");
        node.add("dId", outerTask.config.getMac());
        TraceRecorder task = TraceManager.getInstance().getRecorder("bind");
        if (task != null)
        {
        	task.record(node);
        }
    }

    final uSDKDeviceManager$6 outerTask;
    
    uSDKDeviceManager$6$2(uSDKDeviceManager$6 _outerTask)
    {
        outerTask = _outerTask;
       
    }
}
