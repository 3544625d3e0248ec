/*
 * Runnable that tells each device in a list, through the device's own listener, that its base info
 * changed.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import java.util.List;

/**
 * 功能 :   设备数据任务类
 */
class DeviceBaseInfoTask implements Runnable {
    final MainThreadEventRelay owner;
    final List devices;

    DeviceBaseInfoTask(MainThreadEventRelay owner, List devices) {
        this.owner = owner;
        this.devices = devices;
    }

    @Override
    public void run() {
        // The raw list is cast to List<uSDKDevice>. Devices are handled one at a time, so a device
        // without a listener is skipped with a warning while the loop goes on, and an empty list
        // does nothing.
        for (uSDKDevice device : (List<uSDKDevice>) devices) {
            if (device.getDeviceListener() != null) {
                Logger.info("notify base info changes ,device is:" + device.toString());
                device.getDeviceListener().onDeviceBaseInfoChange(device);
            } else {
                Logger.warn("device <%s> listener not register, so give up this device base info msg", device.getDeviceId());
            }


        }
    }
}
