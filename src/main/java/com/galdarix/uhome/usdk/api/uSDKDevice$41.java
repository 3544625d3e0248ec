/*
 * Reports ERR_USDK_NOT_SUPPORT to the stored IuSDKCallback when run, so the owning device can
 * deliver an unsupported-operation answer as a deferred task.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$41 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$41(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
		public void run() {

			// A null callback turns run into a no-op, so callers may pass none.
			if (callback != null) {
			    callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
			}

		}
	}
