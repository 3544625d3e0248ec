/*
 * Runnable that passes a list of removed devices to the uSDKDeviceManager singleton's listener. On
 * the dispatcher path, the list has already been filtered by type and is non-empty. If no listener
 * is registered when the task runs, the removal is logged and discarded.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import java.util.List;

/**
 * 功能 :   移除设备任务类
 */
class DevicesRemovedTask implements Runnable {
    final MainThreadEventRelay owner;
    final List devices;

    DevicesRemovedTask(MainThreadEventRelay owner, List devices) {
        this.owner = owner;
        this.devices = devices;
    }

    @Override
    public void run() {
        if (uSDKDeviceManager.getSingleInstance().getDeviceManagerListener() == null) {
            Logger.info("DeviceManagerListener not register,so give up this devices remove message");
            return;
        }
        Logger.info("notify devices remove message");
        uSDKDeviceManager.getSingleInstance().getDeviceManagerListener().onDevicesRemove(devices);
    }
}
