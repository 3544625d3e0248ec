/*
 * ResultCallback that ignores the reported ErrorConst and calls refreshConnection on the device,
 * so the connection is refreshed whether the preceding operation succeeded or failed.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$45 implements com.galdarix.uhome.base.api.ResultCallback {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;

    uSDKDevice$45(com.galdarix.uhome.usdk.api.uSDKDevice device) {
    	super();
    	this.device = device;
	}

	@Override
		public void onResult(ErrorConst arg0) {

		    device.refreshConnection();
		}
	}
