/*
 * Builds the single shared StarBoxOperation on the first getInstance_ call, then fills its
 * injected uPlusManager field before handing it out.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StarBoxOperation_
    extends StarBoxOperation
{

    private Context context_;
    private static StarBoxOperation_ instance_;

    private StarBoxOperation_(Context context) {
        context_ = context;
    }

    public static StarBoxOperation_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's; the view notifier is swapped
            // out during construction and restored afterwards.
            instance_ = new StarBoxOperation_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Supplies the @Bean field.
        mControlManager = uPlusManager_.getInstance_(context_);
    }

}
