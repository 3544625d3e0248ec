package com.galdarix.uhome.smart.facade;

import com.galdarix.uhome.smart.facade.listener.DeviceEventListener;

/**
 * A device hosted by this phone's device server: its id, type id, serial number (name), the key it
 * authenticates with to the cloud, its version, and the listener that answers for it.
 */
public class SmartDevice {
    private final String devId;
    private final String typeId;
    private final String serialNo;
    private final String authKey;
    private final String version;
    private volatile DeviceEventListener eventListener;

    public SmartDevice(String devId, String typeId, String serialNo, String authKey, String version) {
        this.devId = devId;
        this.typeId = typeId;
        this.serialNo = serialNo;
        this.authKey = authKey;
        this.version = version;
    }

    public String getDevId() {
        return devId;
    }

    public String getDeviceId() {
        return devId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getProductKey() {
        return typeId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getDeviceName() {
        return serialNo;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getSecret() {
        return authKey;
    }

    public String getVersion() {
        return version;
    }

    public DeviceEventListener getEventListener() {
        return eventListener;
    }

    public void setListener(DeviceEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public String toString() {
        return "SmartDevice{" + devId + ", " + typeId + "}";
    }
}
