/*
 * Fans device events out to every registered DeviceEventListener through one shared singleton.
 * Each notice is wrapped in a Runnable and handed to the inherited post.
 */
package com.galdarix.uhome.search.notifier;

import com.galdarix.uhome.base.notify.BaseNotifier;
import com.galdarix.uhome.search.api.DeviceInfo;
import com.galdarix.uhome.search.notify.DeviceEventListener;

import java.util.ArrayList;

public class ScanNotifier extends BaseNotifier {

    ArrayList<DeviceEventListener> mListenerList = new ArrayList<DeviceEventListener>();

    private ScanNotifier() {
    }

    public void addListener(DeviceEventListener listener) {
        // Null listeners are dropped; the same listener added twice is called twice.
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

    /**
     * Implementation of singleton pattern.
     */
    public static ScanNotifier getInstance() {
        return ScanNotifierHolder.instance;
    }

    public void notifyDeviceFound(final DeviceInfo deviceInfo) {

        post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, not when the notice is posted, so
                // listeners added in between also receive it.
                for (DeviceEventListener listener : mListenerList) {
                    listener.notifyDeviceInfoChange(deviceInfo);
                }
            }
        });
    }

    public void notifyDeviceUpdate(final String deviceId, final int changeMask) {
        post(new Runnable() {
            @Override
            public void run() {
                for (DeviceEventListener listener : mListenerList) {
                    // An update is delivered through notifyDeviceDelete with the id and change
                    // mask passed through unchanged.
                    listener.notifyDeviceDelete(deviceId, changeMask);
                }
            }
        });

    }

    /**
     * Implementation of singleton pattern.
     */
    private static class ScanNotifierHolder {
        private static ScanNotifier instance = new ScanNotifier();
    }
}
