/*
 * Carries the id of a device that left and an event code; SearchProtocol passes both on to
 * ScanNotifier.notifyDeviceUpdate.
 */
package com.galdarix.uhome.search.json;

import com.galdarix.uhome.base.json.BasicNotify;

/**
 * A device left the LAN: {"cmd":"DeviceLeaveNotify","devId":"...","evt":65537}.
 */
public class DeviceLeaveNotify extends BasicNotify {

    private String devId;
    private int evt;

    public String getDevId() {
        return devId;
    }

    public int getEvt() {
        return evt;
    }
}
