/*
 * Subclass that creates OpManager instances, wires their UserDeviceManager and BizRestClient from
 * a Context, and moves doOp onto BackgroundExecutor.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class OpManager_ extends OpManager {

    private Context context;

    private OpManager_(Context context) {
        this.context = context;
        init_();
    }

    /**
     * Returns a new instance on each call; nothing is shared between callers.
     */
    public static OpManager_ getInstance_(Context context) {
        return new OpManager_(context);
    }

    private void init_() {
        userDeviceManager = UserDeviceManager_.getInstance_(context);
        bizRestClient = BizRestClient_.getInstance_(context);
    }

    /**
     * Replaces the context and fetches both dependencies again from it.
     */
    public void rebind(Context context) {
        this.context = context;
        init_();
    }

    @Override
    public void doOp(final String mac, final String cmd, final String val, final RetCallback callback) {
        // The caller returns at once; the callback runs later on the executor's thread, and any
        // Throwable goes to the default uncaught-exception handler rather than to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OpManager_.super.doOp(mac, cmd, val, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
