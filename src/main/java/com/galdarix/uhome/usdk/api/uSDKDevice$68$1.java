/*
 * Main-thread half of the boolean-result relay in uSDKDevice$68, carrying the result code and flag
 * captured there until they are split between success and failure.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$68$1 implements Runnable {

    final uSDKDevice$68 this$0;
    final ErrorConst	result;
    final boolean success;

    uSDKDevice$68$1(final uSDKDevice$68 this$0, final ErrorConst result, final boolean success) {
        super();
        this.this$0 = this$0;
        this.result = result;
        this.success = success;
    }

    @Override
    public void run() {
        // The callback is read from the outer object at run time, and a null one skips both
        // branches.
        if (this.this$0.callback != null) {
            if (this.result == ErrorConst.RET_USDK_OK) {
                this.this$0.callback.onSuccess(success);
            } else {
                // Any code other than RET_USDK_OK is mapped through uSDKErrorConst.getErrorConst,
                // and the boolean is dropped.
                this.this$0.callback.onFail(uSDKErrorConst.getErrorConst(result));
            }
        }
    }
}
