/*
 * Fetches a device's bind info off the calling thread with AsyncTask2: doInBackground calls
 * tryGetDeviceBindINfo with the token and trace flag, and onPostExecute receives the resulting
 * BindInfoResult. It optionally records a "bind" trace, then hands errorConst and bindInfo to the
 * user callback. The trace flag is fixed at construction and is used in both phases.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.json.JsonBuilder;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceEvent;
import com.galdarix.uhome.trace.event.TraceEventManager;

class uSDKDevice$53 extends AsyncTask2<java.lang.Void, java.lang.Void, com.galdarix.uhome.usdk.api.BindInfoResult> {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final java.lang.String token;
	final boolean traceEnabled;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback callback;

		uSDKDevice$53(com.galdarix.uhome.usdk.api.uSDKDevice device, java.lang.String token, boolean traceEnabled, com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback callback) {
			super();
			this.device = device;
			this.token = token;
			this.traceEnabled = traceEnabled;
			this.callback = callback;
		}

		@Override
		protected com.galdarix.uhome.usdk.api.BindInfoResult doInBackground(Void... params) {
			// The whole lookup happens here, and the returned BindInfoResult is the only thing
			// passed to onPostExecute.
			return device.tryGetDeviceBindINfo(token, traceEnabled);
		}

		@Override
		protected void onPostExecute(com.galdarix.uhome.usdk.api.BindInfoResult result) {
			// When tracing is on, a getDeviceBindInfo node is filled with the device id, the bind
			// info wrapped as JSON under ipm, the numeric error id as code and the security
			// version.
			if (traceEnabled) {

				TraceNode node = device.getBaseTraceNode();
				node.setBusinessName("getDeviceBindInfo");
				node.add("dId", device.getDeviceId());
				JsonBuilder ipmBuilder = new JsonBuilder();
				ipmBuilder.put("bindinfo", result.bindInfo);
				node.add("ipm", ipmBuilder.build());
				node.add("code", String.valueOf(result.errorConst.getErrorId()));
				// A negative security version is passed as null rather than as a string such as
				// "-1"; a version of 2 becomes "2".
				node.add("stype", device.getSecurityVersion() > -1 ? String.valueOf(device.getSecurityVersion()) : null);
				node.add("ver", "4.4.01");

				TraceEvent traceEvent = TraceEventManager.getInstance().getEvent("bind");
				// If no "bind" event is registered, the node is built but discarded.
				if (traceEvent != null) {
					traceEvent.onFinish(node);
				}

			}

			// Without a callback the result is only logged; the trace above has been recorded
			// either way.
			if (callback != null) {
				callback.onDeviceBindInfoGet(result.errorConst, result.bindInfo);
			} else {
				Logger.info("getDeviceBindInfo is null,so give up this callback.");
			}

		};
	}
