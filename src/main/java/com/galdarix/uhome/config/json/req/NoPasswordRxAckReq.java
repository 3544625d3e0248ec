package com.galdarix.uhome.config.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Waits up to timeout seconds for the ack of the device devId (typeId) that joins without a
 * password.
 */
public class NoPasswordRxAckReq extends BasicReq {

    private String devId;
    private String typeId;
    private int timeout;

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
}
