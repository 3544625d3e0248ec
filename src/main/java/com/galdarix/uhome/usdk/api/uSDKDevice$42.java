/*
 * Adapts a base ResultCallback to an IuSDKCallback: each ErrorConst from the lower layer is
 * translated with uSDKErrorConst.getErrorConst and handed on.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

	class uSDKDevice$42 implements com.galdarix.uhome.base.api.ResultCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice device;
		final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

        uSDKDevice$42(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
        	super();
        	this.device = device;
			this.callback = callback;
		}

		@Override
		public void onResult(ErrorConst errorConst) {

			if (callback != null) {

			    // Translation happens on every call, so the user always receives the usdk-level
			    // constant rather than the base one; with a null callback the result is dropped.
			    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
			}

		}
	}
