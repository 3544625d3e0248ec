/*
 * Reports ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE to the stored IuSDKCallback when run, as a
 * deferred refusal.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$59 implements java.lang.Runnable {
    	final com.galdarix.uhome.usdk.api.uSDKDevice device;
    	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

        uSDKDevice$59(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
        	super();
        	this.device = device;
			this.callback = callback;
		}

		@Override
	    	public void run() {
	    		    // A null callback skips the report.
	    		    if (callback != null) {
	    			        callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
		    }
	    	}

}
