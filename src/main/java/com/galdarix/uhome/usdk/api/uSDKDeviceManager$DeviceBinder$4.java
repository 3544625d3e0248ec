/*
 * Turns each IAccountListener event of a bind request into a Runnable queued on
 * MainThreadQueue.startDrain(). Success reports RET_USDK_OK, while a failed response or an HTTP
 * error reports a bind-device error made from the response model's code and info. Each Runnable
 * reads the callback back from this object, so the callback is fixed at construction.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.library.common.task.MainThreadQueue;

class uSDKDeviceManager$DeviceBinder$4 implements IAccountListener {
    final IuSDKCallback callback;
    final com.galdarix.uhome.usdk.api.DeviceBinder binder;

    uSDKDeviceManager$DeviceBinder$4(com.galdarix.uhome.usdk.api.DeviceBinder binder, IuSDKCallback iuSDKCallback) {
        this.binder = binder;
        this.callback = iuSDKCallback;
    }

    @Override
    public void onResponseSuccess(Object response) {
        // A non-String response makes this cast throw ClassCastException before anything is
        // queued; null passes through.
        postSuccess((String) response);
    }

    public void postSuccess(String response) {
        MainThreadQueue.startDrain().enqueue(new uSDKDeviceManager$DeviceBinder$4$1(this));
    }

    @Override
    public void onResponseFailed(RespCommonModel respCommonModel) {
        MainThreadQueue.startDrain().enqueue(new uSDKDeviceManager$DeviceBinder$4$2(this, respCommonModel));
    }

    @Override
    public void onHttpError(RespCommonModel requestModel) {
        MainThreadQueue.startDrain().enqueue(new uSDKDeviceManager$DeviceBinder$4$3(this, requestModel));
    }
}
