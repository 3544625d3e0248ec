/*
 * Keeps one process-wide list of LocalControlListener and passes each login or logout event to
 * every listener, in the order they were added. The single instance is created lazily by the
 * holder class on the first getInstance call.
 */
package com.galdarix.uhome.control.local.listener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the local control path; the local native layer reports through it.
 */
public class LocalListenerManager {

    /**
     * Copy-on-write lets the notify loops run while listeners are being added, because each loop
     * walks a snapshot.
     */
    private final CopyOnWriteArrayList<LocalControlListener> listeners = new CopyOnWriteArrayList<>();

    private static class InstanceHolder {
        private static final LocalListenerManager INSTANCE = new LocalListenerManager();
    }

    public static LocalListenerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LocalListenerManager() {
    }

    public void addListener(LocalControlListener listener) {
        if (listener != null) {
            // Null is ignored, and the same listener is kept only once.
            listeners.addIfAbsent(listener);
        }
    }

    public void notifyLogin(String deviceId, int result) {
        for (LocalControlListener listener : listeners) {
            listener.onDeviceLogin(deviceId, result);
        }
    }

    public void notifyLogout(String deviceId) {
        for (LocalControlListener listener : listeners) {
            listener.onDeviceLogout(deviceId);
        }
    }
}
