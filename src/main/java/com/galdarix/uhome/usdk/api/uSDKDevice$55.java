/*
 * Reports ERR_USDK_NOT_SUPPORT to a net-quality callback when run, with a null quality and an rssi
 * of 0.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$55 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback callback;

    uSDKDevice$55(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
    public void run() {
	    // A null callback means nothing is reported.
	    if (callback != null) {
		    callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_NOT_SUPPORT,null,0);
	    }
    }
}
