package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.List;

/**
 * 设备搜索回调接口
 * 
 */
public interface OnDeviceSearchListener {
  // 设备遍历查询回调
  void onSearchFinished(List<uSDKDevice> deviceList, boolean isLastPage);
}
