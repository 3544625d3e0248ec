/*
 * Provides one shared CommonRestClient: getInstance_ creates it on the application context, and
 * init_ assigns preferences, managers, the common REST service and eight ORMLite DAOs, sets the
 * inherited context, then calls setErrorHandler. BizRestClient_ obtains this client during its own
 * setup, so the first of the two to be requested triggers this init_. Result and error handlers
 * are wrapped so the superclass code runs on the main looper, letting request threads report
 * results without touching the UI thread directly. reGetAccessToken is moved onto
 * BackgroundExecutor instead. The inherited commonRestClient field ends up pointing at this same
 * object.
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
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.http.ResponseEntity;

public final class CommonRestClient_
    extends CommonRestClient
{

    /**
     * Application context stored by the constructor; used by init_ for every factory call and for
     * the database helper.
     */
    private Context context_;
    /**
     * Main-looper handler; every callback override posts through it, so those callbacks always run
     * on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Lazily created shared instance; assigned before init_ so calls made during init_ see it.
     */
    private static CommonRestClient_ instance_;
    /**
     * Database helper from OpenHelperManager, kept so all eight DAOs come from one helper.
     */
    private DatabaseHelper databaseHelper_;

    /**
     * Private so the only way to get a usable client is getInstance_, which runs init_ right after
     * construction.
     */
    private CommonRestClient_(Context context) {
        context_ = context;
    }

    public static CommonRestClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value returned here goes back to OnViewChangedNotifier.replaceNotifier after init_, so the two calls bracket
            // construction.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Application context is stored so the shared client never keeps an Activity alive.
            instance_ = new CommonRestClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        pref = new SDkPref_(context_);
        errorHandler = GenericRestErrorHandler_.getInstance_(context_);
        userDeviceManager = UserDeviceManager_.getInstance_(context_);
        // instance_ was set before init_ started, so this call skips construction and stores this
        // very object in commonRestClient without recursing.
        commonRestClient = getInstance_(context_);
        sdkManager = uPlusManager_.getInstance_(context_);
        // Same factory call as the line above, stored in a second field.
        usdkManagerWrapper = uPlusManager_.getInstance_(context_);
        commonRestService = new ICommonRestClient_(context_);
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        // A failed DAO lookup is logged and skipped; that one field stays unassigned while the
        // others are still built.
        try {
            deviceDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO deviceDao", e);
        }
        try {
            deviceStatusDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceStatus.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO deviceStatusDao", e);
        }
        try {
            deviceWarnInfoDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceWarnInfo.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO deviceWarnInfoDao", e);
        }
        try {
            deviceLocationDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceLocation.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO deviceLocationDao", e);
        }
        try {
            deviceAttributeDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceAttribute.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO deviceAttributeDao", e);
        }
        try {
            deviceTypeDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceType.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO deviceTypeDao", e);
        }
        try {
            deviceVersionDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(DeviceVersion.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO deviceVersionDao", e);
        }
        try {
            smartLinkVersionDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(SmartLinkVersion.class));
        } catch (SQLException e) {
            Log.e("CommonRestClient_", "Could not create DAO smartLinkVersionDao", e);
        }
        // The inherited context field is set after the DAOs and just before setErrorHandler, and
        // holds the application context.
        context = context_;
        setErrorHandler();
    }

    @Override
    public void handleRequestError(final ResponseEntity<? extends HaierBaseResultBean> responseEntity, final Exception e, final RestClientCallback callback) {
        // The superclass error handling is queued to the main thread, so this method returns
        // immediately on the calling thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonRestClient_.super.handleRequestError(responseEntity, e, callback);
            }
        }
        );
    }

    @Override
    public void handleRequestSuccessOnUiThread(final RestClientCallback callback, final HaierBaseResultBean result) {
        // Success handling is queued the same way, keeping callbacks on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonRestClient_.super.handleRequestSuccessOnUiThread(callback, result);
            }
        }
        );
    }

    @Override
    public void handleRequestErrorOnUiThread(final ResponseEntity<? extends HaierBaseResultBean> responseEntity, final RestClientCallback callback) {
        // Error handling meant for the UI thread is posted rather than run directly, so calling it
        // from a worker thread is fine.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CommonRestClient_.super.handleRequestErrorOnUiThread(responseEntity, callback);
            }
        }
        );
    }

    @Override
    public void reGetAccessToken(final Runnable r) {
        // The superclass call is handed to BackgroundExecutor.execute instead of running on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CommonRestClient_.super.reGetAccessToken(r);
                } catch (Throwable e) {
                    // Any Throwable from the background work is forwarded to the default
                    // uncaught-exception handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }
}
