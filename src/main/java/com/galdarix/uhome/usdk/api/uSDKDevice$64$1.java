/*
 * Success path of uSDKDevice$64: reports RET_USDK_OK to the enclosing callback, if any, when run.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$64$1 implements java.lang.Runnable {
		final com.galdarix.uhome.usdk.api.uSDKDevice$64 this$1;

        uSDKDevice$64$1(com.galdarix.uhome.usdk.api.uSDKDevice$64 this$1) {
			super();
			this.this$1 = this$1;
		}

		@Override
	        public void run() {
		    if (this$1.callback != null) {
			    this$1.callback.onCallback(uSDKErrorConst.RET_USDK_OK);
		    }
	    }
    }
