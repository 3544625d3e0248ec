/*
 * Extends MobileActivateActivity to inject its string resources, REST client and intent extras,
 * bind its views and clicks, and move work onto the right threads. onCreate makes this instance's
 * notifier current only while initialize runs, restores it, then sets the layout. That fires
 * onViewChanged, which binds the views, attaches three click listeners and calls initViews.
 * verifyCode, requestVerifyCode and login are queued on BackgroundExecutor, and dialog calls are
 * posted to the main looper. Each task or runnable reaches the base implementation through a
 * static helper and a private wrapper. MobileActivateIntentBuilder builds the launching intent,
 * carrying username and password as extras.
 */
package com.galdarix.uhome.starbox.register;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MobileActivateActivity_
    extends MobileActivateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Satisfies HasViews by delegating to the activity's own lookup.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * These keys match the extras that injectExtras reads and the intent builder writes.
     */
    public final static String EXTRA_USERNAME = "username";
    public final static String EXTRA_PASSWORD = "password";
    /**
     * Notifier owned by this instance. It is current only during initialize and is fired by each
     * setContentView overload.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Main-looper handler that carries dialog calls from background callbacks onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    public static MobileActivateIntentBuilder intent(Context context) {
        return new MobileActivateIntentBuilder(context);
    }

    public static MobileActivateIntentBuilder intent(Fragment fragment) {
        return new MobileActivateIntentBuilder(fragment);
    }

    public static MobileActivateIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new MobileActivateIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Everything initViews needs (the strings, restClient and the extras) is injected here,
        // before super.onCreate and before the layout triggers initViews.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged and, through it, initViews, which starts the countdown.
        setContentView(R.layout.activity_mobile_activate);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // Each string field is read once here from the current resources.
        Resources resources_ = this.getResources();
        resendText = resources_.getString(R.string.string_re_send_verify_code);
        instructionPart2 = resources_.getString(R.string.instructcontent2);
        secondUnit = resources_.getString(R.string.string_second);
        captchaFailureText = resources_.getString(R.string.captcha_is_failure);
        instructionPart1 = resources_.getString(R.string.instructcontent1);
        // The client comes from CommonRestClient_.getInstance_, with this activity as the context.
        restClient = CommonRestClient_.getInstance_(this);
        // Extras come last; initViews later reads username for the hint.
        injectExtras();
    }

    // Entry points for the posted runnables and background tasks to reach the superclass implementations.
    static void callSuperDismissProgressDialog(MobileActivateActivity_ activity) {
        activity.superDismissProgressDialog();
    }

    static void callSuperShowProgressDialog(MobileActivateActivity_ activity, DialogInterface.OnCancelListener listener) {
        activity.superShowProgressDialog(listener);
    }

    static void callSuperVerifyCode(MobileActivateActivity_ activity, String captcha) {
        activity.superVerifyCode(captcha);
    }

    static void callSuperLogin(MobileActivateActivity_ activity) {
        activity.superLogin();
    }

    static void callSuperRequestVerifyCode(MobileActivateActivity_ activity) {
        activity.superRequestVerifyCode();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent updates username and password, but views set up earlier are not
        // refreshed.
        injectExtras();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted even when already on the main thread, so the dismiss runs after messages queued
        // before it.
        handler.post(new MobileDismissProgressRunnable(this));
    }

    @Override
    public void verifyCode(final String captcha) {
        // The code is kept in the task and passed to the base method when the executor runs it.
        BackgroundExecutor.Task task = new VerifyCodeTask(this, "", 0, "", captcha);
        BackgroundExecutor.execute(task);
    }

    @Override
    public void requestVerifyCode() {
        // Queued with zero delay; GetVerifyCodeCallback reports a failed send.
        BackgroundExecutor.Task task = new GetVerifyCodeTask(this, "", 0, "");
        BackgroundExecutor.execute(task);
    }

    @Override
    public void login() {
        // Queued with zero delay; LoginCallback reports the outcome.
        BackgroundExecutor.Task task = new LoginTask(this, "", 0, "");
        BackgroundExecutor.execute(task);
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        // Posted so that a dialog requested from a background thread is still created on the main
        // thread.
        handler.post(new MobileShowProgressRunnable(this, cancelListener));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null.
        countTimerView = ((TextView) hasViews.findViewById(R.id.countTimer));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        captchaInput = ((EditText) hasViews.findViewById(R.id.captcha));
        titleBar = ((View) hasViews.findViewById(R.id.activate_title_bar));
        rightButton = ((ImageButton) hasViews.findViewById(R.id.right_icon));
        hintView = ((TextView) hasViews.findViewById(R.id.id_register_verify_operation_hint));
        backButton = ((ImageButton) hasViews.findViewById(R.id.left_icon));
        finishButton = ((TextView) hasViews.findViewById(R.id.finishBtn));
        // Listeners are attached only to views that exist; the timer label doubles as the resend
        // button.
        if (finishButton!= null) {
            finishButton.setOnClickListener(new FinishClickListener(this));
        }
        if (backButton!= null) {
            backButton.setOnClickListener(new MobileBackClickListener(this));
        }
        if (countTimerView!= null) {
            countTimerView.setOnClickListener(new ResendClickListener(this));
        }
        // Runs after all eight bindings because it writes to hintView, titleView, backButton and
        // rightButton.
        initViews();
    }

    private void injectExtras() {
        // With no extras nothing changes. A missing key leaves its field as it was, while a
        // present key holding a null or non-string value sets the field to null.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_USERNAME)) {
                username = extras_.getString(EXTRA_USERNAME);
            }
            if (extras_.containsKey(EXTRA_PASSWORD)) {
                password = extras_.getString(EXTRA_PASSWORD);
            }
        }
    }

    private void superDismissProgressDialog() {
        // Calls the MobileActivateActivity version, skipping this class's posting override.
        super.dismissProgressDialog();
    }

    private void superShowProgressDialog(DialogInterface.OnCancelListener listener) {
        super.showProgressDialog(listener);
    }

    private void superVerifyCode(String captcha) {
        // Runs the base verification on the executor thread.
        super.verifyCode(captcha);
    }

    private void superLogin() {
        // The base login runs on the executor thread, so the call to restClient.login is made off
        // the UI thread.
        super.login();
    }

    private void superRequestVerifyCode() {
        super.requestVerifyCode();
    }

    /**
     * Runs onFinishClicked when R.id.finishBtn is clicked.
     */
    static final class FinishClickListener implements View.OnClickListener {

        private final MobileActivateActivity_ owner;

        FinishClickListener(MobileActivateActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onFinishClicked();
        }
    }

    /**
     * Runs onBackClicked when R.id.left_icon is clicked.
     */
    static final class MobileBackClickListener implements View.OnClickListener {

        private final MobileActivateActivity_ owner;

        MobileBackClickListener(MobileActivateActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClicked();
        }
    }

    /**
     * Runs onResendClicked when R.id.countTimer is clicked.
     */
    static final class ResendClickListener implements View.OnClickListener {

        private final MobileActivateActivity_ owner;

        ResendClickListener(MobileActivateActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onResendClicked();
        }
    }

    public static class MobileActivateIntentBuilder
        extends ActivityIntentBuilder<MobileActivateIntentBuilder>
    {

        /**
         * The constructor used sets at most one fragment field; a plain context leaves both null.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public MobileActivateIntentBuilder(Context context) {
            super(context, MobileActivateActivity_.class);
        }

        public MobileActivateIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), MobileActivateActivity_.class);
            fragment_ = fragment;
        }

        public MobileActivateIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MobileActivateActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then activity; the support path
            // drops lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                // There is no activity to take a result, so requestCode goes unused.
                context.startActivity(intent, lastOptions);
            }
        }

        public MobileActivateIntentBuilder username(String username) {
            // Stored under the key that injectExtras reads back into username; password below
            // works the same way.
            return super.extra(EXTRA_USERNAME, username);
        }

        public MobileActivateIntentBuilder password(String password) {
            return super.extra(EXTRA_PASSWORD, password);
        }

    }

    /**
     * Runs dismissProgressDialog of the activity on the main thread.
     */
    static final class MobileDismissProgressRunnable implements Runnable {

        private final MobileActivateActivity_ activity;

        MobileDismissProgressRunnable(MobileActivateActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Goes through the static helper to the base dismiss, so this does not post yet
            // another runnable.
            MobileActivateActivity_.callSuperDismissProgressDialog(activity);
        }
    }

    /**
     * Runs verifyCode of the activity on the background executor.
     */
    static final class VerifyCodeTask extends BackgroundExecutor.Task {

        private final MobileActivateActivity_ activity;
        private final String captcha;

        VerifyCodeTask(MobileActivateActivity_ activity, String id, int delay, String serial, String captcha) {
            super(id, delay, serial);
            this.activity = activity;
            this.captcha = captcha;
        }

        @Override
        public void execute() {
            try {
                // Runs the base verifyCode on the executor thread; its callback then drives the
                // dialog and the login.
                MobileActivateActivity_.callSuperVerifyCode(activity, captcha);
            } catch (Throwable e) {
                // A throw on the executor thread goes to the default uncaught-exception handler
                // instead of being lost.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs requestVerifyCode of the activity on the background executor.
     */
    static final class GetVerifyCodeTask extends BackgroundExecutor.Task {

        private final MobileActivateActivity_ activity;

        GetVerifyCodeTask(MobileActivateActivity_ activity, String id, int delay, String serial) {
            super(id, delay, serial);
            this.activity = activity;
        }

        @Override
        public void execute() {
            try {
                // Runs the base requestVerifyCode; GetVerifyCodeCallback handles a failed send.
                MobileActivateActivity_.callSuperRequestVerifyCode(activity);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs login of the activity on the background executor.
     */
    static final class LoginTask extends BackgroundExecutor.Task {

        private final MobileActivateActivity_ activity;

        LoginTask(MobileActivateActivity_ activity, String id, int delay, String serial) {
            super(id, delay, serial);
            this.activity = activity;
        }

        @Override
        public void execute() {
            try {
                // Runs the base login; LoginCallback handles both outcomes.
                MobileActivateActivity_.callSuperLogin(activity);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs showProgressDialog of the activity on the main thread.
     */
    static final class MobileShowProgressRunnable implements Runnable {

        private final MobileActivateActivity_ activity;
        private final DialogInterface.OnCancelListener cancelListener;

        MobileShowProgressRunnable(MobileActivateActivity_ activity, DialogInterface.OnCancelListener cancelListener) {
            this.activity = activity;
            this.cancelListener = cancelListener;
        }

        @Override
        public void run() {
            // Reaches the base showProgressDialog, so the dialog is actually shown rather than
            // posted again.
            MobileActivateActivity_.callSuperShowProgressDialog(activity, cancelListener);
        }
    }

}
