/*
 * Keeps one shared CityDatabase_ for the process, created on the first getInstance_ call from the
 * application context rather than the caller's context.
 */
package com.galdarix.uhome.starbox.device.city;

import android.content.Context;

public final class CityDatabase_
    extends CityDatabase
{

    private static CityDatabase_ instance_;
    private Context context_;

    private CityDatabase_(Context context) {
        super(context);
        context_ = context;
    }

    public static CityDatabase_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and restored
            // afterwards.
            org.androidannotations.api.view.OnViewChangedNotifier contextScopeToken_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CityDatabase_(context.getApplicationContext());
            instance_.init_();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(contextScopeToken_);
        }
        return instance_;
    }

    private void init_() {
    }

}
