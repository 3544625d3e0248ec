/*
 * Login screen activity subclass that fills in the fields LoginActivity needs, binds its views and
 * click handlers, and moves selected calls onto the right thread. onCreate first injects
 * preferences, string resources, REST clients, the device manager and an ORMLite Device DAO. It
 * then sets the layout, which fires onViewChanged to look up views, attach listeners and call
 * init(). UI-facing methods are posted to a main-looper Handler, while network and login methods
 * run on BackgroundExecutor. The nested IntentBuilder_ starts this activity from a Context, a
 * framework Fragment or a support Fragment.
 */
package com.galdarix.uhome.starbox.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
        extends LoginActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Only delegates to the activity; the public override satisfies the HasViews interface so the
     * notifier can pass this activity to onViewChanged.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Per-instance notifier; setContentView fires it, and it calls back the listener registered
     * during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Obtained in init_ and released in onDestroy; each getHelper needs a matching releaseHelper.
     */
    private DatabaseHelper databaseHelper_;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to OnViewChangedNotifier.replaceNotifier after super.onCreate, so the swap covers
        // only init_ and the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so superclass code in onCreate can already use
        // sharePref, the clients and deviceDao.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and calls init(); this
        // must come after super.onCreate so the fields injected above are ready.
        setContentView(R.layout.activity_user_login);
    }

    private void init_(Bundle savedInstanceState) {
        sharePref = new SDkPref_(this);
        // Registers with whichever notifier is current, which is this activity's own notifier
        // while onCreate has it swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        Resources resources_ = this.getResources();
        reSendStr = resources_.getString(R.string.string_re_send_verify_code);
        secondText = resources_.getString(R.string.string_second);
        commonRestClient = CommonRestClient_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        bizRestClient = BizRestClient_.getInstance_(this);
        // The matching release is in onDestroy.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // The DAO is wrapped in RuntimeExceptionDao, so later DAO calls throw unchecked
            // exceptions instead of SQLException. If getDao fails, the error is logged and
            // deviceDao is left unassigned.
            deviceDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("LoginActivity_", "Could not create DAO deviceDao", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-runs view binding, so a later layout change rebinds the
        // fields and calls init() again.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Entry point for building a launch intent; the variants differ only in what they use to start
     * the activity.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) calls onBackPressed, and only when SdkVersionHelper.getSdkInt() is
        // below ECLAIR (API 5). The key still goes to super either way.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Fields stay null when the current layout has no view with that id.
        login = ((TextView) hasViews.findViewById(R.id.id_login));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.login_viewpager));
        textViewCommon = ((TextView) hasViews.findViewById(R.id.textview_common));
        register = ((TextView) hasViews.findViewById(R.id.id_register_text));
        parent = ((RelativeLayout) hasViews.findViewById(R.id.id_login_parent));
        title = ((TextView) hasViews.findViewById(R.id.title));
        textViewQuick = ((TextView) hasViews.findViewById(R.id.textview_quick));
        left_icon = ((ImageView) hasViews.findViewById(R.id.left_icon));
        // This view is only kept long enough to attach a listener; it is not stored in a field.
        View view_expr = hasViews.findViewById(R.id.id_expr);
        if (view_expr != null) {
            view_expr.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    openExprMain();
                }
            }
            );
        }
        if (register != null) {
            register.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    register();
                }
            }
            );
        }
        // The common and quick toggles share one handler and pass the clicked view, so changeLogin
        // can tell them apart by view.
        if (textViewCommon != null) {
            textViewCommon.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    changeLogin(view);
                }
            }
            );
        }
        if (textViewQuick != null) {
            textViewQuick.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    changeLogin(view);
                }
            }
            );
        }
        if (login != null) {
            login.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    loginClick();
                }
            }
            );
        }
        // Runs last, after every view field is set and every listener is attached.
        init();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, and the field is cleared so the helper is not reused
        // after release.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    /**
     * Each UI method here is queued rather than run at once, even on the main thread. Work runs
     * when the looper reaches it, in posting order, after the caller returns.
     */
    public void showProgressDialog(final DialogInterface.OnCancelListener listener, final String msg) {
        handler_.post(new Runnable() {

            public void run() {
                LoginActivity_.super.showProgressDialog(listener, msg);
            }
        }
        );
    }

    public void showProgressDialog(final DialogInterface.OnCancelListener listener) {
        handler_.post(new Runnable() {

            public void run() {
                LoginActivity_.super.showProgressDialog(listener);
            }
        }
        );
    }

    public void dismissProgressDialog() {
        handler_.post(new Runnable() {

            public void run() {
                LoginActivity_.super.dismissProgressDialog();
            }
        }
        );
    }

    /**
     * Runs on the main thread like the other posted methods, not in the background.
     */
    public void getLocalDevs() {
        handler_.post(new Runnable() {

            public void run() {
                LoginActivity_.super.getLocalDevs();
            }
        }
        );
    }

    public void loginFail(final String failString) {
        handler_.post(new Runnable() {

            public void run() {
                LoginActivity_.super.loginFail(failString);
            }
        }
        );
    }

    public void goHome() {
        handler_.post(new Runnable() {

            public void run() {
                LoginActivity_.super.goHome();
            }
        }
        );
    }

    public void loginSuccess() {
        handler_.post(new Runnable() {

            public void run() {
                LoginActivity_.super.loginSuccess();
            }
        }
        );
    }

    /**
     * Each background method runs the superclass body on BackgroundExecutor with no delay. Any
     * Throwable is passed to the default uncaught exception handler, not back to the caller, who
     * has already returned.
     */
    public void getUserDevices(final boolean isNetLogin) {
        // Most background tasks share this id, so BackgroundExecutor can cancel them together by
        // id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            public void execute() {
                try {
                    LoginActivity_.super.getUserDevices(isNetLogin);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public void doLogin() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            public void execute() {
                try {
                    LoginActivity_.super.doLogin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * This task and checkUnBindRoomDevice do not share the id used by the other background tasks,
     * so cancelling by that id leaves them alone.
     */
    public void getAppToken() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    LoginActivity_.super.getAppToken();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public void getVerifyCode(final String userName) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            public void execute() {
                try {
                    LoginActivity_.super.getVerifyCode(userName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public void doQuickLogin() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            public void execute() {
                try {
                    LoginActivity_.super.doQuickLogin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * accessToken is captured in the task and used when the task runs, not when getToken is
     * called.
     */
    public void getToken(final String accessToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            public void execute() {
                try {
                    LoginActivity_.super.getToken(accessToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public void checkUnBindRoomDevice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    LoginActivity_.super.checkUnBindRoomDevice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the launch intent. If it was made from a fragment, results go back to that fragment
     * and not to its activity.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, according to the constructor used; both
         * are null when built from a Context.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the starters in a fixed order: support fragment, then framework fragment, then an
         * Activity context, then a plain context. For example, a builder made from an Activity
         * with no fragment reaches the third branch.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support-fragment branch passes no launch options, so any set in lastOptions
                // are dropped here.
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else
            if (fragment_!= null) {
                // The options overload needs API 16 (JELLY_BEAN); older devices start without the
                // options.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_ .startActivityForResult(intent, requestCode);
                }
            } else
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } else
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
