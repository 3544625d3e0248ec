package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.HashMap;

/**
 * 设备上下线状态回调接口
 */
public interface OnDeviceOnlineStatusChangedListener {
  /* 设备的上下线状态发生变化,key为设备id,value为设备的状态:上下线 */
  void onDeviceOnlineStatusChanged(HashMap<String, uSDKDeviceStatusConst> statusMap);
}
