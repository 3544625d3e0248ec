package com.galdarix.uhome.starbox.sdk.listener;

/**
 * 接收设备业务信息回调接口
 *
 */
public interface OnDeviceReceiveBusinessMessageListener {
  // 接收到设备的业务信息
  void onDeviceReceiveBusinessMessage(String deviceId, String BusinessMessage);
}
