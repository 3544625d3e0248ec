package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import android.widget.CompoundButton;

/** The warning switch of a sensor's linkage page turns the linkage on or off. */
final class WarnSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SensorLinkagePage page;

    WarnSwitchListener(SensorLinkagePage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.warnSwitched(isChecked);
    }
}
