/*
 * Supplies one shared MCOperation: getInstance_ builds it on the first call from the application
 * context, then fills in mControlManager through init_.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MCOperation_
    extends MCOperation
{

    private Context context_;
    private static MCOperation_ instance_;

    private MCOperation_(Context context) {
        context_ = context;
    }

    public static MCOperation_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the instance is built and then restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MCOperation_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mControlManager = uPlusManager_.getInstance_(context_);
    }

}
