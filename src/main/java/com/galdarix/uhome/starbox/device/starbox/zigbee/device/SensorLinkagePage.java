package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

/**
 * A sensor's linkage page with a warning switch and a device switch (air quality, dust).
 */
interface SensorLinkagePage {

    void warnSwitched(boolean on);

    void deviceSwitched(boolean on);
}
