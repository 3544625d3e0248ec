/*
 * BindInfoCallback that copies the translated error and the bind info into the shared
 * bindInfoResult of its enclosing uSDKDevice$54, then publishes that object through the actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.BindInfoCallback;

class uSDKDevice$54$1 implements BindInfoCallback {
		final com.galdarix.uhome.usdk.api.uSDKDevice$54 this$1;

        uSDKDevice$54$1(com.galdarix.uhome.usdk.api.uSDKDevice$54 this$1) {
			super();
			this.this$1 = this$1;
		}

		@Override
		public void onBindInfoGet(ErrorConst errorConst, String bindInfo) {
			this$1.bindInfoResult.errorConst = uSDKErrorConst.getErrorConst(errorConst);
			this$1.bindInfoResult.bindInfo = bindInfo;

			// setResult comes last, so the result is complete by the time it is handed over.
			this$1.actuator.setResult(this$1.bindInfoResult);
		}
	}
