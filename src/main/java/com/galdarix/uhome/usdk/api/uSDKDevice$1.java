/*
 * Forwards each local or remote state change of its device as a task enqueued through
 * MainThreadQueue.startDrain(). Only local changes carry their flag into the task.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.MainThreadQueue;

class uSDKDevice$1 implements com.galdarix.uhome.base.api.StateListener {
    final uSDKDevice device;

    @Override
    public void onLocalStateChanged(boolean connected) {
        MainThreadQueue.startDrain().enqueue(new uSDKDevice$1$1(this, connected));
    }

    @Override
    public void onRemoteStateChanged(boolean remoteOnline) {
        // remoteOnline is not passed on, so the queued task refreshes the connection whether the
        // device went online or offline.
        MainThreadQueue.startDrain().enqueue(new uSDKDevice$1$2(this));
    }

    uSDKDevice$1(uSDKDevice device) {
        this.device = device;
    }
}
