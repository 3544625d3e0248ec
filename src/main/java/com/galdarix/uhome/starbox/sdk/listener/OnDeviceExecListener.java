package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 执行设备操作回调接口
 * 
 */
public interface OnDeviceExecListener {
  // 设备操作执行完成回调
  void onExecOperationFinished(uSDKErrorConst errorCode, uSDKDevice mcurrentDevice);
}
