/*
 * Wraps the alarm list of one sub-device as a sub-device message with code 0, with the device as
 * tag, and hands that list back typed.
 */
package com.galdarix.uhome.usdk.msg;

import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;

import java.util.ArrayList;

/** Alarms of a sub-device (tag: the sub-device). */
public class DeviceAlarmMessage extends SDKMessage {

    public DeviceAlarmMessage(uSDKComplexDevice device, ArrayList<uSDKDeviceAlarm> alarms) {
        super(0, alarms, device, DEVICE_TYPE_SUB);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<uSDKDeviceAlarm> getMessageData() {
        // The cast holds because the only constructor stores an alarm list; generics are erased,
        // so the element type is not checked here.
        return (ArrayList<uSDKDeviceAlarm>) super.getMessageData();
    }
}
