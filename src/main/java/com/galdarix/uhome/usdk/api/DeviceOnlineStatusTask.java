/*
 * Runnable that forwards one device's new online status, together with its int status code, to the
 * listener attached to that device.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

/**
 * 功能 :  设备在线下线任务类
 */
class DeviceOnlineStatusTask implements Runnable {
    final MainThreadEventRelay owner;
    final uSDKDevice device;
    final uSDKDeviceStatusConst status;
    final int code;

    DeviceOnlineStatusTask(MainThreadEventRelay owner, uSDKDevice device, uSDKDeviceStatusConst status, int code) {
        this.owner = owner;
        this.device = device;
        this.status = status;
        this.code = code;
    }

    @Override
    public void run() {
        // The device must be non-null, and its listener is read only now. The status and code pass
        // through exactly as the dispatcher received them. With no listener, the change is dropped
        // and a warning logs the device and sub-device ids.
        if (device.getDeviceListener() != null) {
            Logger.info("notify device online status change msg,device is:" + device.toString());
            device.getDeviceListener().onDeviceOnlineStatusChange(device, status, code);
        } else {
            Logger.warn("device <%s-%s> listener not register, so give up this device online status change msg", device.getDeviceId(), device.getSubDeviceId());
        }

    }
}
