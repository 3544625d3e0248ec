package com.galdarix.uhome.control.base.json;

/**
 * One device token of the user's, as the cloud lists it.
 */
public class DeviceTokenInfo {
    private String deviceId;
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
