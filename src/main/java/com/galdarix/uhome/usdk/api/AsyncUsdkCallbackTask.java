package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;

/**
 * Runs a blocking SDK call off the main thread and hands its result to the app's callback on the
 * main thread. Callbacks that carry a device (SmartLink, SoftAP) get the one set with
 * {@link #setDevice}; callbacks of other kinds are answered by the call itself.
 */
abstract class AsyncUsdkCallbackTask<P> {

    private final Object callback;
    private final CallbackStage stage;
    private volatile uSDKDevice device;

    AsyncUsdkCallbackTask(Object callback) {
        this(callback, CallbackStage.MAIN);
    }

    AsyncUsdkCallbackTask(Object callback, CallbackStage stage) {
        this.callback = callback;
        this.stage = stage;
    }

    public abstract uSDKErrorConst inBackground(P params, CallbackStage stage);

    void setDevice(uSDKDevice device) {
        this.device = device;
    }

    public void execute() {
        execute(null);
    }

    public void execute(final P params) {
        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... voids) {
                return inBackground(params, CallbackStage.BACKGROUND);
            }

            @Override
            protected void onPostExecute(final uSDKErrorConst result) {
                if (stage == CallbackStage.POST_MAIN) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            deliver(result);
                        }
                    });
                } else {
                    deliver(result);
                }
            }
        }.execute();
    }

    private void deliver(uSDKErrorConst result) {
        if (callback instanceof IuSDKCallback) {
            ((IuSDKCallback) callback).onCallback(result);
        } else if (callback instanceof IuSDKSmartLinkCallback) {
            ((IuSDKSmartLinkCallback) callback).onSmartLinkCallback(device, result);
        } else if (callback instanceof IuSDKSoftApCallback) {
            ((IuSDKSoftApCallback) callback).onSoftApConfigCallback(device, result);
        }
    }
}
