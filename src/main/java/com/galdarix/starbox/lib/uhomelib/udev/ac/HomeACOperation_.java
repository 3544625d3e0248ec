package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.f.c;

public final class HomeACOperation_
        extends HomeACOperation {

    private static HomeACOperation_ instance;
    private Context context;

    private HomeACOperation_(Context context) {
        this.context = context;
    }

    /**
     * The instance is created once and then reused. Later context arguments are ignored.
     */
    public static HomeACOperation_ getInstance_(Context context) {
        if (instance == null) {
            c previousScope = c.a((c) null);
            // Only the application context is kept, so the singleton does not hold on to the
            // caller's context.
            instance = new HomeACOperation_(context.getApplicationContext());
            instance.init_();
            c.a(previousScope);
        }
        return instance;
    }

    private void init_() {
        // The manager is taken from its own singleton factory with the same context.
        mControlManager = uPlusManager_.getInstance_(context);
    }

}
