package com.galdarix.uhome.control.cloud.api;

/**
 * Events of the cloud control path: the connection state, a device going offline or reporting
 * (connected), an attribute it reports, and data it sends.
 */
public interface CloudDeviceListener {
    void onConnectionState(CloudConfig state);

    void onDeviceOffline(String deviceId);

    void onDeviceStatus(String deviceId, String attribute, String value);

    void onDeviceData(String deviceId, String data);

    void onDeviceReport(String deviceId);
}
