/*
 * Callback interface that delivers a list of alarms for a sub-device identified by an id string.
 */
package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;

import java.util.ArrayList;

public interface OnSubDeviceReceiveAlarmListener {
  void onSubDeviceReceiveAlarm(String deviceId, ArrayList<uSDKDeviceAlarm> subDevicesAlarm);
}
