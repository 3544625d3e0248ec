/*
 * Holds the fields of the SoftAP config request as plain properties, sent through RequestSender
 * like any BasicReq. ConfigProtocol.registerSoftAP maps its answer to a bare BasicResp, so the
 * caller learns only whether it worked. No setter checks its input: null strings and zero ports
 * are stored as given.
 */
package com.galdarix.uhome.config.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Hands a device in SoftAP mode the network to join (apSsid/apPassword) and the gateways it is
 * to reach; answered with errNo alone.
 */
public class SoftapConfigReq extends BasicReq {

    private String typeId;
    private String apSsid;
    private String apPassword;
    /**
     * Same field as in SmartLinkConfigReq, whose comment gives 1 as the request for the cloud
     * whitelist.
     */
    private int security;
    /**
     * Main gateway the device is to reach once it has joined, with its port. The assistant domain
     * and port below give a second gateway.
     */
    private String mainDomain;
    private int mainDomainPort;
    private String country;
    /**
     * A String, not an IpMode: IpMode is sent by name in SoftAP config, so this takes the name of
     * DHCP_USED or STATIC_IP_USED.
     */
    private String dhcpType;
    private String assistantDomain;
    private int assistantDomainPort;
    /**
     * These four fields (ip, mask, gateway and dns) describe a static address, the case that
     * STATIC_IP_USED in dhcpType names.
     */
    private String ip;
    private String mask;
    private String gateway;
    private String dns;
    /**
     * Kept apart from apPassword, which is the key of the Wi-Fi network the device joins.
     */
    private String password;
    private String roomName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getApSsid() {
        return apSsid;
    }

    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getMainDomain() {
        return mainDomain;
    }

    public void setMainDomain(String mainDomain) {
        this.mainDomain = mainDomain;
    }

    public int getMainDomainPort() {
        return mainDomainPort;
    }

    public void setMainDomainPort(int mainDomainPort) {
        this.mainDomainPort = mainDomainPort;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDhcpType() {
        return dhcpType;
    }

    public void setDhcpType(String dhcpType) {
        this.dhcpType = dhcpType;
    }

    public String getAssistantDomain() {
        return assistantDomain;
    }

    public void setAssistantDomain(String assistantDomain) {
        this.assistantDomain = assistantDomain;
    }

    public int getAssistantDomainPort() {
        return assistantDomainPort;
    }

    public void setAssistantDomainPort(int assistantDomainPort) {
        this.assistantDomainPort = assistantDomainPort;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
