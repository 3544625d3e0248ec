/*
 * Reports ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST to a net-quality callback when run,
 * together with a null quality and an rssi of 0.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$58 implements java.lang.Runnable {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback callback;

    uSDKDevice$58(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback callback) {
    	super();
    	this.device = device;
		this.callback = callback;
	}

	@Override
    public void run() {
	    // The callback is optional; without one run has no effect.
	    if (callback != null) {
		    callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST,null,0);
	    }
    }
}
