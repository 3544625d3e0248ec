/*
 * Runnable for a connect that cannot proceed: it logs an error naming the device id, then reports
 * ERR_USDK_NOT_SUPPORT to the callback if one was given. It behaves exactly like uSDKDevice$75.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;

class uSDKDevice$74 implements Runnable {
	final  uSDKDevice device;
	final  IResultCallback callback;

	uSDKDevice$74(final uSDKDevice device, final IResultCallback callback) {
		super();
		this.device = device;
		this.callback = callback;
	}

	@Override
	public void run() {
		Logger.error("connect device<%s> error: ControlDevice is null", device.getDeviceId());
		if (callback != null) {
			callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
		}
	}
}
