/*
 * Receives the outcome of a bind request through IAccountListener and queues each outcome as a
 * Runnable on MainThreadQueue.startDrain(). The callback stored here is therefore invoked when
 * that queue runs the Runnable, not inside these methods. The HTTP-error Runnable also gets the
 * response model, so it can build an error from it.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.library.common.task.MainThreadQueue;

class uSDKDeviceManager$DeviceBinder$2 implements IAccountListener {
    final IuSDKCallback callback;
    final com.galdarix.uhome.usdk.api.DeviceBinder binder;

    uSDKDeviceManager$DeviceBinder$2(com.galdarix.uhome.usdk.api.DeviceBinder binder, IuSDKCallback iuSDKCallback) {
        this.binder = binder;
        this.callback = iuSDKCallback;
    }

    @Override
    public void onResponseSuccess(Object obj) {
        // The cast throws ClassCastException if the response is not a String; null passes through.
        postSuccess((String) obj);
    }

    public void postSuccess(String response) {
        MainThreadQueue.startDrain().enqueue(new uSDKDeviceManager$DeviceBinder$2$1(this));
    }

    @Override
    public void onResponseFailed(RespCommonModel respCommonModel) {
        MainThreadQueue.startDrain().enqueue(new uSDKDeviceManager$DeviceBinder$2$2(this, respCommonModel));
    }

    @Override
    public void onHttpError(RespCommonModel requestModel) {
        MainThreadQueue.startDrain().enqueue(new uSDKDeviceManager$DeviceBinder$2$3(this, requestModel));
    }
}
