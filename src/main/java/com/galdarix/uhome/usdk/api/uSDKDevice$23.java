/*
 * Main device listener that turns control-device events into this device's notifications. For a
 * sub-device, only the raw status is forwarded. Otherwise a status event updates cached
 * attributes, may re-elect the control device and refresh the connection, and then reports the
 * control device's current status. Attribute and alarm events are passed on unchanged. A
 * sub-device list change rebuilds the map before the new list is dispatched.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.core.AlarmInfo;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import java.util.HashMap;
import java.util.List;

class uSDKDevice$23 implements com.galdarix.uhome.control.base.core.DeviceListener {
    final uSDKDevice device;

    uSDKDevice$23(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public void onDeviceStatusChange(DeviceStatus2 status, int error) {
        if (this.device.isSubDevice()) {
            this.device.notifyStatusChange(status, error);
            return;
        }
        // On ready, the control device's full attribute set is pushed as one change; on offline,
        // the cached map is emptied instead.
        if (status == DeviceStatus2.STATUS_READY) {
            this.device.notifyAttributeChange(this.device.mControlDevice.getAttributes());
        } else if (status == DeviceStatus2.STATUS_OFFLINE) {
            this.device.mAttrMap.clear();
        }
        if (status == DeviceStatus2.STATUS_UNCONNECT
                || status == DeviceStatus2.STATUS_OFFLINE
                || status == DeviceStatus2.STATUS_CONNECTING) {
            this.device.checkDelLocal();
            this.device.electControlDevice();
        }
        if (status == this.device.getHighestStatus()) {
            this.device.refreshConnection();
        }
        if (status == DeviceStatus2.STATUS_OFFLINE) {
            this.device.refreshConnection();
        }
        // The status reported is read back from mControlDevice rather than taken from the event,
        // so it reflects the control device chosen after re-election. Nothing is sent when it
        // equals mDeviceStatus.
        DeviceStatus2 curStatus = this.device.mControlDevice.getStatus();
        if (this.device.mDeviceStatus != curStatus) {
            this.device.notifyStatusChange(curStatus, error);
        }
    }

    @Override
    public void onDeviceAttributeChange(HashMap<String, AttrInfo> map) {
        this.device.notifyAttributeChange(map);
    }

    @Override
    public void onSubDeviceListChange(List<ControlDevice> list) {
        this.device.refreshSubDeviceMap();
        // The map is refreshed first, so the list dispatched here is built after the rebuild.
        SdkEventDispatcher.getInstance().notifySubDeviceListChange(this.device, this.device.getSubDeviceList());
    }

    @Override
    public void onDeviceAlarmChange(List<AlarmInfo> list) {
        this.device.notifyAlarmChange(list);
    }
}
