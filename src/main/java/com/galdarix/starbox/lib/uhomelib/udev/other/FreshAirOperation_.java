/*
 * Singleton for FreshAirOperation that builds the one instance on first request, using the
 * application context, and injects the uPlusManager singleton.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreshAirOperation_
    extends FreshAirOperation
{
    private Context context_;
    private static FreshAirOperation_ instance_;

    private FreshAirOperation_(Context context) {
        context_ = context;
    }

    public static FreshAirOperation_ getInstance_(Context context) {
        if (instance_ == null) {
            // View-change notifications are switched off while the instance is built, and the
            // earlier notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FreshAirOperation_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mControlManager = uPlusManager_.getInstance_(context_);
    }

}
