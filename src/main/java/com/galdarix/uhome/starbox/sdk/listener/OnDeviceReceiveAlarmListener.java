package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;

import java.util.ArrayList;

/**
 * 接收设备告警信息回调接口
 *
 */
public interface OnDeviceReceiveAlarmListener {
  // 接收到设备的告警信息
  void onDeviceReceiveAlarm(String deviceId, ArrayList<uSDKDeviceAlarm> newAlarms);
}
