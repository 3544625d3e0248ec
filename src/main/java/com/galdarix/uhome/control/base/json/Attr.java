package com.galdarix.uhome.control.base.json;

/**
 * One attribute in a device report from the native layer.
 */
public class Attr {
    private String name;
    private String value;

    public Attr() {
    }

    public Attr(String name, String value) {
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
