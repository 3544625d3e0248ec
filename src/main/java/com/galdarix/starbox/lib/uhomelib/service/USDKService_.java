/*
 * Wires the service's dependencies just before the base onCreate runs, pairs the database helper
 * opened there with a release in onDestroy, and moves startSdk onto a background thread. Callers
 * start the service through intent(context), which targets this subclass so that init_ runs.
 */
package com.galdarix.starbox.lib.uhomelib.service;

import android.content.Context;
import android.util.Log;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

import java.sql.SQLException;

/**
 * Fills the service's beans, preferences and DAOs before its onCreate runs, and runs startSdk off
 * the main thread.
 */
public final class USDKService_ extends USDKService {

    /**
     * Held between onCreate and onDestroy; ORMLite counts users of the helper, so each getHelper
     * here is matched by one releaseHelper in onDestroy.
     */
    private DatabaseHelper databaseHelper_;

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate() {
        // init_ must run before super.onCreate so that the base class finds its preferences,
        // managers and DAOs already set.
        init_();
        super.onCreate();
    }

    private void init_() {
        sdkPref = new SDkPref_(this);
        sdkManger = uPlusManager_.getInstance_(this);
        commonRestClient = CommonRestClient_.getInstance_(this);
        bizRestClient = BizRestClient_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // A DAO that cannot be created is only logged: that field is left unset and startup goes
        // on.
        try {
            deviceDao = new RuntimeExceptionDao(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("USDKService_", "Could not create DAO deviceDao", e);
        }
        try {
            deviceWarnInfoDao = new RuntimeExceptionDao(databaseHelper_.getDao(DeviceWarnInfo.class));
        } catch (SQLException e) {
            Log.e("USDKService_", "Could not create DAO deviceWarnInfoDao", e);
        }
    }

    @Override
    public void onDestroy() {
        // Gives up this service's use of the shared helper, and the reference is cleared so it is
        // not used after release.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    @Override
    void startSdk() {
        // The base startSdk runs on the BackgroundExecutor, so this call returns at once; any
        // Throwable goes to the default uncaught exception handler rather than being lost inside
        // the executor's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    USDKService_.super.startSdk();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, USDKService_.class);
        }
    }
}
