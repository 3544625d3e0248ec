package com.galdarix.uhome.starbox.common;

/**
 * Names of the intent extras that the V3 screens pass one another.
 */
public class ExtraKey {

    public static final String DEVICE_TYPE_ID = "device_type_id";
    public static final String DEVICE_DEVMAC = "device_devmac";
}
