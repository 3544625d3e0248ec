/*
 * Keeps one lazily created SceneSingleBean_ per process, built on the application context so it
 * does not hold an activity. While the bean is built the current OnViewChangedNotifier is cleared
 * and then restored, so its construction cannot register on a caller's notifier.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SceneSingleBean_
    extends SceneSingleBean
{

    private Context context_;
    private static SceneSingleBean_ instance_;

    private SceneSingleBean_(Context context) {
        context_ = context;
    }

    public static SceneSingleBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier contextNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new SceneSingleBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(contextNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
