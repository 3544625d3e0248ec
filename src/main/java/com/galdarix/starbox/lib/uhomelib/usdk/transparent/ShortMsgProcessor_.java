/*
 * A concrete ShortMsgProcessor that fills the injected fields declared by its parent. Every
 * getInstance_ call builds a fresh instance. init_ creates the preference wrapper, fetches the
 * shared manager and client instances, and opens the Device DAO from a DatabaseHelper obtained
 * through OpenHelperManager.
 */
package com.galdarix.starbox.lib.uhomelib.usdk.transparent;

import android.content.Context;
import android.util.Log;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

public final class ShortMsgProcessor_
    extends ShortMsgProcessor
{

    private Context context_;
    private DatabaseHelper databaseHelper_;

    private ShortMsgProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static ShortMsgProcessor_ getInstance_(Context context) {
        return new ShortMsgProcessor_(context);
    }

    private void init_() {
        sdkPref = new SDkPref_(context_);
        sdkManager = uPlusManager_.getInstance_(context_);
        userDeviceManager = UserDeviceManager_.getInstance_(context_);
        commonRestClient = CommonRestClient_.getInstance_(context_);
            databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            // If the DAO cannot be created, the error is only logged and deviceDao keeps its
            // previous value.
            deviceDao = new RuntimeExceptionDao(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("ShortMsgProcessor_", "Could not create DAO deviceDao", e);
        }
    }

    /**
     * Points the processor at a new context and rewires every field from it, then releases a
     * helper reference through OpenHelperManager.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
        OpenHelperManager.releaseHelper();
    }

}
