/*
 * Device listener that acts only when its device is not a sub-device, and only on status changes,
 * plus sub-device list changes. A connected or ready status re-elects the control device. An
 * offline status runs checkDelLocal and then refreshConnection. Any change to the sub-device list
 * rebuilds the sub-device map. Attribute and alarm events are ignored.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.core.AlarmInfo;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import java.util.HashMap;
import java.util.List;

class uSDKDevice$12 implements com.galdarix.uhome.control.base.core.DeviceListener {
    final uSDKDevice device;

    uSDKDevice$12(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public void onDeviceStatusChange(DeviceStatus2 status, int error) {
        if (!this.device.isSubDevice()) {
            if (status == DeviceStatus2.STATUS_CONNECTED || status == DeviceStatus2.STATUS_READY) {
                this.device.electControlDevice();
            }
            // This is a separate if, but the statuses are distinct, so a single event takes at
            // most one of the two branches.
            if (status == DeviceStatus2.STATUS_OFFLINE) {
                this.device.checkDelLocal();
                this.device.refreshConnection();
            }
        }
    }

    @Override
    public void onDeviceAttributeChange(HashMap<String, AttrInfo> map) {
    }

    @Override
    public void onSubDeviceListChange(List<ControlDevice> list) {
        this.device.refreshSubDeviceMap();
    }

    @Override
    public void onDeviceAlarmChange(List<AlarmInfo> list) {
    }
}
