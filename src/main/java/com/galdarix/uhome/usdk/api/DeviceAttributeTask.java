/*
 * Runnable that passes one device's changed-attribute list, unmodified, to the listener attached
 * to that device.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import java.util.List;

/**
 * 功能 :  设备属性变化任务类
 */
class DeviceAttributeTask implements Runnable {
    final MainThreadEventRelay owner;
    final uSDKDevice device;
    final List attributes;

    DeviceAttributeTask(MainThreadEventRelay owner, uSDKDevice device, List attributes) {
        this.owner = owner;
        this.device = device;
        this.attributes = attributes;
    }

    @Override
    public void run() {
        // The device must not be null because it is dereferenced first. The listener is fetched
        // when the task runs; if there is none, the change is dropped with a warning carrying the
        // device and sub-device ids.
        if (device.getDeviceListener() != null) {
            Logger.info("notify device attr change msg,device is:" + device.toString());
            device.getDeviceListener().onDeviceAttributeChange(device, attributes);
        } else {
            Logger.warn("device <%s-%s> listener not register, so give up this device attr change msg", device.getDeviceId(), device.getSubDeviceId());
        }

    }
}
