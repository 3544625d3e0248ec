/*
 * Receives a base-layer result together with a boolean and defers both to the main-thread queue
 * inside a uSDKDevice$68$1, which makes the success-or-failure choice there.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.api.IBooleanResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

class uSDKDevice$68 implements IBooleanResultCallback {
    final uSDKDevice device;
    final IuSDKResultCallback callback;

    uSDKDevice$68(final uSDKDevice device, final IuSDKResultCallback callback) {
        super();
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onResult(final ErrorConst result, final boolean success) {
        // Nothing is checked on this thread, so every call enqueues one runnable, even when the
        // callback is null.
        MainThreadQueue.startDrain().enqueue(new uSDKDevice$68$1(this, result, success));
    }

}
