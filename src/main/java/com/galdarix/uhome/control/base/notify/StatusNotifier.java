/*
 * Takes each online-state notification in handleNotify and maps its numeric status to a
 * DeviceStatus2. It then passes that status, with the notify's control path, device id and error
 * number, to NotifyDispatcher before logging it.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.base.notify.BaseNotifyHandler;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import com.galdarix.uhome.control.base.json.notify.DeviceStatusNotify;

/**
 * Singleton handler that turns device online-state notifications into DeviceStatus2 reports for
 * NotifyDispatcher listeners: 1 is CONNECTED, anything else OFFLINE.
 */
public class StatusNotifier extends BaseNotifyHandler {

    private StatusNotifier() {
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * loading creates it only once.
     */
    private static class InstanceHolder {
        public static StatusNotifier INSTANCE = new StatusNotifier();
    }

    public static StatusNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void handleNotify(BasicNotify notify) {
        // The cast expects only DeviceStatusNotify to reach this handler; any other notify type
        // would throw ClassCastException.
        DeviceStatusNotify statusNotify = (DeviceStatusNotify) notify;
        DeviceStatus2 status = statusNotify.getStatus() == 1 ? DeviceStatus2.STATUS_CONNECTED : DeviceStatus2.STATUS_OFFLINE;
        NotifyDispatcher.getInstance().notifyDeviceReport(statusNotify.getTo(), statusNotify.getDevId(), status, statusNotify.getErrNo());
        Logger.log("notify device %s status %s", statusNotify.getDevId(), status);
    }
}
