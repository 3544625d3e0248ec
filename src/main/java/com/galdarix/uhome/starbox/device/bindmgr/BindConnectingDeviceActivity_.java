/*
 * Extends BindConnectingDeviceActivity by filling its fields, intent extras and view references,
 * and by moving selected methods onto the main thread or a background executor. onCreate makes
 * this activity's notifier current while init_ sets up preferences, clients, the device DAO and
 * extras. setContentView then triggers onViewChanged, which binds the views and calls init().
 * UI-facing methods are posted to a main-looper Handler, while sync and bind work runs on
 * BackgroundExecutor. IntentBuilder_ builds the launch Intent with the same four extras that
 * injectExtras_ reads back.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindConnectingDeviceActivity_
    extends BindConnectingDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys for the four extras, read by injectExtras_; IntentBuilder_ writes the same
     * strings as literals, so a change here must also be made in the builder.
     */
    public final static String BIND_TYPE_EXTRA = "bindType";
    public final static String SSID_EXTRA = "ssid";
    public final static String IS_SOFT_AP_EXTRA = "isSoftAp";
    public final static String PASS_EXTRA = "pass";
    /**
     * Obtained from OpenHelperManager in init_ and released in onDestroy; the two calls must stay
     * paired so the helper's reference count balances.
     */
    private DatabaseHelper databaseHelper_;
    /**
     * Receives this activity as a listener during init_ and calls onViewChanged each time a
     * setContentView override runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread called
     * the wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped to this activity's own, so the
        // registerOnViewChangedListener call in init_ lands here; the previous one is restored
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and extras are already set when the
        // base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate; through the override below this fires
        // onViewChanged and thus init().
        setContentView(R.layout.activity_device_bind_connecting);
    }

    private void init_(Bundle savedInstanceState) {
        this.sharePref = new SDkPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        this.sdkManager = uPlusManager_.getInstance_(this);
        this.commonRestClient = CommonRestClient_.getInstance_(this);
        this.bizRestClient = BizRestClient_.getInstance_(this);
        // OpenHelperManager counts each getHelper call, which is why onDestroy must call
        // releaseHelper exactly once.
        this.databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // If getDao throws, deviceDao is not assigned and the failure is only logged; extras
            // are still injected afterwards.
            this.deviceDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("BindConnectingDeviceActivity_", "Could not create DAO deviceDao", e);
        }
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows super.setContentView so the views exist when onViewChanged looks
        // them up; the other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Entry points for launching this activity; the overloads differ only in where startForResult
     * later routes the result.
     */
    public static BindConnectingDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new BindConnectingDeviceActivity_.IntentBuilder_(context);
    }

    public static BindConnectingDeviceActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindConnectingDeviceActivity_.IntentBuilder_(fragment);
    }

    public static BindConnectingDeviceActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindConnectingDeviceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back (repeat count 0) calls onBackPressed, and only while
        // SdkVersionHelper.getSdkInt() is below 5. The event is passed to super in every case.
        if (SdkVersionHelper .getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout yields null; only back is checked before use.
        countDownBgView = hasViews.findViewById(R.id.id_countdown_bg);
        back = ((ImageButton) hasViews.findViewById(R.id.left_icon));
        countDownTextView = ((TextView) hasViews.findViewById(R.id.id_countdown_text_view));
        mTitleTextView = ((TextView) hasViews.findViewById(R.id.title));
        bindStatusTextView = ((TextView) hasViews.findViewById(R.id.id_bind_status));
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Called after every view field is assigned, and again on each later setContentView call,
        // since each one fires onViewChanged.
        init();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy and the field cleared, balancing the getHelper call made
        // in init_.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    private void injectExtras_() {
        // With no extras bundle, nothing changes. A missing key keeps the field's prior value: an
        // intent carrying only "ssid" updates ssid and leaves bindType, isSoftAp and pass as they
        // were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(BIND_TYPE_EXTRA)) {
                bindType = extras_.getInt(BIND_TYPE_EXTRA);
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(IS_SOFT_AP_EXTRA)) {
                isSoftAp = extras_.getBoolean(IS_SOFT_AP_EXTRA);
            }
            if (extras_.containsKey(PASS_EXTRA)) {
                pass = extras_.getString(PASS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the replacement intent; keys it lacks do not clear values taken
        // from the earlier intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // post always defers the call, even from the main thread, so the dialog is dismissed after
        // the caller returns, not during the call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BindConnectingDeviceActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BindConnectingDeviceActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BindConnectingDeviceActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    @Override
    public void bindSuccess() {
        // Bind results may arrive off the UI thread; the post makes super.bindSuccess and
        // super.bindFailed run on the main looper.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BindConnectingDeviceActivity_.super.bindSuccess();
            }

        }
        );
    }

    @Override
    public void bindFailed() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BindConnectingDeviceActivity_.super.bindFailed();
            }

        }
        );
    }

    @Override
    public void userDeviceSync() {
        // The super call runs on BackgroundExecutor. Any Throwable is passed to the default
        // uncaught exception handler instead of being swallowed by the task.
        BackgroundExecutor .execute(new BackgroundExecutor.Task("",0,"") {


            @Override
            public void execute() {
                try {
                    BindConnectingDeviceActivity_.super.userDeviceSync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void unbindInvalidDevices() {
        BackgroundExecutor .execute(new BackgroundExecutor.Task("",0,"") {


            @Override
            public void execute() {
                try {
                    BindConnectingDeviceActivity_.super.unbindInvalidDevices();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void bindSync() {
        BackgroundExecutor .execute(new BackgroundExecutor.Task("",0,"") {


            @Override
            public void execute() {
                try {
                    BindConnectingDeviceActivity_.super.bindSync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void startBindDevice(final String ssid, final String passWord) {
        BackgroundExecutor .execute(new BackgroundExecutor.Task("",0,"") {


            @Override
            public void execute() {
                try {
                    BindConnectingDeviceActivity_.super.startBindDevice(ssid, passWord);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for the launch Intent; each extra setter returns the builder so calls can be
     * chained before a start call.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<BindConnectingDeviceActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindConnectingDeviceActivity_.class);
        }

        /**
         * The fragment's activity supplies the Intent's context, and the fragment is kept so
         * startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindConnectingDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindConnectingDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Routing order is support fragment, then platform fragment, then an Activity context. Any
         * other context uses plain startActivity, so requestCode is dropped. For example, a
         * builder made from an Application context ignores requestCode 7. lastOptions is passed
         * only on Jelly Bean and later.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * Each setter stores its value under the same key that injectExtras_ checks with
         * containsKey.
         */
        public BindConnectingDeviceActivity_.IntentBuilder_ bindType(int bindType) {
            return super.extra("bindType", bindType);
        }

        public BindConnectingDeviceActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra("ssid", ssid);
        }

        public BindConnectingDeviceActivity_.IntentBuilder_ isSoftAp(boolean isSoftAp) {
            return super.extra("isSoftAp", isSoftAp);
        }

        public BindConnectingDeviceActivity_.IntentBuilder_ pass(String pass) {
            return super.extra("pass", pass);
        }

    }

    /**
     * Only delegates to super; hasViews.findViewById in onViewChanged resolves through this
     * method.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
