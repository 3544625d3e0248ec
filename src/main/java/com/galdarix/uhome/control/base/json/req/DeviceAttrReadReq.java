package com.galdarix.uhome.control.base.json.req;

/**
 * Reads one attribute of a device; answered by DeviceAttrReadResp.
 */
public class DeviceAttrReadReq extends DeviceReq {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("attribute name is empty");
        }
        this.name = name;
    }
}
