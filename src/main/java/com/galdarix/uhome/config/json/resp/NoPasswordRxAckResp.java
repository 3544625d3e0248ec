package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.base.json.BasicResp;

/**
 * The ack of a device that joined without a password.
 */
public class NoPasswordRxAckResp extends BasicResp {

    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
