/*
 * Result callback that only logs: it writes the outcome of a self-disconnect, tagged lostUser,
 * with the device id filled into the message.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;

class uSDKDevice$72 implements IResultCallback {
	final uSDKDevice device;

	uSDKDevice$72(final uSDKDevice device) {
		super();
		this.device = device;
	}

	@Override
	public void onResult(final ErrorConst result) {
		// When mLocalDevice is null the result is dropped without any log.
		if (device.mLocalDevice != null) {
			// The device id fills the %s placeholder, while the result is concatenated in through
			// its toString.
			Logger.info("Device<%s>" + "lostUser" + " so self disconnect control device ret = "
				+ result, device.getDeviceId());
		}
	}

}
