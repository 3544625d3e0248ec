package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * Location of a device as the open API takes it on bind.
 */
public class DeviceLocationOpen {
    private String longitude;
    private String latitude;

    public DeviceLocationOpen(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "DeviceLocationOpen{longitude='" + longitude + "', latitude='" + latitude + "'}";
    }
}
