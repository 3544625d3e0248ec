/*
 * Holds one lazily created StarBoxOperation, built on the application context, and assigns its
 * uPlusManager_ instance before first returning it.
 */
package com.galdarix.starbox.lib.uhomelib.udev.bizac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StarBoxOperation_
        extends StarBoxOperation {

    private Context context_;
    private static StarBoxOperation_ instance_;

    private StarBoxOperation_(Context context) {
        context_ = context;
    }

    public static StarBoxOperation_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is detached during construction and init_, then
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new StarBoxOperation_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mControlManager = uPlusManager_.getInstance_(context_);
    }

}
