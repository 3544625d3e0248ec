package com.galdarix.uhome.starbox.common.base;

import com.galdarix.uhome.starbox.common.events.LogOutEvent;

import de.greenrobot.event.EventBus;

/**
 * Tells the open V3 screens about the user's session: on log out every StarboxLightActivity
 * closes, so that the login screen is the only one left.
 */
public class AppManager {

    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void onUserLogout() {
        EventBus.getDefault().post(new LogOutEvent());
    }
}
