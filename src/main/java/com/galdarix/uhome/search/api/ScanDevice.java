/*
 * Holds one device parsed from an advertised SSID, plus a countdown the scan service uses to
 * decide when an unseen device is gone. Each sync round resets the countdown for devices it sees
 * and decrements it for the rest. At zero the device is dropped and reported removed. Identity is
 * the id field alone, which lets list removal and the scan map match a device across rounds even
 * when its config type, devId or no-password support changes.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.DeviceType;

import java.io.Serializable;

public class ScanDevice implements Serializable {
    private static final int MAX_COUNT = 6;
    private static final int SHORT_TIMEOUT_MS = 5000;
    private static final int LONG_TIMEOUT_MS = 30000;

    private String manufacturer;
    private DeviceType deviceType;
    private String devIdSuffix;
    protected String ssid;
    private String version;
    private String configType;
    // Scan rounds left before the device is reported as lost.
    private int count;
    private String id;
    private boolean supportNoPwdConfig;
    private String devId;

    public ScanDevice(String manufacturer, String deviceType, String devIdSuffix, String version, String configType
            , String ssid, String id, boolean supportNoPwdConfig, String devId) {

        this.manufacturer = manufacturer;
        // The raw type string from the SSID is mapped to a DeviceType here; the string itself is
        // not kept.
        this.deviceType = DeviceType.fromString(deviceType);
        this.devIdSuffix = devIdSuffix;
        this.version = version;
        this.configType = configType;
        this.ssid = ssid;
        this.id = id;
        this.supportNoPwdConfig = supportNoPwdConfig;
        this.devId = devId;
        count = MAX_COUNT;
    }

    public void resetCount() {
        // Skips the log and the write when the device is already at full count, meaning it was
        // also seen in the previous round.
        if (count < MAX_COUNT) {
            Logger.debug("resetCounting " + ssid);
            count = MAX_COUNT;
        }
    }

    public boolean isCountExhausted() {
        // Tests for exactly zero. The scan service removes a device from its map as soon as this
        // is true, so the count is not decremented past zero there.
        return count == 0;
    }

    public void decreaseCount() {
        count--;
        Logger.debug("decreaseCounting " + ssid + ":" + count);
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getDevIdSuffix() {
        return devIdSuffix;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVersion() {
        return version;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public boolean hasVersionAtLeastThree() {
        // version holds the digits after the 'v' in the SSID. "3" or "12" gives true, while null
        // or a non-numeric string makes parseInt throw and yields false.
        try {
            return Integer.parseInt(version) >= 3;
        } catch (Exception e) {
            return false;
        }
    }

    public String getId() {
        return id;
    }

    public boolean getSupportNoPwdConfig() {
        return supportNoPwdConfig;
    }

    public void setSupportNoPwdConfig(boolean supportNoPwdConfig) {
        this.supportNoPwdConfig = supportNoPwdConfig;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        ScanDevice rhs = (ScanDevice) other;

        // Only id decides equality. Two devices with null ids are equal, and SSIDs that differ
        // only in the trailing config type compare equal, since that suffix is not part of id.
        if (this.id != null) {
            return this.id.equals(rhs.getId());
        } else if (rhs.getId() != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "ScanDevice{" +
                "manufacturer=" + manufacturer +
                ", deviceType=" + deviceType +
                ", devIdSuffix=" + devIdSuffix +
                ", ssid=" + ssid +
                ", count=" + count +
                ", version=" + version +
                ", configType=" + configType +
                ", id=" + id +
                ", supportNoPwdConfig=" + supportNoPwdConfig +
                ", devId=" + devId +
                "}";
    }
}
