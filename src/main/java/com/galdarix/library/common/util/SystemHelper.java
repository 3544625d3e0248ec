/*
 * Registers the shared SystemEventReceiver for screen on and off broadcasts and unregisters it on
 * stop. monitorContext records the context holding the registration and marks monitoring as
 * active. Both methods are synchronized on the class, so a start and a stop cannot interleave.
 */
package com.galdarix.library.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.service.SystemEventReceiver;

/**
 * Starts and stops the watch on the phone's screen state while the SDK runs: the screen on/off
 * broadcasts go to {@link SystemEventReceiver}, which tells the state listeners.
 */
public final class SystemHelper {

    /**
     * Null while no receiver is registered; it is set only after registerReceiver returns.
     */
    private static Context monitorContext;

    private SystemHelper() {
    }

    public static synchronized void startDeviceMonitor(Context context) {
        // A second start is ignored while monitoring runs, so the receiver is never registered
        // twice.
        if (context == null || monitorContext != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The application context keeps the registration alive after a calling activity ends.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.registerReceiver(SystemEventReceiver.getInstance(), filter);
        monitorContext = app;
        Logger.debug("device monitor started");
    }

    public static synchronized void stopDeviceMonitor() {
        if (monitorContext == null) {
            return;
        }
        try {
            // The receiver must be unregistered from the same context that registered it, which is
            // why that context is stored.
            monitorContext.unregisterReceiver(SystemEventReceiver.getInstance());
        } catch (IllegalArgumentException e) {
            Logger.warn("device monitor was not registered");
        }
        monitorContext = null;
        Logger.debug("device monitor stopped");
    }
}
