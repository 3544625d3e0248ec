package com.galdarix.uhome.control.local.core;

import com.galdarix.uhome.control.local.listener.LocalControlListener;
import com.galdarix.uhome.control.local.listener.LocalListenerManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * The device manager's handle on the local control path: it hears the result of each local
 * device login (onCallback) through the listener it sets.
 */
public class LocalManager {

    private volatile IuSDKCallback listener;

    private static class InstanceHolder {
        private static final LocalManager INSTANCE = new LocalManager();
    }

    public static LocalManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LocalManager() {
        LocalListenerManager.getInstance().addListener(new LocalControlListener() {
            @Override
            public void onDeviceLogin(String deviceId, int result) {
                IuSDKCallback current = listener;
                if (current != null) {
                    current.onCallback(uSDKErrorConst.getInstance(result));
                }
            }
        });
    }

    public void setListener(IuSDKCallback listener) {
        this.listener = listener;
    }
}
