/*
 * Singleton broadcast receiver that follows screen on and off broadcasts. It records the latest
 * state in screenOn and forwards it to each registered StateListener through onScreenChanged. Any
 * other action is only logged and changes nothing.
 */
package com.galdarix.uhome.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ListenerManager;
import com.galdarix.uhome.base.api.StateListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SystemEventReceiver extends BroadcastReceiver {

    /**
     * Starts true, so isScreenOn reports true until a screen-off broadcast has been received.
     */
    private AtomicBoolean screenOn = new AtomicBoolean(true);

    private static class InstanceHolder {
        private static SystemEventReceiver instance = new SystemEventReceiver();
    }

    private SystemEventReceiver() {
    }

    public static SystemEventReceiver getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("SystemEventReceiver.onReceive " + action);

        // The listener list is fetched once per broadcast, before the flag is updated and the loop
        // runs.
        List<StateListener> listeners = ListenerManager.getInstance().getListeners();
        // screenOn is updated before the listeners are notified, so the flag follows every screen
        // broadcast even when no listener is registered.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn.set(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn.set(false);
        }
        for (StateListener listener : listeners) {
            if (listener != null) {
                // Null entries in the listener list are skipped.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenChanged(true);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenChanged(false);
                }
            }
        }
    }

    public boolean isScreenOn() {
        return screenOn.get();
    }
}
