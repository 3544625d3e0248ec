/*
 * Forwards a result to an IuSDKCallback, but on success first calls electControlDevice on the
 * device and notifies STATUS_UNCONNECT with 0.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.DeviceStatus2;

	class uSDKDevice$49 implements com.galdarix.uhome.base.api.ResultCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice device;
		final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

        uSDKDevice$49(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
        	super();
        	this.device = device;
			this.callback = callback;
		}

		@Override
		public void onResult(ErrorConst arg0) {

			// Only RET_USDK_OK triggers the device-side changes; any other code leaves the device
			// untouched and is just reported.
			if (arg0== ErrorConst.RET_USDK_OK){
				device.electControlDevice();
                device.notifyStatusChange(DeviceStatus2.STATUS_UNCONNECT, 0);
			}

			// The callback runs after the status notification, so status listeners hear
			// STATUS_UNCONNECT before the caller receives its code.
			if (callback != null) {
			    callback.onCallback(uSDKErrorConst.getErrorConst(arg0));
			}
		}
	}
