/*
 * Handles a disconnect that cannot proceed: it logs an error naming the device id and the null
 * ControlDevice, then answers ERR_USDK_NOT_SUPPORT on the base ResultCallback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$6 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.base.api.ResultCallback callback;

    uSDKDevice$6(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.base.api.ResultCallback callback) {
        this.device = device;
		this.callback = callback;
	}

	@Override
        	public void run() {
        		// The error is logged even when no callback is present, so the failure stays
        		// visible.
        		Logger.error("disconnect device<%s> error:ControlDevice is null", device.getDeviceId());
        		if (callback != null) {
			    callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
		    }
		}
	}
