/*
 * Callback with no arguments, so it carries no device list or change details.
 */
package com.galdarix.uhome.starbox.sdk.listener;

public interface OnUSDKDeviceListChangedListener {
  // 设备列表状态发生变化(新增和删除)
  void onUSDKDeviceListChanged();
}
