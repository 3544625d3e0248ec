/*
 * Holds the single IndoorParamManager instance and wires in its UserDeviceManager dependency.
 */
package com.galdarix.starbox.lib.uhomelib.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndoorParamManager_ extends IndoorParamManager {

    private Context context_;

    private IndoorParamManager_(Context context) {
        context_ = context;
    }

    /**
     * Creates the instance on the first call only and keeps the application context rather than
     * the caller's. It clears the OnViewChangedNotifier during construction and restores the
     * previous one afterwards.
     */
    public static IndoorParamManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new IndoorParamManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        userDeviceManager = UserDeviceManager_.getInstance_(context_);
    }

    private static IndoorParamManager_ instance_;

}
