/*
 * Carries the name and value to write, each checked as it is set: the name must be non-empty and
 * the value non-null.
 */
package com.galdarix.uhome.control.base.json.req;

/**
 * Writes one attribute of a device; answered by DeviceAttrWriteResp.
 */
public class DeviceAttrWriteReq extends DeviceReq {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("attribute name is empty");
        }
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * An empty string passes here, unlike an empty name, so a value can be written as empty.
     */
    public void setValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException("attribute value is null");
        }
        this.value = value;
    }
}
