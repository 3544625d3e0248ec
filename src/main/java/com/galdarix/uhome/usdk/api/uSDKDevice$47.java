/*
 * Converts a lower-layer ErrorConst into its uSDKErrorConst counterpart and forwards it to the
 * stored IuSDKCallback; it keeps no state of its own.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

	class uSDKDevice$47 implements com.galdarix.uhome.base.api.ResultCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice device;
		final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

        uSDKDevice$47(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
        	super();
        	this.device = device;
			this.callback = callback;
		}

		@Override
		public void onResult(ErrorConst errorConst) {

			// Only the translated value reaches the user; with a null callback nothing is
			// forwarded.
			if (callback != null) {
			    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
			}

		}
	}
