/*
 * Carries a captured ErrorConst and, when run, passes its uSDKErrorConst translation to the
 * enclosing uSDKDevice$64's callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$64$2 implements java.lang.Runnable {
		final com.galdarix.uhome.usdk.api.uSDKDevice$64 this$1;
		final ErrorConst errorConst;

    	uSDKDevice$64$2(com.galdarix.uhome.usdk.api.uSDKDevice$64 this$1, ErrorConst errorConst) {
			super();
			this.this$1 = this$1;
			this.errorConst = errorConst;
		}

		@Override
		    public void run() {
		        // The callback is read from the enclosing object at run time, and a null one means
		        // nothing is delivered.
		        if (this$1.callback != null) {
			        this$1.callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
		        }
		    }
	    }
