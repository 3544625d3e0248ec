package com.galdarix.uhome.base.api;

import com.galdarix.uhome.base.storage.SdkDirectory;

/**
 * What every device object of the SDK's lower layers knows of its device: its id, its MAC, its
 * product key (type id) and its category (type and sub-type).
 */
public abstract class BaseDevice {

    protected String deviceId;
    protected String deviceMac;
    private String productKey;
    private DeviceType type;
    private int subType;

    /**
     * @param deviceId the device id (for a Wi-Fi device its MAC, upper case)
     * @param deviceMac the device's MAC address
     * @param type the category value (see DeviceType)
     */
    protected BaseDevice(String deviceId, String deviceMac, int type) {
        this.deviceId = deviceId;
        this.deviceMac = deviceMac;
        this.type = DeviceType.fromValue(type);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMacAddress() {
        return deviceMac;
    }

    public String getProductId() {
        return productKey;
    }

    /** A device created without its category takes the one its product key (type id) names. */
    public void setProductKey(String productKey) {
        this.productKey = productKey;
        if (type == DeviceType.ALL_TYPE || type == DeviceType.UNKNOWN) {
            SdkDirectory.TypeInfo info = SdkDirectory.getTypeInfo(productKey);
            if (info.type != DeviceType.UNKNOWN) {
                type = info.type;
                subType = info.subType;
            }
        }
    }

    public DeviceType getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /** Only a device on the home network, just configured, can be ready to bind. */
    public boolean isReadyToBind() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + deviceId + ", " + type + "/" + subType + ", " + productKey + "}";
    }
}
