package com.galdarix.uhome.base.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's global state listeners and its identity: version, release date, client id and the
 * log level that the lower layers follow.
 */
public class ListenerManager {

    public static final String VERSION = "3.2.0";
    public static final String RELEASE_DATE = "2016-06-30";

    private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private volatile int logLevel;

    private static class InstanceHolder {
        private static final ListenerManager instance = new ListenerManager();
    }

    public static ListenerManager getInstance() {
        return InstanceHolder.instance;
    }

    private ListenerManager() {
    }

    public void addStateListener(StateListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** A copy: listeners may be added or removed while the caller walks it. */
    public List<StateListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    /** Reports an error of the system (a lower layer gone) to every listener. */
    public void notifySystemError(ErrorConst error) {
        for (StateListener listener : listeners) {
            listener.onSystemError(error);
        }
    }

    public String getVersion() {
        return VERSION;
    }

    public String getReleaseDate() {
        return RELEASE_DATE;
    }

    public String getClientId() {
        return clientId;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
