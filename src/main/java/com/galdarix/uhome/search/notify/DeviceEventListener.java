package com.galdarix.uhome.search.notify;

import com.galdarix.uhome.search.api.DeviceInfo;

/**
 * What the native search reports: a device found or changed, a device gone (with the event).
 */
public interface DeviceEventListener {

    void notifyDeviceInfoChange(DeviceInfo device);

    void notifyDeviceDelete(String devId, int event);
}
