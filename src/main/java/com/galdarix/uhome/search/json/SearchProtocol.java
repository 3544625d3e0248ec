/*
 * Routes the two notifications of the native search to ScanNotifier through one static handler.
 * Found devices go to notifyDeviceFound and leaves go to notifyDeviceUpdate. register() attaches
 * the handler to both notification classes.
 */
package com.galdarix.uhome.search.json;

import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.base.notify.BaseNotifyHandler;
import com.galdarix.uhome.search.notifier.ScanNotifier;

/**
 * The notifications of the native search; each goes to the ScanNotifier's listeners.
 */
public final class SearchProtocol {

    /**
     * Built once when the class loads and shared by both registrations in register().
     */
    private static final BaseNotifyHandler HANDLER = new BaseNotifyHandler() {
        @Override
        protected void handleNotify(BasicNotify notify) {
            if (notify instanceof DeviceFoundNotify) {
                DeviceFoundNotify found = (DeviceFoundNotify) notify;
                // A found notification with no device, or a device without an id, is dropped
                // without a trace.
                if (found.getDevice() != null && found.getDevice().getDeviceId() != null) {
                    ScanNotifier.getInstance().notifyDeviceFound(found.getDevice());
                }
            } else if (notify instanceof DeviceLeaveNotify) {
                DeviceLeaveNotify leave = (DeviceLeaveNotify) notify;
                // The id and event are passed on unchanged; no null check is made on devId here.
                ScanNotifier.getInstance().notifyDeviceUpdate(leave.getDevId(), leave.getEvt());
            }
        }
    };

    private SearchProtocol() {
    }

    public static void register() {
        HANDLER.register(DeviceFoundNotify.class);
        HANDLER.register(DeviceLeaveNotify.class);
    }
}
