package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.search.api.ScanDevice;

/** A device that a scan found in config mode (its own access point), not yet on the network. */
public class ConfigurableDevice {

    private final ScanDevice scanDevice;

    ConfigurableDevice(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    public String getId() {
        return scanDevice.getId();
    }

    /** The device id, or what the scan saw of it (its last digits). */
    public String getDeviceId() {
        return scanDevice.getDevId() != null ? scanDevice.getDevId() : scanDevice.getDevIdSuffix();
    }

    /** The SSID of the device's own access point, for SoftAP config. */
    public String getSsid() {
        return scanDevice.getSsid();
    }

    public uSDKDeviceTypeConst getType() {
        return scanDevice.getDeviceType() == null ? uSDKDeviceTypeConst.UNKNOWN
                : uSDKDeviceTypeConst.getInstance(scanDevice.getDeviceType().name());
    }

    public boolean isSupportNoPasswordConfig() {
        return scanDevice.getSupportNoPwdConfig();
    }

    @Override
    public String toString() {
        return "ConfigurableDevice{" + scanDevice + "}";
    }
}
