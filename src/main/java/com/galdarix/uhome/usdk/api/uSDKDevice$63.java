/*
 * ResultCallback that defers delivery: each ErrorConst is wrapped in uSDKDevice$63$1 and enqueued
 * on MainThreadQueue instead of reaching the IuSDKCallback on the reporting thread.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$63 implements com.galdarix.uhome.base.api.ResultCallback {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$63(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
		this.device = device;
		this.callback = callback;
	}

	@Override
    	public void onResult(ErrorConst errorConst) {
		// startDrain is called for each result, and the task is enqueued on the queue it returns.
		MainThreadQueue.startDrain().enqueue(new uSDKDevice$63$1(uSDKDevice$63.this, errorConst));

	}
}
