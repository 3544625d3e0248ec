package com.galdarix.uhome.control.noumenon.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Connects to (type 0) or disconnects from (type 1) a device of this phone's own device server.
 */
public class ConnectReq extends BasicReq implements NoumenonReq {
    private String devId;
    private int type;
    private int from;

    public void setDevId(String devId) {
        if (devId == null || devId.isEmpty()) {
            throw new IllegalArgumentException("device id is empty");
        }
        this.devId = devId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setFrom(int from) {
        this.from = from;
    }
}
