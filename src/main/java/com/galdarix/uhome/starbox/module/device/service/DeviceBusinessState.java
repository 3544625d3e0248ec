package com.galdarix.uhome.starbox.module.device.service;

/**
 * One business state of a device as the query answers it: a name (see BusinessProperty) and its
 * value.
 */
public class DeviceBusinessState {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
