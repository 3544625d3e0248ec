package com.galdarix.uhome.smart.facade;

/**
 * A hosted device's answer to an attribute write: code (0 ok) and the value it now has.
 */
public class WriteValue {
    private final int code;
    private final String value;
    private final int sn;

    public WriteValue(int code, String value, int sn) {
        this.code = code;
        this.value = value;
        this.sn = sn;
    }

    public int getCode() {
        return code;
    }

    public int getErrNo() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getSn() {
        return sn;
    }
}
