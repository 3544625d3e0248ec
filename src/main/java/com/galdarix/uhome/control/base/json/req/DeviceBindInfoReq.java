/*
 * Write-only request body with setters but no getters. Only the device id and the token are
 * checked, and each throws IllegalArgumentException when null or empty.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Asks a device on the LAN for its bind info, with the user's bind token; answered by
 * DeviceBindInfoResp.
 */
public class DeviceBindInfoReq extends BasicReq {
    private String devId;
    private String ip4hostaddress;
    /**
     * Port and security are stored as given, with no range check, and stay 0 if never set.
     */
    private int port;
    private String token;
    private int security;
    /**
     * The protocol type and the IPv4 address are also stored as given, null included.
     */
    private String devProtocolType;

    public void setDevId(String devId) {
        if (devId == null || devId.isEmpty()) {
            throw new IllegalArgumentException("device id is empty");
        }
        this.devId = devId;
    }

    public void setIp4hostaddress(String ip4hostaddress) {
        this.ip4hostaddress = ip4hostaddress;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("bind token is empty");
        }
        this.token = token;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setDevProtocolType(String devProtocolType) {
        this.devProtocolType = devProtocolType;
    }
}
