/*
 * Result callback that lets a caller block on an asynchronous operation. It stores the ErrorConst,
 * converted by uSDKErrorConst.getErrorConst, into slot 0 of the shared results array, then wakes
 * every thread waiting on the shared lock.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$15 implements com.galdarix.uhome.base.api.ResultCallback {
    final uSDKDevice device;
    final uSDKErrorConst[] results;
    final Object lock;

    uSDKDevice$15(uSDKDevice device, uSDKErrorConst[] results, Object lock) {
        this.device = device;
        this.results = results;
        this.lock = lock;
    }

    @Override
    public void onResult(ErrorConst ec) {
        this.results[0] = uSDKErrorConst.getErrorConst(ec);
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }
}
