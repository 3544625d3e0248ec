package com.galdarix.uhome.smart.facade;

/**
 * A hosted device's answer to an attribute read: code (0 ok, else the device's error), the
 * attribute value, and the request's sn.
 */
public class ReadResponse {
    private final int code;
    private final String attr;
    private final int sn;

    public ReadResponse(int code, String attr, int sn) {
        this.code = code;
        this.attr = attr;
        this.sn = sn;
    }

    public int getCode() {
        return code;
    }

    public int getErrNo() {
        return code;
    }

    /** The value read. */
    public String getAttr() {
        return attr;
    }

    public String getValue() {
        return attr;
    }

    public int getSn() {
        return sn;
    }
}
