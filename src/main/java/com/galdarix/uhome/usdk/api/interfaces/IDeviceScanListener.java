package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.ConfigurableDevice;

/** Devices that a scan finds waiting for config, and those that left. */
public interface IDeviceScanListener {
    void onDeviceScanned(ConfigurableDevice device);

    void onDeviceRemoved(ConfigurableDevice device);

    void onPermissionDenied(String[] permissions, String[] grantResults);
}
