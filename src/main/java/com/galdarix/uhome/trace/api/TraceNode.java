package com.galdarix.uhome.trace.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One step of a traced business (config, bind, ...): its name, protocol and key/value details
 * (keys of {@link TraceProtocolConst}). A null value leaves the key out.
 */
public class TraceNode {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void setBusinessName(String name) {
        add(TraceProtocolConst.PRO_BUSINESS_NAME, name);
    }

    public String getBusinessName() {
        return values.get(TraceProtocolConst.PRO_BUSINESS_NAME);
    }

    public void setProtocol(String protocol) {
        add(TraceProtocolConst.PRO_PROTOCOL, protocol);
    }

    public TraceNode add(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    /** The details as the analytics event carries them. */
    public HashMap<String, String> toMap() {
        return new HashMap<String, String>(values);
    }

    Map<String, String> values() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
