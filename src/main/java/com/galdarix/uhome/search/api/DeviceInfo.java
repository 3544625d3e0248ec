/*
 * A mutable bean describing one device that LAN search found, carried inside DeviceFoundNotify and
 * handed on to ScanNotifier. Unset fields keep Java defaults (null strings, 0 ints, false flags),
 * except protocolType, which starts as DEV_PROT_STD. Setters store values unchecked, including
 * null. toString prints only the id, type id, address, mac and status.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.base.api.DeviceType;
import com.galdarix.uhome.base.api.ProtocolType;

/**
 * A device that LAN search found: its id, where it answers (ip, port), what it is (typeId,
 * deviceType, versions) and its state. Filled from the native search's notifications.
 */
public class DeviceInfo {

    /**
     * On the path through SearchProtocol this is never null, because a found notification whose
     * deviceId is null is dropped before it reaches ScanNotifier.
     */
    private String deviceId;
    private String uplusId;
    private String typeId;
    private DeviceType deviceType;
    private String mac;
    private String ip;
    private int port;
    /**
     * Stays 0 when the notification does not set it.
     */
    private int subDeviceId;
    /**
     * Starts as DEV_PROT_STD, but setProtocolType(null) replaces that default with null.
     */
    private ProtocolType protocolType = ProtocolType.DEV_PROT_STD;
    /**
     * 0 when unset; LocalDevice reads a value of the same name from its base class for gateway and
     * bind requests.
     */
    private int securityVersion;
    /**
     * LocalDevice keeps busy and readyToBind flags of the same names; this class only stores them.
     */
    private boolean busy;
    private boolean readyToBind;
    private String name;
    private String softwareType;
    private String softwareVersion;
    private String hardwareVersion;
    private String protocolVersion;
    private String eProtocolVersion;
    private String netType;
    private String platform;
    private String moduleId;
    private String moduleVersion;
    /**
     * Kept as an int with no checks; it is one of the few fields that toString prints.
     */
    private int status;
    /**
     * Free text with no parsing here.
     */
    private String extraInfo;
    private String smartLinkSoftwareVersion;
    private String smartLinkHardwareVersion;
    private String smartLinkDevfileVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getSubDeviceId() {
        return subDeviceId;
    }

    public void setSubDeviceId(int subDeviceId) {
        this.subDeviceId = subDeviceId;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    /**
     * Accepts null, which then replaces the DEV_PROT_STD default.
     */
    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public int getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(int securityVersion) {
        this.securityVersion = securityVersion;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isReadyToBind() {
        return readyToBind;
    }

    public void setReadyToBind(boolean readyToBind) {
        this.readyToBind = readyToBind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * The accessor names use EProtocolVersion, with a capital E, for the field eProtocolVersion.
     */
    public String getEProtocolVersion() {
        return eProtocolVersion;
    }

    public void setEProtocolVersion(String eProtocolVersion) {
        this.eProtocolVersion = eProtocolVersion;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSmartLinkSoftwareVersion() {
        return smartLinkSoftwareVersion;
    }

    public void setSmartLinkSoftwareVersion(String smartLinkSoftwareVersion) {
        this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
    }

    public String getSmartLinkHardwareVersion() {
        return smartLinkHardwareVersion;
    }

    public void setSmartLinkHardwareVersion(String smartLinkHardwareVersion) {
        this.smartLinkHardwareVersion = smartLinkHardwareVersion;
    }

    public String getSmartLinkDevfileVersion() {
        return smartLinkDevfileVersion;
    }

    public void setSmartLinkDevfileVersion(String smartLinkDevfileVersion) {
        this.smartLinkDevfileVersion = smartLinkDevfileVersion;
    }

    @Override
    public String toString() {
        // Omits uplusId, the versions and the flags, so two devices can print the same text and
        // still differ.
        return "DeviceInfo{" + "deviceId=" + deviceId + ", typeId=" + typeId + ", ip=" + ip + ":" + port
                + ", mac=" + mac + ", status=" + status + '}';
    }
}
