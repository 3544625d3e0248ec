/*
 * Reports ErrorConst.ERR_USDK_UNSTARTED to a base-level ResultCallback when run; unlike the
 * IuSDKCallback variants, it passes the base constant with no translation.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$5 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.base.api.ResultCallback callback;

    uSDKDevice$5(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.base.api.ResultCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
	public void run() {
	    // A null callback makes run a no-op.
	    if (callback != null) {
            callback.onResult(ErrorConst.ERR_USDK_UNSTARTED);
        }
	}
}
