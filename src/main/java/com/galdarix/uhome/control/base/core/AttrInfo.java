/*
 * Holds one named device attribute. The constructor and setValue both turn a null value into an
 * empty string, so the value is never null.
 */
package com.galdarix.uhome.control.base.core;

/**
 * One device attribute: its name and current value.
 */
public class AttrInfo {
    private String name;
    private String value;

    public AttrInfo(String name, String value) {
        this.name = name;
        this.value = value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public String toString() {
        // Prints as name=value, so a null name prints as null=value.
        return name + "=" + value;
    }
}
