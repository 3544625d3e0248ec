/*
 * Runnable that answers the held base IResultCallback with ERR_USDK_UNSTARTED when run; a null
 * callback is skipped, so a caller that passed none gets no report.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;

class uSDKDevice$67 implements Runnable {
    final uSDKDevice device;
    final IResultCallback callback;

    uSDKDevice$67(final uSDKDevice device, final IResultCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(ErrorConst.ERR_USDK_UNSTARTED);
        }
    }
}
