/*
 * Lazily creates one shared WifiAdmin bound to the application context, and fills its inherited
 * mWifiManager field before returning it.
 */
package com.galdarix.starbox.lib.uhomelib.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WifiAdmin_
    extends WifiAdmin
{

    private static WifiAdmin_ instance_;
    private Context context_;

    private WifiAdmin_(Context context) {
        context_ = context;
    }

    public static WifiAdmin_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the instance is built and restored afterwards, so
            // building it registers nothing with whichever notifier was active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WifiAdmin_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // "wifi" is the same key as Context.WIFI_SERVICE.
        mWifiManager = ((WifiManager) context_.getSystemService("wifi"));
    }

}
