package com.galdarix.uhome.config.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Starts SmartLink: the device with devId (any when empty) and typeId is to join apSsid with
 * apPassword within timeout seconds; security 1 asks for the cloud whitelist.
 */
public class SmartLinkConfigReq extends BasicReq {

    private String apSsid;
    private String apPassword;
    private String devId;
    private String typeId;
    private int timeout;
    private int security;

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

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }
}
