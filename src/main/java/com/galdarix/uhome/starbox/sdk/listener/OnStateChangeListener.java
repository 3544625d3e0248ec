package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.starbox.sdk.device.Device;

/**
 * 设备状态修改回调接口
 *
 */
public interface OnStateChangeListener {
  // 设备状态发生变化
  void onStateChange(Device hCurrentDevice);
}
