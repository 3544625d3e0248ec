package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.List;

/**
 * 设备列表状态修改回调接口
 *
 */
public interface OnDeviceListChangedListener {
  // 设备列表发生变更(新增或删除)
  void onDeviceListChanged(List<uSDKDevice> deviceList);
}
