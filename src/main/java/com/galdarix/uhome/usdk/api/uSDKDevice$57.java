/*
 * ControlCallback adapting a net-quality answer: the error is translated with
 * uSDKErrorConst.getErrorConst, the StrengthLevel is mapped through
 * uSDKDeviceNetQuality.getNetQuality and rssi is passed through unchanged.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.StrengthLevel;

class uSDKDevice$57 implements com.galdarix.uhome.control.base.core.ControlCallback{
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback callback;

    uSDKDevice$57(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback callback) {
		this.device = device;
		this.callback = callback;
	}

		@Override
	    public void onNetQualityGet(ErrorConst errorConst,StrengthLevel strengthLevel, int rssi) {
	        // A null strength level is forwarded as null rather than mapped, so getNetQuality is
	        // only ever called with a real level.
	        callback.onDeviceNetQualityGet(uSDKErrorConst.getErrorConst(errorConst),
	        		strengthLevel==null?null:uSDKDeviceNetQuality.getNetQuality(strengthLevel), rssi);
	    }
}
