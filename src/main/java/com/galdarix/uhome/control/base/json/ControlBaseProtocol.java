package com.galdarix.uhome.control.base.json;

import com.galdarix.uhome.control.base.json.notify.DeviceAlarmNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceAttrNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceStatusNotify;
import com.galdarix.uhome.control.base.notify.AlarmNotifier;
import com.galdarix.uhome.control.base.notify.AttrNotifier;
import com.galdarix.uhome.control.base.notify.StatusNotifier;

/**
 * Registers the device reports that every control path receives (attributes, alarms, online
 * state) with their handlers. The requests' answers are found by name (XxxReq to XxxResp).
 */
public final class ControlBaseProtocol {

    private ControlBaseProtocol() {
    }

    public static void register() {
        AttrNotifier.getInstance().register(DeviceAttrNotify.class);
        AlarmNotifier.getInstance().register(DeviceAlarmNotify.class);
        StatusNotifier.getInstance().register(DeviceStatusNotify.class);
    }
}
