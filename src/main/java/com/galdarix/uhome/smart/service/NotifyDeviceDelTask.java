/*
 * Delivers one device-removed event to one CloudStateListener when run. notifyDeviceDel builds one
 * per registered listener and queues it on MainThreadQueue, so delivery happens when that queue
 * processes it, not inside the deleting code.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.smart.facade.listener.CloudStateListener;

class NotifyDeviceDelTask implements Runnable {
    final SmartDeviceService service;
    final CloudStateListener listener;
    final String devId;

    NotifyDeviceDelTask(SmartDeviceService service, CloudStateListener listener, String devId) {
        this.service = service;
        this.listener = listener;
        this.devId = devId;
    }

    @Override
    public void run() {
        Logger.info("notifyDeviceDel to <%s> with <%s>", listener, devId);
        listener.onDeviceDel(devId); // 直接回调类似观察者模式
    }
}
