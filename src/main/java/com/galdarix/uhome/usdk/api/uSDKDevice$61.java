/*
 * Reports ERR_INTERNAL to the stored IuSDKCallback when run, as a deferred internal-error reply.
 */
package com.galdarix.uhome.usdk.api;

	class uSDKDevice$61 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$61(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
    public void run() {
	    // Run does nothing when no callback was supplied.
	    if (callback != null) {
		    callback.onCallback(uSDKErrorConst.ERR_INTERNAL);
	    }
    }
}
