/*
 * Control command for one device, pairing its id with a SmartControlDataDetail of arguments.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

public class SmartControlData {
    public String deviceId;
    public SmartControlDataDetail args;

    /**
     * args is printed through its own toString, or as "null" when unset.
     */
    @Override
    public String toString() {
        return "SmartControlData{" +
                "deviceId='" + deviceId + '\'' +
                ", args=" + args +
                '}';
    }
}
