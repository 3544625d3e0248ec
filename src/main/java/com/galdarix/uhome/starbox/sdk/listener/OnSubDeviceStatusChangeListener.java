package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;

/**
 * 设备状态修改回调接口
 *
 */
public interface OnSubDeviceStatusChangeListener {
  /**
   * callback for sub device change
   *
   * @param deviceId    topDevice  DeviceId
   * @param subDeviceId topDevice first SubDevice
   */
  void onSubDeviceStatusChanged(String deviceId, ComplexDevice subDeviceId);
}
