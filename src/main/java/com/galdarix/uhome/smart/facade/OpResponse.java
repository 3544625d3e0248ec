package com.galdarix.uhome.smart.facade;

import java.util.ArrayList;
import java.util.List;

/**
 * A hosted device's answer to an operation: code (0 ok) and the attributes (or alarms) it
 * returns, e.g. all of them for getAllProperty.
 */
public class OpResponse {
    private final int code;
    private final ArrayList<NameValuePair> attrs;
    private final int sn;

    public OpResponse(int code, List<NameValuePair> attrs, int sn) {
        this.code = code;
        this.attrs = attrs == null ? new ArrayList<NameValuePair>() : new ArrayList<>(attrs);
        this.sn = sn;
    }

    public int getCode() {
        return code;
    }

    public int getErrNo() {
        return code;
    }

    public ArrayList<NameValuePair> getAttrs() {
        return attrs;
    }

    public List<NameValuePair> getData() {
        return attrs;
    }

    public int getSn() {
        return sn;
    }
}
