/*
 * Adapts soft-AP configuration events to a plain IuSDKCallback. The final result forwards its
 * error code, and a successful send of the config info reports RET_USDK_OK. The device passed with
 * the result is not forwarded.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;

class uSDKDeviceManager$4 implements IuSDKSoftApCallback {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ IuSDKCallback callback;

    uSDKDeviceManager$4(uSDKDeviceManager manager, IuSDKCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst errorCode) {
        if (this.callback != null) {
            this.callback.onCallback(errorCode);
        }
    }

    /**
     * If both events arrive, the callback is called twice: once here and once with the final
     * result.
     */
    @Override
    public void sendConfigInfoSuccess() {
        if (this.callback != null) {
            this.callback.onCallback(uSDKErrorConst.RET_USDK_OK);
        }
    }
}
