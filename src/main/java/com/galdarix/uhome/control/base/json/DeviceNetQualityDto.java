/*
 * Plain mutable holder for a net quality report, with a getter and setter per field and no checks.
 * Any field may stay null or zero until it is set.
 */
package com.galdarix.uhome.control.base.json;

/**
 * A device's Wi-Fi quality as the cloud reports it, with the module's hardware and software
 * type and version that decide how the strength is corrected.
 */
public class DeviceNetQualityDto {
    private String netType;
    /**
     * Raw strength as set. This class applies no correction to it, and it is 0 until set.
     */
    private int strength;
    /**
     * Hardware and software type and version are kept as opaque strings that nothing here parses
     * or compares.
     */
    private String hardwareType;
    private String hardwareVers;
    private String softwareType;
    private String softwareVers;

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getHardwareVers() {
        return hardwareVers;
    }

    public void setHardwareVers(String hardwareVers) {
        this.hardwareVers = hardwareVers;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareVers() {
        return softwareVers;
    }

    public void setSoftwareVers(String softwareVers) {
        this.softwareVers = softwareVers;
    }
}
