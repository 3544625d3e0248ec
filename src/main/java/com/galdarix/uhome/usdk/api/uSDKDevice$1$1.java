/*
 * Runnable queued on a local-state change. It refreshes the owning device's connection first, then
 * starts the search service asynchronously if the link came up, or stops it if the link went down.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.search.service.SearchManager;

class uSDKDevice$1$1 implements Runnable {
    final uSDKDevice$1 stateListener;
    final boolean connected;

    uSDKDevice$1$1(uSDKDevice$1 stateListener, boolean connected) {
        this.stateListener = stateListener;
        this.connected = connected;
    }

    @Override
    public void run() {
        this.stateListener.device.refreshConnection();
        if (this.connected) {
            SearchManager.getInstance().startServiceAsync(null);
        } else {
            SearchManager.getInstance().stopServiceAsync(null);
        }
    }
}
