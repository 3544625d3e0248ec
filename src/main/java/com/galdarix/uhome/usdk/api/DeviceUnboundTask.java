/*
 * Runnable that reports an unbound device id to the uSDKDeviceManager singleton's listener,
 * without the family the dispatcher carried. If that listener is missing when the task runs, the
 * event is logged at info level and dropped.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

/**
 * 功能 :   解绑设备任务类
 */
class DeviceUnboundTask implements Runnable {
    final MainThreadEventRelay owner;
    final String devId;

    DeviceUnboundTask(MainThreadEventRelay owner, String devId) {
        this.owner = owner;
        this.devId = devId;
    }

    @Override
    public void run() {
        if (uSDKDeviceManager.getSingleInstance().getDeviceManagerListener() == null) {
            Logger.info("DeviceManagerListener not register,so give up this devices unbinded message");
            return;
        }
        Logger.info("notify device unbinded message,devId is : " + devId);
        uSDKDeviceManager.getSingleInstance().getDeviceManagerListener().onDeviceUnBind(devId);
    }
}
