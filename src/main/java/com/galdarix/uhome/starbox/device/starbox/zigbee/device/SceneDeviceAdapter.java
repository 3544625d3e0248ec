/*
 * Feeds the shared check-box grid with the air quality linkage page's zigbeeDevices list, read
 * from the page on every call, so changes there show after notifyDataSetChanged.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import java.util.List;

/** The device grid of the air quality sensor's linkage. */
class SceneDeviceAdapter extends ZigbeeDeviceGridAdapter {

    private final AirQualitySensorLinkageActivity page;

    SceneDeviceAdapter(AirQualitySensorLinkageActivity page) {
        super(page);
        this.page = page;
    }

    @Override
    List<ZigbeeDevice> devices() {
        return page.zigbeeDevices;
    }
}
