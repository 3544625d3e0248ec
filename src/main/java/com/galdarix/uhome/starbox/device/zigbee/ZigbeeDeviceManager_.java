/*
 * Builds one shared ZigbeeDeviceManager on the application context and fills its preference and
 * SceneManager fields in init_ before first use.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZigbeeDeviceManager_
    extends ZigbeeDeviceManager
{

    private static ZigbeeDeviceManager_ instance_;
    private Context context_;

    private ZigbeeDeviceManager_(Context context) {
        context_ = context;
    }

    public static ZigbeeDeviceManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set to null during construction and restored afterwards.
            OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context keeps the singleton from holding the caller's context.
            instance_ = new ZigbeeDeviceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousScope);
        }
        return instance_;
    }

    private void init_() {
        sharePref = new SDkPref_(context_);
        sceneManager = SceneManager_.getInstance_(context_);
    }

}
