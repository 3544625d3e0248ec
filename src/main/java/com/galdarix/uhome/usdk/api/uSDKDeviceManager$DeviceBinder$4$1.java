/*
 * Reports success of a bind request by passing RET_USDK_OK to the callback held by the listener
 * that created it, skipping when that callback is null.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDeviceManager$DeviceBinder$4$1 implements Runnable {
    final uSDKDeviceManager$DeviceBinder$4 listener;

    uSDKDeviceManager$DeviceBinder$4$1(uSDKDeviceManager$DeviceBinder$4 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.callback != null) {
            this.listener.callback.onCallback(uSDKErrorConst.RET_USDK_OK);
        }
    }
}
