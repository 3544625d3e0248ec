/*
 * Fans device notices out to every registered NotifyListener. Each of the three notify methods
 * wraps a loop over the listener list in a Runnable and hands it to post, inherited from
 * BaseNotifyDispatcher, so the listeners are called whenever post runs that Runnable. The single
 * instance comes from a holder class.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.uhome.base.notify.BaseNotifyDispatcher;
import com.galdarix.uhome.control.base.core.AlarmInfo;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.DeviceStatus2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotifyDispatcher extends BaseNotifyDispatcher {

    public static NotifyDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static NotifyDispatcher INSTANCE = new NotifyDispatcher();
    }

    private NotifyDispatcher() {
    }

    // services add themselves from the SDK's threads while a notice runs through the list
    List<NotifyListener> listeners = new CopyOnWriteArrayList<NotifyListener>();

    public void addListener(NotifyListener listener) {
        // Null listeners are dropped so the loops never call a method on null. Duplicates are not
        // checked, so a listener added twice gets each notice twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The parameters are final so the Runnable can capture them. Every listener receives the same
     * alarms list object.
     */
    public void notifyAlarms(final int to, final String devId, final List<AlarmInfo> alarms) {
        post(new Runnable() {

            @Override
            public void run() {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener added during
                // this loop is first called on the next notice.
                for (NotifyListener listener : listeners) {
                    listener.notifyAlarms(to, devId, alarms);
                }
            }
        });
    }

    public void notifyAttrs(final int to, final String devId, final List<AttrInfo> attrs) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NotifyListener listener : listeners) {
                    listener.notifyAttrs(to, devId, attrs);
                }
            }
        });
    }

    /**
     * The notifyAction value is passed through unchanged, and what it means is left to the
     * listeners.
     */
    public void notifyDeviceReport(final int to, final String devId, final DeviceStatus2 status, final int notifyAction) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NotifyListener listener : listeners) {
                    listener.notifyDeviceReport(to, devId, status, notifyAction);
                }
            }
        });
    }
}
