package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.uhome.base.json.BasicResp;

/**
 * Answer to DeviceAttrReadReq: the value read, or the device's reason when it rejected the read.
 */
public class DeviceAttrReadResp extends BasicResp {
    private String value;
    private int reason;

    public String getValue() {
        return value;
    }

    public int getReason() {
        return reason;
    }
}
