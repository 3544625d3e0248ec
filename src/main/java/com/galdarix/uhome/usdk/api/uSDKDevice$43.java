/*
 * Reports ERR_USDK_UNSTARTED to the stored IuSDKCallback when run, giving the device a deferred
 * way to answer with the unstarted error.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$43 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$43(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Without a callback there is nobody to tell, so run does nothing.
		if (callback != null) {
		    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
	    }
	}
}
