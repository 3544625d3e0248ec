/*
 * IuSDKCallback form of the same wait-and-wake handshake. The error is written unconverted into
 * results[0], then every thread waiting on the shared lock is notified.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDevice$17 implements IuSDKCallback {
    final uSDKDevice device;
    final uSDKErrorConst[] results;
    final Object lock;

    uSDKDevice$17(uSDKDevice device, uSDKErrorConst[] results, Object lock) {
        this.device = device;
        this.results = results;
        this.lock = lock;
    }

    @Override
    public void onCallback(uSDKErrorConst error) {
        this.results[0] = error;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }
}
