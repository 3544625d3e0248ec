/*
 * Runnable that passes a list of added devices to the uSDKDeviceManager singleton's listener. On
 * the dispatcher path, the list has already been filtered by device type and is not empty. With no
 * listener at run time, the event is dropped.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import java.util.List;

/**
 * 功能 :  增加设备任务类
 */
class DevicesAddedTask implements Runnable {
    final MainThreadEventRelay owner;
    final List devices;

    DevicesAddedTask(MainThreadEventRelay owner, List devices) {
        this.owner = owner;
        this.devices = devices;
    }

    @Override
    public void run() {
        if (uSDKDeviceManager.getSingleInstance().getDeviceManagerListener() == null) {
            Logger.info("DeviceManagerListener not register,so give up this devices add message");
            return;
        }
        Logger.info("notify devices add message");
        uSDKDeviceManager.getSingleInstance().getDeviceManagerListener().onDevicesAdd(devices);
    }
}
