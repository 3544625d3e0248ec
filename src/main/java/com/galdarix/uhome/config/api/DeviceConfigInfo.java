/*
 * Serializable holder for what a device needs to join a home Wi-Fi network: device identity
 * (typeId, devId, upper-cased MAC), Wi-Fi credentials, subnet and DNS settings, router details,
 * gateway endpoints, country and time zone, and extra AP configs. update() prepares it for a new
 * run: it sets identity and credentials, takes the network state from SdkDirectory's type info,
 * and resets the gateway endpoints and IP mode to their defaults. Most string setters turn null
 * into "", but country, typeId and extraConfigs store what they are given. Several accessors are
 * protected, so only this package and subclasses can set fields such as ready, typeId, ssid and
 * ipMode.
 */
package com.galdarix.uhome.config.api;

import com.galdarix.uhome.base.storage.SdkDirectory;
import com.galdarix.uhome.config.entity.ConfigApInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceConfigInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable; changing it makes instances
     * written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 9022068141696663847L;

    /**
     * Only reachable through the protected getReady/setReady pair.
     */
    private boolean ready;

    private int signalLevel;

    /**
     * 产品的TypeId。
     */
    private String typeId = "";

    /**
     * 设备ID。
     */
    private String devId = "";

    /**
     * 设备的MAC地址，保存为大写。
     */
    private String mac = "";

    /**
     * 家庭无线网络SSID。
     */
    private String ssid = "";

    /**
     * 家庭无线网络密码。
     */
    private String password = "";

    /**
     * 家庭无线网络的网络掩码。
     */
    private String subnetMask = "255.255.255.0";

    /**
     * 家庭无线网络的DNS服务器。
     */
    private String dnsServer = "8.8.8.8";

    /**
     * 路由器的MAC地址。
     */
    private String routerAddress = "";

    /**
     * 路由器的厂商和型号。
     */
    private String routerName = "";

    /**
     * Has no default and no null mapping, unlike most string fields, so it can be null, and
     * toString then prints "null".
     */
    private String country;
    /**
     * Defaults to 0 and is left unchanged by update().
     */
    private int timeZone;

    /**
     * 产品的主要功能接入网关的域名。
     */
    private String mainGatewayDomain = "";

    /**
     * 产品的主要功能接入网关的端口号。
     */
    private int mainGatewayPort = 0;

    /**
     * 产品的接入网关的域名。
     */
    private String accessGatewayDomain = "";

    /**
     * 产品的接入网关的端口号。
     */
    private int accessGatewayPort = 0;

    /**
     * update() restores this default on every call.
     */
    private IpMode ipMode = IpMode.DHCP_USED;

    /**
     * 设备网络的类型。
     */
    private com.galdarix.uhome.base.api.NetworkState networkState = com.galdarix.uhome.base.api.NetworkState.UNKNOWN;

    /**
     * Starts as an empty list, but update() and setExtraConfigs store the given reference as is,
     * so it can become null.
     */
    private List<ConfigApInfo> extraConfigs = new ArrayList<ConfigApInfo>();

    public String getMainGatewayDomain() {
        return this.mainGatewayDomain;
    }

    public void setMainGatewayDomain(String mainGatewayDomain) {
        this.mainGatewayDomain = mainGatewayDomain;
    }

    protected boolean getReady() {
        return this.ready;
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getMainGatewayPort() {
        return this.mainGatewayPort;
    }

    public void setMainGatewayPort(int mainGatewayPort) {
        this.mainGatewayPort = mainGatewayPort;
    }

    public String getAccessGatewayDomain() {
        return this.accessGatewayDomain;
    }

    public void setAccessGatewayDomain(String accessGatewayDomain) {
        this.accessGatewayDomain = accessGatewayDomain;
    }

    public int getAccessGatewayPort() {
        return this.accessGatewayPort;
    }

    public void setAccessGatewayPort(int accessGatewayPort) {
        this.accessGatewayPort = accessGatewayPort;
    }

    /**
     * Reuses one instance for a new configuration run. ssid and psw are stored as given, without
     * the null-to-"" mapping of setSsid/setPassword. subnetMask, dnsServer, router fields,
     * country, timeZone and signalLevel keep their previous values.
     */
    public void update(String devId, String typeId, String mac, String ssid, String psw,
                       ArrayList<ConfigApInfo> expandConfigList) {
        this.devId = devId;
        this.typeId = typeId;
        // If this lookup throws, devId and typeId have already been replaced while all later
        // fields keep their old values.
        this.networkState = SdkDirectory.getTypeInfo(typeId).networkState;
        // Goes through setMac, so null becomes "" and letters are upper-cased.
        setMac(mac);
        this.ssid = ssid;
        this.password = psw;
        this.extraConfigs = expandConfigList;
        // Clears gateway endpoints from any earlier run, so a reused instance does not carry stale
        // values.
        this.mainGatewayDomain = "";
        this.mainGatewayPort = 0;
        this.accessGatewayDomain = "";
        this.accessGatewayPort = 0;
        this.ipMode = IpMode.DHCP_USED;
    }

    public String getDevId() {
        return this.devId;
    }

    public String getTypeId() {
        return this.typeId;
    }

    protected void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public com.galdarix.uhome.base.api.NetworkState getNetworkState() {
        return this.networkState;
    }

    protected void setNetworkState(com.galdarix.uhome.base.api.NetworkState networkState) {
        this.networkState = networkState;
    }

    public String getMac() {
        return this.mac;
    }

    /**
     * Normalises the input, e.g. "a1:b2:c3" is stored as "A1:B2:C3", and null is stored as "".
     */
    public void setMac(String mac) {
        if (mac == null) {
            mac = "";
        }
        this.mac = mac.toUpperCase();
    }

    protected String getSsid() {
        return this.ssid;
    }

    protected void setSsid(String ssid) {
        this.ssid = ssid == null ? "" : ssid;
    }

    public String getPassword() {
        return this.password;
    }

    protected void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    protected String getSubnetMask() {
        return this.subnetMask;
    }

    protected void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask == null ? "" : subnetMask;
    }

    protected String getDnsServer() {
        return this.dnsServer;
    }

    protected void setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer == null ? "" : dnsServer;
    }

    public String getRouterAddress() {
        return this.routerAddress;
    }

    public void setRouterAddress(String routerAddress) {
        this.routerAddress = routerAddress == null ? "" : routerAddress;
    }

    public String getRouterName() {
        return this.routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName == null ? "" : routerName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<ConfigApInfo> getExtraConfigs() {
        return this.extraConfigs;
    }

    protected void setExtraConfigs(List<ConfigApInfo> extraConfigs) {
        this.extraConfigs = extraConfigs;
    }

    protected void setIpMode(IpMode ipMode) {
        this.ipMode = ipMode;
    }

    public IpMode getIpMode() {
        return this.ipMode;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        // Prints only typeId, mac, the gateway endpoints and country; ssid, password, devId and
        // the other fields are left out.
        return "DeviceConfigInfo{" + "typeId=" + typeId + ", mac=" + mac
                + ", mainGatewayDomain=" + mainGatewayDomain
                + ", mainGatewayPort=" + mainGatewayPort
                + ", accessGatewayDomain=" + accessGatewayDomain
                + ", accessGatewayPort=" + accessGatewayPort
                + ", country=" + country + '}';
    }
}
