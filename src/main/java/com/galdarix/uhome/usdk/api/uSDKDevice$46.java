/*
 * Bridges a base ResultCallback to an IuSDKCallback by translating every incoming ErrorConst
 * through uSDKErrorConst.getErrorConst before passing it on.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

	class uSDKDevice$46 implements com.galdarix.uhome.base.api.ResultCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice device;
		final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

        uSDKDevice$46(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
        	super();
        	this.device = device;
			this.callback = callback;
		}

		@Override
		public void onResult(ErrorConst errorConst) {

			// The null check lets the device pass no callback; the result is then discarded
			// instead of raising a NullPointerException.
			if (callback != null) {
			    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
			}

		}
	}
