/*
 * Runnable that delivers a parent device's new sub-device list to the listener attached to that
 * parent device.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import java.util.ArrayList;

class SubDeviceListTask implements Runnable {
    final MainThreadEventRelay owner;
    final uSDKDevice device;
    final ArrayList subDevices;

    SubDeviceListTask(MainThreadEventRelay owner, uSDKDevice device, ArrayList subDevList) {
        this.owner = owner;
        this.device = device;
        this.subDevices = subDevList;
    }

    @Override
    public void run() {
        // The parent device must be non-null and its listener is read at run time. The raw
        // ArrayList is passed on as received; the dispatcher has already refused null or empty
        // lists. With no listener, only a warning naming the device id is written.
        if (device.getDeviceListener() != null) {
            Logger.info("notify device sub dev list change,device is:" + device.toString());
            device.getDeviceListener().onSubDeviceListChange(device, subDevices);
        } else {
            Logger.warn("device <%s> listener not register, so give up this device sub dev list change.", device.getDeviceId());
        }
    }
}
