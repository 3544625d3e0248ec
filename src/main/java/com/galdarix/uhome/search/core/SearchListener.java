package com.galdarix.uhome.search.core;

import com.galdarix.uhome.search.api.ScanDevice;

/**
 * Devices in SoftAP mode found by the Wi-Fi scan (ScanDevice), on the main thread.
 */
public interface SearchListener {

    void onDeviceScanned(ScanDevice device);

    void onDeviceRemoved(ScanDevice device);

    void onPermissionDenied(String[] deniedPermissions, String[] shouldShowRationale);
}
