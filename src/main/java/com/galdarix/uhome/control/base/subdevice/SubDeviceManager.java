package com.galdarix.uhome.control.base.subdevice;

import com.galdarix.uhome.control.base.core.ControlDevice;

import java.util.ArrayList;

/**
 * Sub-device bookkeeping of a control device. A main (complex) device holds the list of its
 * sub-devices and has index 0; a sub-device holds its own index (above 0) and no list.
 */
public class SubDeviceManager {
    private int subId;
    private ArrayList<ControlDevice> subDeviceList;

    public void initAsMainDevice() {
        subId = 0;
        subDeviceList = new ArrayList<>();
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    /** Null for a sub-device; a copy, as the list grows on the threads that report devices. */
    public synchronized ArrayList<ControlDevice> getSubDeviceList() {
        return subDeviceList == null ? null : new ArrayList<>(subDeviceList);
    }

    public synchronized void addSubDevice(ControlDevice device) {
        if (subDeviceList != null && device != null && !subDeviceList.contains(device)) {
            subDeviceList.add(device);
        }
    }
}
