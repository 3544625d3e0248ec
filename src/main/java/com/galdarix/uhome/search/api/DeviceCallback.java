package com.galdarix.uhome.search.api;

/**
 * Changes of the devices LAN search knows: a new one, news of a known one, one gone (with the
 * event that removed it, e.g. DeviceManager.DEFAULT_FLAGS when the search stopped).
 */
public interface DeviceCallback {

    void onDeviceAdd(DeviceInfo device);

    void onDeviceUpdate(DeviceInfo device);

    void onDeviceRemove(DeviceInfo device, int event);
}
