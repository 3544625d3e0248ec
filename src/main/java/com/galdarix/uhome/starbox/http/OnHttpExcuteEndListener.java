/*
 * Receives execute's outcome; every callback runs on the executer's background thread.
 */
package com.galdarix.uhome.starbox.http;

/**
 * 异步方法调用时，调用结果后的回调接口
 */
public interface OnHttpExcuteEndListener {
	public void onExcuteSuccess(BaseHttpResult result);

	public void onHttpErr(int errCode);

	public void onExcuteFailed(int errCode, String errInfo);
}
