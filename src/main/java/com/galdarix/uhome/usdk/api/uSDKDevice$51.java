/*
 * Reports ERR_USDK_NOT_SUPPORT to the stored IuSDKCallback when run, as a deferred
 * unsupported-operation reply.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$51 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$51(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
    public void run() {
	    // The null check lets callers omit the callback; run then has no effect.
	    if (callback != null) {
		    callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
	    }
    }
}
