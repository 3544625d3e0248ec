package com.galdarix.uhome.control.base.json;

/**
 * One alarm in a device report from the native layer.
 */
public class Alarm {
    private String name;
    private String value;

    public Alarm() {
    }

    public Alarm(String name, String value) {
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
