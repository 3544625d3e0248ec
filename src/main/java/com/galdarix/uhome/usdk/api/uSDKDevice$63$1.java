/*
 * Queued half of uSDKDevice$63: maps the captured ErrorConst with uSDKErrorConst.getErrorConst and
 * delivers it to the enclosing callback if one exists.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$63$1 implements java.lang.Runnable {
		final com.galdarix.uhome.usdk.api.uSDKDevice$63 this$1;
		final ErrorConst errorConst;

    	uSDKDevice$63$1(com.galdarix.uhome.usdk.api.uSDKDevice$63 this$1, ErrorConst errorConst) {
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
