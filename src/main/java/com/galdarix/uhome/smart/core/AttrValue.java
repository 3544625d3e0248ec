package com.galdarix.uhome.smart.core;

/**
 * One name/value pair as the native device server reports it.
 */
public class AttrValue {
    private final String name;
    private final String value;

    public AttrValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
