package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.uhome.base.json.BasicResp;

/**
 * Answer to DeviceBindInfoReq: the device's bind info.
 */
public class DeviceBindInfoResp extends BasicResp {
    private String info;

    public String getInfo() {
        return info;
    }
}
