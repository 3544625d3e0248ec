/*
 * Launches and sets up the room selection screen. IntentBuilder_ writes the mode, sub device
 * number, device id, room name, city name and last-sub-device flag into the Intent, and
 * injectExtras_ reads them back during onCreate. Setting the layout fires this activity's
 * notifier. onViewChanged then binds the list and the title bar buttons to itemClick, exit,
 * showAddNewRoomDialog and complete, and calls init() last. The database helper taken in init_ is
 * held until onDestroy releases it.
 */
package com.galdarix.uhome.starbox.device.roommgr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.AppPref_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of SelectRoomActivity. It fills in prefs, room name arrays, managers, the device
 * DAO and extras. It also routes dialog calls to the main thread and runs bindRoomInfo through
 * BackgroundExecutor.
 */
public final class SelectRoomActivity_
    extends SelectRoomActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Keys written by IntentBuilder_ and read by injectExtras_. Each value's type must match
     * between the builder setter and the Bundle getter: int for mode and subDevNo, String for
     * deviceId, roomName and cityNameCn, boolean for isLastSubDev.
     */
    public final static String IS_LAST_SUB_DEV_EXTRA = "isLastSubDev";
    public final static String MODE_EXTRA = "mode";
    public final static String SUB_DEV_NO_EXTRA = "subDevNo";
    public final static String ROOM_NAME_EXTRA = "roomName";
    public final static String CITY_NAME_CN_EXTRA = "cityNameCn";
    public final static String DEVICE_ID_EXTRA = "deviceId";
    /**
     * Taken through OpenHelperManager in init_, released in onDestroy, and set to null after that.
     */
    private DatabaseHelper databaseHelper_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs with this activity's notifier installed and before super.onCreate, so the prefs,
        // arrays, managers, DAO and extras are already set when the superclass code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds the views and then calls
        // init().
        setContentView(R.layout.activity_room_select);
    }

    private void init_(Bundle savedInstanceState) {
        sdkPref = new SDkPref_(this);
        appPref = new AppPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        roomNameArray = resources_.getStringArray(R.array.room_name);
        starBoxRoomNameArray = resources_.getStringArray(R.array.room_name_starbox);
        sdkManager = uPlusManager_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        bizRestClient = BizRestClient_.getInstance_(this);
        // ORMLite's OpenHelperManager counts each getHelper call; the matching releaseHelper is in
        // onDestroy, so the two calls stay paired.
        databaseHelper_ = ((DatabaseHelper) OpenHelperManager.getHelper(this, DatabaseHelper.class));
        try {
            // getDao can throw SQLException. The exception is logged and deviceDao is not assigned
            // in that case.
            deviceDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e(SelectRoomActivity_.class.getSimpleName(), "Could not create DAO deviceDao", e);
        }
        // Extras are read last, after the managers and the DAO are set.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify after the layout is set so onViewChanged finds the new views. Each overload does
        // the same, so any later setContentView call attaches the listeners again and runs init()
        // again.
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles key code 4 (KeyEvent.KEYCODE_BACK) only on API levels below 5, and only on the
        // first press, not on repeats. The event still goes on to super.onKeyDown afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == 4)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // list stays null if the layout lacks this id, and the item click listener below is then
        // skipped.
        list = ((ListView) hasViews.findViewById(R.id.id_select_room_list));
        View view_id_title_bar_left = hasViews.findViewById(R.id.id_title_bar_left);
        // Each title bar view and the define button get a listener only when present: left calls
        // exit(), define calls showAddNewRoomDialog(), right calls complete().
        if (view_id_title_bar_left!= null) {
            view_id_title_bar_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    exit();
                }

            }
            );
        }
        View view_select_room_define = hasViews.findViewById(R.id.select_room_define);
        if (view_select_room_define!= null) {
            view_select_room_define.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showAddNewRoomDialog();
                }

            }
            );
        }
        View view_id_title_bar_right = hasViews.findViewById(R.id.id_title_bar_right);
        if (view_id_title_bar_right!= null) {
            view_id_title_bar_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    complete();
                }

            }
            );
        }
        if (list!= null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position is passed to itemClick; the parent, view and id
                    // arguments are dropped.
                    itemClick(position);
                }

            }
            );
        }
        // init() runs last, once list and every listener present in the layout are set.
        init();
    }

    @Override
    public void onDestroy() {
        // Releases the helper before super.onDestroy and clears the field, so the activity holds
        // no reference after destruction.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields. Missing keys, or an intent with no
        // extras at all, leave the fields as they are; for example, an intent carrying only mode =
        // 1 sets mode and leaves subDevNo and deviceId unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(SUB_DEV_NO_EXTRA)) {
                subDevNo = extras_.getInt(SUB_DEV_NO_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
            if (extras_.containsKey(ROOM_NAME_EXTRA)) {
                roomName = extras_.getString(ROOM_NAME_EXTRA);
            }
            if (extras_.containsKey(CITY_NAME_CN_EXTRA)) {
                cityNameCn = extras_.getString(CITY_NAME_CN_EXTRA);
            }
            if (extras_.containsKey(IS_LAST_SUB_DEV_EXTRA)) {
                isLastSubDev = extras_.getBoolean(IS_LAST_SUB_DEV_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects the extras so the fields follow a replacement intent; views are not rebound
        // and init() is not rerun.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posting lets background code call this method. Even when called on the UI thread, the
        // dismissal happens in a later message, not before this method returns. Show and dismiss
        // posts keep their call order because they share one handler queue.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRoomActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final android.content.DialogInterface.OnCancelListener listener) {
        // The listener is captured by the runnable and passed on when the dialog is shown on the
        // main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRoomActivity_.super.showProgressDialog(listener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final android.content.DialogInterface.OnCancelListener listener, final String msg) {
        // Same as the overload above, with the message text also captured for the main-thread
        // call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SelectRoomActivity_.super.showProgressDialog(listener, msg);
            }

        }
        );
    }

    @Override
    public void bindRoomInfo(final RoomInfo info) {
        // The superclass bindRoomInfo runs inside execute of the task passed to BackgroundExecutor.execute, not
        // directly in this call. Callers cannot assume it has finished when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any throwable from the superclass call is handed to the default uncaught
                // exception handler, together with the current thread.
                try {
                    SelectRoomActivity_.super.bindRoomInfo(info);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch Intent and keeps the fragment that should start the activity, if any, so
     * the result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectRoomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectRoomActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectRoomActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Start order: the support fragment, then the platform fragment, then an Activity
            // context, and a plain Context last. The support fragment path passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes options is used only from API 16 (JELLY_BEAN); lower
                    // levels start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A non-Activity context has no result callback, so requestCode is not
                        // used on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public IntentBuilder_ mode(int mode) {
            // Each setter stores its value under the key that injectExtras_ reads, and the cast
            // keeps the builder chain typed as IntentBuilder_.
            return ((IntentBuilder_) super.extra(MODE_EXTRA, mode));
        }

        public IntentBuilder_ subDevNo(int subDevNo) {
            return ((IntentBuilder_) super.extra(SUB_DEV_NO_EXTRA, subDevNo));
        }

        public IntentBuilder_ deviceId(String deviceId) {
            return ((IntentBuilder_) super.extra(DEVICE_ID_EXTRA, deviceId));
        }

        public IntentBuilder_ roomName(String roomName) {
            return ((IntentBuilder_) super.extra(ROOM_NAME_EXTRA, roomName));
        }

        public IntentBuilder_ cityNameCn(String cityNameCn) {
            return ((IntentBuilder_) super.extra(CITY_NAME_CN_EXTRA, cityNameCn));
        }

        public IntentBuilder_ isLastSubDev(boolean isLastSubDev) {
            return ((IntentBuilder_) super.extra(IS_LAST_SUB_DEV_EXTRA, isLastSubDev));
        }

        /**
         * The names the device settings and the room setup of a device with sub devices use: mac
         * is the device id, subNo the sub device number (not a number: no sub device), fromType
         * the mode and allSet whether this is the last sub device to set.
         */
        public IntentBuilder_ mac(String mac) {
            return deviceId(mac);
        }

        public IntentBuilder_ subNo(String subNo) {
            // Parses subNo as a decimal int: "3" gives subDevNo 3 and "-1" gives -1. A null or
            // non-numeric value such as "A1" makes parseInt throw NumberFormatException, and
            // Device.NONE_SUB_NO is stored instead.
            try {
                return subDevNo(Integer.parseInt(subNo));
            } catch (NumberFormatException noSubDevice) {
                return subDevNo(Device.NONE_SUB_NO);
            }
        }

        public IntentBuilder_ fromType(int fromType) {
            // fromType and allSet only forward to mode and isLastSubDev, so either name writes the
            // same extra.
            return mode(fromType);
        }

        public IntentBuilder_ allSet(boolean allSet) {
            return isLastSubDev(allSet);
        }

    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
