package com.galdarix.uhome.control.noumenon.json.req;

import com.galdarix.uhome.control.base.json.req.DeviceOperReq;

/**
 * DeviceOperReq sent to this phone's own device server; from names the control path (3).
 */
public class OperReq extends DeviceOperReq implements NoumenonReq {
    private int from;

    @Override
    public void setFrom(int from) {
        this.from = from;
    }
}
