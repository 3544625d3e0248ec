/*
 * A process-wide uPlusManager instance with its injected fields filled in. getInstance_ builds it
 * once from the application context. Setup wires the preference wrapper, the Wi-Fi admin, a fresh
 * ShortMsgProcessor_ as the message processor, both REST clients, and the Device and
 * DeviceWarnInfo DAOs. The two config callbacks are re-posted to the main looper, so the parent
 * logic runs on the UI thread whichever thread reports the result.
 */
package com.galdarix.starbox.lib.uhomelib.usdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.transparent.ShortMsgProcessor_;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

public final class uPlusManager_
    extends uPlusManager
{

    private static uPlusManager_ instance_;
    private Context context_;
    private DatabaseHelper databaseHelper_;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private uPlusManager_(Context context) {
        context_ = context;
    }

    public static uPlusManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null for the construction and restored
            // afterwards, so construction runs with no notifier in place.
            org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance_ = new uPlusManager_(context.getApplicationContext());
            instance_.init_();
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        pref = new SDkPref_(context_);
        mWifiAdmin = WifiAdmin_.getInstance_(context_);
        // ShortMsgProcessor_ calls uPlusManager_.getInstance_ from its own setup; instance_ is
        // already assigned by then, so that call returns this partly wired instance instead of
        // recursing.
        mMessageProcessor = ShortMsgProcessor_.getInstance_(context_);
        bizRestClient = BizRestClient_.getInstance_(context_);
        commonRestClient = CommonRestClient_.getInstance_(context_);
            databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            deviceDao = new RuntimeExceptionDao(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("uPlusManager_", "Could not create DAO deviceDao", e);
        }
        try {
            // As with deviceDao, a failure is logged and the field keeps its previous value.
            deviceWarnInfoDao = new RuntimeExceptionDao(databaseHelper_.getDao(DeviceWarnInfo.class));
        } catch (SQLException e) {
            Log.e("uPlusManager_", "Could not create DAO deviceWarnInfoDao", e);
        }
    }

    @Override
    public void configSuccess() {
        // Returns at once; super.configSuccess runs later on the main thread, and configFail below
        // works the same way.
        handler_.post(() -> super.configSuccess());
    }

    @Override
    public void configFail() {
       handler_.post(() -> super.configFail());
    }
}
