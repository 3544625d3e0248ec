/*
 * Mutable name/value pair for operation requests. Both fields start null, and the setters accept
 * any value, null or empty included.
 */
package com.galdarix.uhome.control.base.json;

/**
 * One argument of a device operation request.
 */
public class OperArgs {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
