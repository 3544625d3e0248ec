package com.galdarix.uhome.starbox.device.starbox.zigbee;

/**
 * A ZigBee sub-device in a sensor's linkage list: its id (the part after "Zn-" in the zigbee_pref
 * key), the stored value and whether it is linked.
 */
public class ZigbeeDevice {

    public String id;

    public String value;

    public boolean checked;
}
