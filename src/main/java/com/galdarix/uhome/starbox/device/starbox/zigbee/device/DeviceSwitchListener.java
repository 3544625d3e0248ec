/*
 * Forwards each change of the device switch to the page's deviceSwitched, passing only the new
 * checked state, so the page decides what the switch does.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import android.widget.CompoundButton;

/** The device switch of a sensor's linkage page. */
final class DeviceSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SensorLinkagePage page;

    DeviceSwitchListener(SensorLinkagePage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.deviceSwitched(isChecked);
    }
}
