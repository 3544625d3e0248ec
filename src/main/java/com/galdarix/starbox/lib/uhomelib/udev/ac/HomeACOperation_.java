/*
 * Holds one shared HomeACOperation_ instance, created on the first getInstance_ call with the
 * application context. The constructor is private, so getInstance_ is the only way to get an
 * instance. init_ then injects mControlManager from the uPlusManager_ singleton.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeACOperation_
        extends HomeACOperation {

    private static HomeACOperation_ instance;
    private Context context;

    private HomeACOperation_(Context context) {
        this.context = context;
    }

    public static HomeACOperation_ getInstance_(Context context) {
        if (instance == null) {
            // The view-change notifier is cleared during construction and restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new HomeACOperation_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        mControlManager = uPlusManager_.getInstance_(context);
    }

}
