package com.galdarix.uhome.control.noumenon.json.req;

import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;

/**
 * DeviceAttrReadReq sent to this phone's own device server; from names the control path (3).
 */
public class ReadAttrReq extends DeviceAttrReadReq implements NoumenonReq {
    private int from;

    @Override
    public void setFrom(int from) {
        this.from = from;
    }
}
