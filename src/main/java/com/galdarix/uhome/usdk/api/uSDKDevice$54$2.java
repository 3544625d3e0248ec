/*
 * TraceCallback that mirrors the bind-info request's lifecycle into the "bind" trace event when
 * the enclosing task's traceEnabled is set. onStart records the device id and security version;
 * onResponse records the response reason as code.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.TraceCallback;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceEvent;
import com.galdarix.uhome.trace.event.TraceEventManager;

class uSDKDevice$54$2 implements TraceCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice$54 this$1;

        uSDKDevice$54$2(com.galdarix.uhome.usdk.api.uSDKDevice$54 this$1) {
			super();
			this.this$1 = this$1;
		}

		@Override
		public void onStart() {

			// With tracing off, both methods do nothing.
			if (this$1.traceEnabled) {

				TraceNode node = this$1.device.getBaseTraceNode();
				node.setBusinessName("getDeviceBindInfo");
				// A negative security version is stored as null instead of its number.
				node.add("stype", this$1.device.getSecurityVersion() > -1 ? String.valueOf(this$1.device.getSecurityVersion()) : null);
				node.add("dId", this$1.device.getDeviceId());
				TraceEvent traceEvent = TraceEventManager.getInstance().getEvent("bind");
				if (traceEvent != null) {
					traceEvent.onStart(node);
				}

			}
		}

		@Override
		public void onResponse(int reason, Object errorObj) {
			if (this$1.traceEnabled) {

				TraceNode node = this$1.device.getBaseTraceNode();
				node.setBusinessName("getDeviceBindInfo");
				// The reason is stringified, so a reason of 0 is recorded as "0".
				node.add("code", ""+reason);
				node.add("dId", this$1.device.getDeviceId()); 
				
				// If no "bind" event exists, the node is dropped without error.
				TraceEvent traceEvent = TraceEventManager.getInstance().getEvent("bind");
				if (traceEvent != null) {
					traceEvent.onResponse(node);
				}

			}

		}
	}
