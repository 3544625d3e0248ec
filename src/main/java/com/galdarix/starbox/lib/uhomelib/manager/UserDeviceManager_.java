/*
 * Holds the single UserDeviceManager instance, created with the application context, and fills in
 * its preference store and uPlusManager before returning it.
 */
package com.galdarix.starbox.lib.uhomelib.manager;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDeviceManager_ extends UserDeviceManager {

    private Context context_;

    private UserDeviceManager_(Context context) {
        context_ = context;
    }

    public static UserDeviceManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The OnViewChangedNotifier is cleared during construction and the previous one is
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserDeviceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Builds SDkPref_ on the stored application context and takes the shared uPlusManager_
     * instance.
     */
    private void init_() {
        pref = new SDkPref_(context_);
        sdkManager = uPlusManager_.getInstance_(context_);
    }

    private static UserDeviceManager_ instance_;

}
