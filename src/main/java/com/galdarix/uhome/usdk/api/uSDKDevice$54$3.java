/*
 * BindInfoCallback for the one-off LocalDevice built for NET_NOUMENON devices: it stores the
 * translated error and bind info in the shared result, releases that device, then publishes the
 * result through the actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.BindInfoCallback;

class uSDKDevice$54$3 implements BindInfoCallback {
		final  com.galdarix.uhome.control.local.device.LocalDevice localDevice;
		final com.galdarix.uhome.usdk.api.uSDKDevice$54 this$1;

	        uSDKDevice$54$3(com.galdarix.uhome.usdk.api.uSDKDevice$54 this$1, com.galdarix.uhome.control.local.device.LocalDevice localDevice) {
			super();
			this.this$1 = this$1;
			this.localDevice = localDevice;
		}

		@Override
		public void onBindInfoGet(ErrorConst errorConst, String bindInfo) {
			this$1.bindInfoResult.errorConst = uSDKErrorConst.getErrorConst(errorConst);
			this$1.bindInfoResult.bindInfo = bindInfo;
			// Release comes before setResult, so the temporary device has already been released
			// when whoever waits on the actuator continues.
			if(localDevice!=null){
				localDevice.release();
			}
			this$1.actuator.setResult(this$1.bindInfoResult);
		}
	}
