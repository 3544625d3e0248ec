package com.galdarix.uhome.config.api;

/**
 * How a device gets its address on the home network; sent by name in SoftAP config.
 */
public enum IpMode {
    DHCP_USED,
    STATIC_IP_USED
}
