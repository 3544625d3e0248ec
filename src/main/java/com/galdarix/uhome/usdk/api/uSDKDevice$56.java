/*
 * Logs the outcome of a disconnect the device issued on its own keepConnection. The message holds
 * the device id and numeric error id; failures go to warn, success to debug, and nothing else is
 * notified.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$56 implements com.galdarix.uhome.base.api.ResultCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice device;

        uSDKDevice$56(com.galdarix.uhome.usdk.api.uSDKDevice device) {
            super();
			this.device = device;
		}

		@Override
		public void onResult(ErrorConst errorConst) {
			
			String msg=String.format("self disConnect keepConnection device<%s> return %d", device.getDeviceId(),errorConst.getErrorId());
			// Only RET_USDK_OK counts as success; every other code is logged as a warning.
			if (errorConst!=ErrorConst.RET_USDK_OK)
				Logger.warn(msg);
			else
                Logger.debug(msg);

		}
	}
