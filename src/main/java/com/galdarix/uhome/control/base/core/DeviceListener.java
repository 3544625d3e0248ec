package com.galdarix.uhome.control.base.core;

import com.galdarix.uhome.base.api.ErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Events of one control device. Status changes must be handled; attribute, alarm and sub-device
 * reports are optional.
 */
public interface DeviceListener {
    void onDeviceStatusChanged(ControlDevice device, DeviceStatus2 status, ErrorConst err);

    /** Only the attributes that are new or changed, by name. */
    default void onAttributesChanged(HashMap<String, AttrInfo> changed) {
    }

    /** The device's whole current alarm list. */
    default void onAlarmsChanged(List<AlarmInfo> alarms) {
    }

    default void onSubDevicesChanged(ArrayList<ControlDevice> subDevices) {
    }
}
