/*
 * Feeds the shared check-box grid with the infrared linkage page's deviceItems list, read from the
 * page on every call, so changes there show after notifyDataSetChanged.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import java.util.List;

/** The device grid of the infrared sensor's linkage. */
class LinkageDeviceAdapter extends ZigbeeDeviceGridAdapter {

    private final InfraRedLinkageActivity page;

    LinkageDeviceAdapter(InfraRedLinkageActivity page) {
        super(page);
        this.page = page;
    }

    @Override
    List<ZigbeeDevice> devices() {
        return page.deviceItems;
    }
}
