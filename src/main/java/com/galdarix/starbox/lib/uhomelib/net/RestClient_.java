/*
 * Concrete subclass of RestClient that fills its inherited collaborators and DAOs from an Android
 * Context and moves callback work onto the right thread. The private constructor stores the
 * context and calls init_. init_ builds the preferences, managers, REST service and eight ORMLite
 * DAOs, then calls setErrorHandler. The three request-result overrides post the superclass logic
 * to a main-thread Handler, while reGetAccessToken runs the superclass logic on a
 * BackgroundExecutor thread. rebind swaps the context, releases the database helper and repeats
 * init_, so every field is rebuilt against the new context.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceAttribute;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceStatus;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceVersion;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.SmartLinkVersion;
import com.galdarix.starbox.lib.uhomelib.net.internal.GenericRestErrorHandler_;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.ResponseEntity;

public final class RestClient_
    extends RestClient
{

    /**
     * rebind replaces this before init_ runs again, so the collaborators are rebuilt from the
     * newest context.
     */
    private Context context_;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Each init_ acquires one helper from OpenHelperManager, and rebind releases one before
     * acquiring again, which keeps ORMLite's usage count balanced.
     */
    private DatabaseHelper databaseHelper_;

    private RestClient_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call rather than a shared one, and each instance acquires
     * its own helper reference.
     */
    public static RestClient_ getInstance_(Context context) {
        return new RestClient_(context);
    }

    private void init_() {
        pref = new SDkPref_(context_);
        sdkManager = uPlusManager_.getInstance_(context_);
        commonRestClient = CommonRestClient_.getInstance_(context_);
        errorHandler = GenericRestErrorHandler_.getInstance_(context_);
        userDeviceManager = UserDeviceManager_.getInstance_(context_);
        commonRestService = new ICommonRestClient_(context_);
        // Must run before the DAO blocks, which all read databaseHelper_.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        // Each DAO gets its own try block. A SQLException for one entity type is only logged and
        // leaves that one field unchanged, while the remaining DAOs are still built.
        try {
            deviceTypeDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceType.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO deviceTypeDao", e);
        }
        try {
            deviceAttributeDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceAttribute.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO deviceAttributeDao", e);
        }
        try {
            deviceLocationDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceLocation.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO deviceLocationDao", e);
        }
        try {
            deviceDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO deviceDao", e);
        }
        try {
            deviceWarnInfoDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceWarnInfo.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO deviceWarnInfoDao", e);
        }
        try {
            deviceVersionDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceVersion.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO deviceVersionDao", e);
        }
        try {
            deviceStatusDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceStatus.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO deviceStatusDao", e);
        }
        try {
            smartLinkVersionDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(SmartLinkVersion.class));
        } catch (SQLException e) {
            Log.e("RestClient_", "Could not create DAO smartLinkVersionDao", e);
        }
        // Runs last, after all collaborators and DAOs have been assigned.
        setErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        // Released before init_ because init_ acquires a fresh helper; without this, each rebind
        // would leave one extra acquisition outstanding.
        OpenHelperManager.releaseHelper();
        init_();
    }

    /**
     * Returns at once and the superclass handling runs later on the main thread, so the callback
     * has not fired yet when this returns.
     */
    @Override
    public void handleRequestError(final ResponseEntity<? extends HaierBaseResultBean> response, final Exception e, final RestClientCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RestClient_.super.handleRequestError(response, e, callback);
            }

        }
        );
    }

    /**
     * Same pattern: the callback and body are captured and the superclass call is queued on the
     * main looper.
     */
    @Override
    public void handleRequestSuccessOnUiThread(final RestClientCallback callback, final HaierBaseResultBean body) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RestClient_.super.handleRequestSuccessOnUiThread(callback, body);
            }

        }
        );
    }

    /**
     * Likewise queued on the main looper with the captured response and callback.
     */
    @Override
    public void handleRequestErrorOnUiThread(final ResponseEntity<? extends HaierBaseResultBean> response, final RestClientCallback callback) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RestClient_.super.handleRequestErrorOnUiThread(response, callback);
            }

        }
        );
    }

    /**
     * The base call runs inside the task given to BackgroundExecutor.execute. Any Throwable from it goes to the default
     * uncaught-exception handler instead of this caller.
     */
    @Override
    public void reGetAccessToken(Runnable requestRunnable) {
        // Copied to a final local so the anonymous Task can capture it.
        final Runnable runnable = requestRunnable;
        // Zero delay, so the superclass token refresh starts as soon as the executor runs it,
        // never on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RestClient_.super.reGetAccessToken(runnable);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }

        }
        );
    }

}
