/*
 * Feeds the shared check-box grid with the dust sensor linkage page's devices list, read from the
 * page on every call, so changes there show after notifyDataSetChanged.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import java.util.List;

/** The device grid of the dust sensor's linkage. */
class DeviceAdapter extends ZigbeeDeviceGridAdapter {

    private final DustSensorLinkageActivity page;

    DeviceAdapter(DustSensorLinkageActivity page) {
        super(page);
        this.page = page;
    }

    @Override
    List<ZigbeeDevice> devices() {
        return page.devices;
    }
}
