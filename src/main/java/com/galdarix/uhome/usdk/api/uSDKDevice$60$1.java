/*
 * Main-thread half of uSDKDevice$60: translates the captured ErrorConst and hands it to the
 * enclosing callback, skipping the call when that callback is null.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$60$1 implements java.lang.Runnable {
		final com.galdarix.uhome.usdk.api.uSDKDevice$60 this$1;
		final ErrorConst errorConst;

        uSDKDevice$60$1(com.galdarix.uhome.usdk.api.uSDKDevice$60 this$1, ErrorConst errorConst) {
			super();
			this.this$1 = this$1;
			this.errorConst = errorConst;
		}

		@Override
			public void run(){
				if (this$1.callback != null) {
	    				this$1.callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
			}
		}
	}
