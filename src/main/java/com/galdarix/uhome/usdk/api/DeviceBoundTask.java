/*
 * Runnable that reports a newly bound device id to the uSDKDeviceManager singleton's listener.
 * Only the id travels, because the relay drops the family argument before building this task. With
 * no listener registered at run time, the event is logged and discarded.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

/**
 * 功能 :  设备绑定任务类
 */
class DeviceBoundTask implements Runnable {
    final MainThreadEventRelay owner;
    final String devId;

    DeviceBoundTask(MainThreadEventRelay owner, String devId) {
        this.owner = owner;
        this.devId = devId;
    }

    @Override
    public void run() {
        if (uSDKDeviceManager.getSingleInstance().getDeviceManagerListener() == null) {
            Logger.info("DeviceManagerListener not register,so give up this devices binded message");
            return;
        }
        Logger.info("notify device binded message,devId is : " + devId);
        uSDKDeviceManager.getSingleInstance().getDeviceManagerListener().onDeviceBind(devId);
    }
}
