/*
 * ResultCallback adapter: the base ErrorConst received in onResult is mapped with
 * uSDKErrorConst.getErrorConst and delivered to the IuSDKCallback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

	class uSDKDevice$48 implements com.galdarix.uhome.base.api.ResultCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice device;
		final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

        uSDKDevice$48(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
        	super();
        	this.device = device;
			this.callback = callback;
		}

		@Override
		public void onResult(ErrorConst errorConst) {

			// Guarded so that a missing callback just drops the mapped result.
			if (callback != null) {
			    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
			}

		}
	}
