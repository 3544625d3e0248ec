/*
 * Mutable name/value pair with an empty constructor and one taking both fields. Nothing is
 * checked, so either field may be null.
 */
package com.galdarix.uhome.control.base.model;

/**
 * One named argument of a device command or operation.
 */
public class Argument {
    private String name;
    private String value;

    public Argument() {
    }

    public Argument(String name, String value) {
        this.name = name;
        this.value = value;
    }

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

    @Override
    public String toString() {
        // Prints as name=value, and a null field prints as the word null, for example null=on.
        return name + "=" + value;
    }
}
