/*
 * Adapts a base-layer IResultCallback into main-thread work. Each onResult call enqueues exactly
 * one runnable built around this object, and which one is chosen depends on whether the result
 * equals RET_USDK_OK.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDevice$64 implements IResultCallback {
    final  uSDKDevice device;
    final  IuSDKCallback callback;

    uSDKDevice$64(final uSDKDevice device, final IuSDKCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onResult(final ErrorConst result) {
        // Only the failure runnable is given the ErrorConst; the success one needs nothing beyond
        // this object.
        if (result.equals(ErrorConst.RET_USDK_OK) == true) {
            MainThreadQueue.startDrain().enqueue(new uSDKDevice$64$1(this));
        } else {
            MainThreadQueue.startDrain().enqueue(new uSDKDevice$64$2(this, result));
        }
    }
}
