package com.galdarix.uhome.search.api;

/**
 * A listener to the devices LAN search knows (see {@link DeviceCallback}).
 */
public interface DeviceListener extends DeviceCallback {
}
