/*
 * Write-only request body with setters and no getters. Only the device id is checked, and a null
 * or empty one throws IllegalArgumentException.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Tells a device on the LAN which gateway (host and port) to report to; answered by a plain
 * result.
 */
public class DeviceSetGatewayReq extends BasicReq {
    private String devId;
    private String ip4hostaddress;
    /**
     * The device's own port and the gateway port are separate fields. Neither is range-checked,
     * and both stay 0 if never set.
     */
    private int port;
    private String gateway;
    private int gatewayport;
    private int security;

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

    /**
     * The gateway host is stored as given, null included.
     */
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setGatewayport(int gatewayport) {
        this.gatewayport = gatewayport;
    }

    public void setSecurity(int security) {
        this.security = security;
    }
}
