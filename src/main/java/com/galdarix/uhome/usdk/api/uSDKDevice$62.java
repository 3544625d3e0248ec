/*
 * Reports ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE to the stored IuSDKCallback when run, so the
 * device can post the refusal as a task.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$62 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$62(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
	    	public void run() {
	    		    // A missing callback is tolerated and the refusal is dropped.
	    		    if (callback != null) {
	    			        callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
        		}
        	}
}
