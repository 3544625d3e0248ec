/*
 * Reports ERR_USDK_UNSTARTED to the stored IuSDKCallback when run, letting the device defer the
 * unstarted answer to a later task.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$50 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$50(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
		this.device = device;
		this.callback = callback;
	}

	@Override
	public void run() {
	    // Nothing is reported when no callback was given.
	    if (callback != null) {
            callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
        }
	}
}
