package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/**
 * What the SDK knows of a device before any connection: its id (the MAC), its type id
 * (uplusId), whether the cloud lists it online and its software type. A remote device list given
 * to connectToGateway is made of these.
 */
public class uSDKDeviceInfo implements Serializable {

    private static final long serialVersionUID = 3466620372893412740L;

    private String deviceId;
    private String uplusId;
    private boolean online;
    private String softwareType;

    public uSDKDeviceInfo() {
    }

    public uSDKDeviceInfo(String deviceId, String uplusId) {
        this(deviceId, uplusId, false);
    }

    public uSDKDeviceInfo(String deviceId, String uplusId, boolean isOnline) {
        this.deviceId = deviceId == null ? null : deviceId.toUpperCase();
        this.uplusId = uplusId;
        this.online = isOnline;
    }

    public String getDeviceId() {
        return deviceId;
    }

    protected void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? null : deviceId.toUpperCase();
    }

    /** The device id is its MAC address. */
    public String getDeviceMac() {
        return getDeviceId();
    }

    public String getUplusId() {
        return uplusId;
    }

    protected void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public boolean isOnline() {
        return online;
    }

    public String getSoftwareType() {
        return softwareType == null ? "" : softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    @Override
    public String toString() {
        return "uSDKDeviceInfo{deviceId=" + deviceId + ", uplusId=" + uplusId + ", online=" + online + "}";
    }
}
