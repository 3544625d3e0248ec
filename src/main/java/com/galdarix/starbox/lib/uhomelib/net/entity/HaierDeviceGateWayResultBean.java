/*
 * Result bean that adds an app id and agAddr to the base fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class HaierDeviceGateWayResultBean extends HaierBaseResultBean {
    /**
     * 应用ID
     */
    public String appId;
    public String agAddr;
}
