package com.galdarix.uhome.control.base.device;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls that the native control layer makes back into Java outside the request protocol: a cloud
 * user (its native handle) was created or changed, so the local layer must reload that user's
 * keys. Callbacks register here; the native side calls {@link #notifyUserUpdate}.
 */
public abstract class NativeCallbackHub {

    private static final CopyOnWriteArrayList<NativeCallbackHub> HUBS = new CopyOnWriteArrayList<>();
    private static volatile long handle;

    public abstract void onUserUpdate(long uid);

    public static void register(NativeCallbackHub hub) {
        if (hub != null) {
            HUBS.addIfAbsent(hub);
        }
    }

    /** The handle of the current cloud user; a user update for it goes to every registered hub. */
    public static void setHandle(long newHandle) {
        handle = newHandle;
        if (newHandle != 0) {
            notifyUserUpdate(newHandle);
        }
    }

    public static long getHandle() {
        return handle;
    }

    public static void notifyUserUpdate(long uid) {
        for (NativeCallbackHub hub : HUBS) {
            hub.onUserUpdate(uid);
        }
    }
}
