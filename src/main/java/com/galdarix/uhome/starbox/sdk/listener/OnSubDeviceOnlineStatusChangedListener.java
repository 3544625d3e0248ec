package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;

/**
 * 设备上下线状态回调接口
 * 
 */
public interface OnSubDeviceOnlineStatusChangedListener {
  /* 设备的上下线状态发生变化 */
  void onSubDeviceOnlineStatusChanged(ComplexDevice subDevice);
}
