/*
 * Builds the one shared MCOperation on first request, bound to the application context, and
 * injects its manager before any caller receives it.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MCOperation_ extends MCOperation {
    
    private Context context_;
    private static MCOperation_ instance_;
    
    private MCOperation_(Context context) {
        context_ = context;
    }
    
    public static MCOperation_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value returned by OnViewChangedNotifier.replaceNotifier is restored once init_ has run.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeping the application context rather than the caller's means the instance does not
            // hold on to a short-lived context.
            instance_ = new MCOperation_(context.getApplicationContext());
            // Must run before the instance is returned, since every inherited method uses
            // mControlManager.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }
    
    private void init_() {
        mControlManager = uPlusManager_.getInstance_(context_);
    }
    
}
