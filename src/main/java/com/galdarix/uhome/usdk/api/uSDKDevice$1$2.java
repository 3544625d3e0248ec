/*
 * Runnable queued on a remote-state change; it only refreshes the owning device's connection.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$1$2 implements Runnable {
    final uSDKDevice$1 stateListener;

    uSDKDevice$1$2(uSDKDevice$1 stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        this.stateListener.device.refreshConnection();
    }
}
