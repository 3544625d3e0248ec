/*
 * ResultCallback that does not answer on the reporting thread. It wraps the ErrorConst in
 * uSDKDevice$60$1 and enqueues it on MainThreadQueue, so the IuSDKCallback runs later from that
 * queue.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDevice$60 implements com.galdarix.uhome.base.api.ResultCallback {
	final com.galdarix.uhome.usdk.api.uSDKDevice device;
	final com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback;

    uSDKDevice$60(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback callback) {
		this.device = device;
		this.callback = callback;
	}

	@Override
    	public void onResult(ErrorConst errorConst) {
		// The queue is obtained through startDrain for every result before the task is enqueued.
		MainThreadQueue.startDrain().enqueue(new uSDKDevice$60$1(this, errorConst));
		
	}
}
