package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.HashMap;

/**
 * 设备状态修改回调接口
 *
 */
public interface OnDeviceStatusChangedListener {
  // 设备的属性发生变化
  void onDeviceStatusChanged(String deviceId, HashMap<String, uSDKDeviceAttribute> attributeMap);
}
