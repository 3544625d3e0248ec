/*
 * Runnable that passes one device's alarm list to that device's own listener.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import java.util.List;

/**
 * 功能 :  设备告警任务类
 */
class DeviceAlarmTask implements Runnable {
    final MainThreadEventRelay owner;
    final uSDKDevice device;
    final List alarms;

    DeviceAlarmTask(MainThreadEventRelay owner, uSDKDevice device, List alarms) {
        this.owner = owner;
        this.device = device;
        this.alarms = alarms;
    }

    @Override
    public void run() {
        // The device must not be null because it is dereferenced before any check. The listener is
        // read from the device at run time; with none, the alarms are dropped and the warning
        // names both the device id and the sub-device id.
        if (device.getDeviceListener() != null) {
            Logger.info("notify device alarm msg,device is:" + device.toString());
            device.getDeviceListener().onDeviceAlarm(device, alarms);
        } else {
            Logger.warn("device <%s-%s> listener not register, so give up this alarm msg", device.getDeviceId(), device.getSubDeviceId());
        }
    }
}
