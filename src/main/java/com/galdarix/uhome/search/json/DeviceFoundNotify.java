package com.galdarix.uhome.search.json;

import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.search.api.DeviceInfo;

/**
 * The native search found a device or heard news of it: {"cmd":"DeviceFoundNotify","device":{...}}.
 */
public class DeviceFoundNotify extends BasicNotify {

    private DeviceInfo device;

    public DeviceInfo getDevice() {
        return device;
    }
}
