/*
 * Passes each base ErrorConst on to an IuSDKCallback after translating it with
 * uSDKErrorConst.getErrorConst.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$52 implements com.galdarix.uhome.base.api.ResultCallback {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$52(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
    public void onResult(ErrorConst errorConst) {
	    // With no callback the translated code has no receiver and is dropped silently.
	    if (callback != null) {
		    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
	    }
    }
}
