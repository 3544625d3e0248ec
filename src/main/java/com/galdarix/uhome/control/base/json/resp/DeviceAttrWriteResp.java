package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.uhome.base.json.BasicResp;

/**
 * Answer to DeviceAttrWriteReq. reason is the device's own code when it rejected the command.
 */
public class DeviceAttrWriteResp extends BasicResp {
    private int reason;

    public int getReason() {
        return reason;
    }
}
