/*
 * Extends the registration screen with its wiring. onCreate injects the REST client and installs a
 * view notifier. setContentView then fires onViewChanged, which binds the view fields, attaches
 * click and check listeners and calls initTitleBar. doRegister is redirected to a
 * BackgroundExecutor task, and showProgressDialog and dismissProgressDialog are posted to a
 * main-looper handler, so the parent's versions run on the right thread whoever calls them. Nested
 * listener, task and runnable classes each hold the activity and forward to one parent method.
 * Private super* helpers, reached through static bridges, keep them from re-entering these
 * overrides. An intent builder starts this screen from a context or either kind of fragment.
 */
package com.galdarix.uhome.starbox.register;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper in the constructor, so dialog calls posted from a background thread
     * run on the UI thread.
     */
    private Handler mainHandler;

    public RegisterActivity_() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run while viewNotifier is the current notifier, because registerOnViewChangedListener
     * attaches this activity to whichever notifier is installed at that moment.
     */
    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        restClient = CommonRestClient_.getInstance_(this);
    }

    /**
     * These intent overloads let callers start the screen from a framework fragment, a context or
     * a support fragment; each returns a builder bound to this class.
     */
    public static RegisterActivityBuilder intent(Fragment fragment) {
        return new RegisterActivityBuilder(fragment);
    }

    public static RegisterActivityBuilder intent(Context context) {
        return new RegisterActivityBuilder(context);
    }

    public static RegisterActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new RegisterActivityBuilder(supportFragment);
    }

    // 供主线程回调与后台任务调用父类实现
    static void callSuperDismissProgressDialog(RegisterActivity_ activity) {
        activity.superDismissProgressDialog();
    }

    static void callSuperShowProgressDialog(RegisterActivity_ activity, DialogInterface.OnCancelListener onCancelListener) {
        activity.superShowProgressDialog(onCancelListener);
    }

    /**
     * The bridges call the private super* methods rather than the overridden ones. Calling
     * doRegister here would only queue another RegisterTask instead of making the request.
     */
    static void callSuperDoRegister(RegisterActivity_ activity, String username, String password) {
        activity.superDoRegister(username, password);
    }

    @Override
    public void doRegister(String username, String password) {
        // Queues a task with id "register", no delay and an empty serial. The id matches the one
        // that RegisterActivity.onDestroy cancels.
        BackgroundExecutor.execute(new RegisterTask(this, "register", 0, "", username, password));
    }

    @Override
    public void dismissProgressDialog() {
        // Posting the dismissal makes the callback's call work from any thread.
        mainHandler.post(new DismissDialogRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The notifier is swapped in, dependencies are injected so the listener
        // lands on viewNotifier, and the parent's onCreate runs. The previous notifier is restored
        // before setContentView, which notifies viewNotifier directly through the field.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up from the inflated layout. Listeners are added only when the view
        // exists, so a layout without one of these ids leaves that action unwired.
        titleBar = hasViews.findViewById(R.id.register_title_bar);
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        usernameEdit = ((EditText) hasViews.findViewById(R.id.usernameEdit));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.passwordCreate));
        leftIcon = ((ImageButton) hasViews.findViewById(R.id.left_icon));
        passwordAffirmEdit = ((EditText) hasViews.findViewById(R.id.passwordAffirm));
        rightIcon = ((ImageButton) hasViews.findViewById(R.id.right_icon));
        protocolCheckBox = ((CheckBox) hasViews.findViewById(R.id.register_protocol_radiobutton));
        View view = hasViews.findViewById(R.id.id_hint2);
        if (view!= null) {
            // A tap on R.id.id_hint2 runs the full form validation and registration path.
            view.setOnClickListener(new HintClickListener(this));
        }
        View view_protocol_iv = hasViews.findViewById(R.id.register_protocol_iv);
        if (view_protocol_iv!= null) {
        	view_protocol_iv.setOnClickListener(new ProtocolIconClickListener(this));
        }
        if (leftIcon!= null) {
            leftIcon.setOnClickListener(new RegisterBackClickListener(this));
        }
        if (protocolCheckBox!= null) {
            protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckedListener(this));
        }
        // Runs last, because it uses titleView, rightIcon and leftIcon, which are only assigned
        // just above.
        initTitleBar();
    }

    /**
     * All three setContentView overloads notify after the content is set, so the view fields are
     * rebound whichever overload is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        // Showing is posted as well, so onRegisterClick's call takes effect on the next
        // main-thread message rather than right away.
        mainHandler.post(new ShowDialogRunnable(this, onCancelListener));
    }

    /**
     * These private methods reach the parent's real behaviour and bypass the posting and queuing
     * overrides above.
     */
    private void superDismissProgressDialog() {
        super.dismissProgressDialog();
    }

    private void superShowProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        super.showProgressDialog(onCancelListener);
    }

    private void superDoRegister(String username, String password) {
        super.doRegister(username, password);
    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class RegisterBackClickListener implements View.OnClickListener {

        /**
         * The listener keeps a reference to the activity it was created for and calls back into
         * it.
         */
        private final RegisterActivity_ owner;

        RegisterBackClickListener(RegisterActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClick();
        }
    }

    /**
     * Runs onProtocolChecked when R.id.register_protocol_radiobutton is checked or unchecked.
     */
    static final class ProtocolCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

        private final RegisterActivity_ owner;

        ProtocolCheckedListener(RegisterActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
            owner.onProtocolChecked(buttonView, isChecked);
        }
    }

    public static class RegisterActivityBuilder
        extends ActivityIntentBuilder<RegisterActivityBuilder>
    {

        /**
         * At most one of these is set, depending on which constructor ran, and startForResult uses
         * it to choose who receives the result.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public RegisterActivityBuilder(Context context) {
            super(context, RegisterActivity_.class);
        }

        public RegisterActivityBuilder(android.app.Fragment fragment) {
            // The fragment's activity serves as the context for building the intent, so the
            // fragment must already be attached.
            super(fragment.getActivity(), RegisterActivity_.class);
            fragment_ = fragment;
        }

        public RegisterActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

    }

    /**
     * Runs onRegisterClick when R.id.id_hint2 is clicked.
     */
    static final class HintClickListener implements View.OnClickListener {

        private final RegisterActivity_ owner;

        HintClickListener(RegisterActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onRegisterClick();
        }
    }

    /**
     * Runs onProtocolClick when R.id.register_protocol_iv is clicked.
     */
    static final class ProtocolIconClickListener implements View.OnClickListener {

        private final RegisterActivity_ owner;

        ProtocolIconClickListener(RegisterActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onProtocolClick();
        }
    }

    /**
     * Runs doRegister of the activity on the background executor.
     */
    static final class RegisterTask extends BackgroundExecutor.Task {

        /**
         * Captures the arguments of the doRegister call that queued this task, so the background
         * run uses the values from that click.
         */
        private final RegisterActivity_ activity;
        private final String username;
        private final String password;

        RegisterTask(RegisterActivity_ activity, String id, int delay, String serial, String username, String password) {
            // Passes the id, delay and serial to BackgroundExecutor, which uses them to schedule
            // the task and to cancel it by id.
            super(id, delay, serial);
            this.activity = activity;
            this.username = username;
            this.password = password;
        }

        @Override
        public void execute() {
            try {
                // Goes through the bridge to the parent's doRegister; calling the override here
                // would just queue another task.
                RegisterActivity_.callSuperDoRegister(activity, username, password);
            } catch (Throwable e) {
                // Any throwable from the request is handed to the default uncaught-exception
                // handler, so it is reported instead of vanishing inside the executor.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs dismissProgressDialog of the activity on the main thread.
     */
    static final class DismissDialogRunnable implements Runnable {

        /**
         * Holds the activity whose parent dismissProgressDialog will be called.
         */
        private final RegisterActivity_ activity;

        DismissDialogRunnable(RegisterActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the main looper because dismissProgressDialog posts it through mainHandler.
            RegisterActivity_.callSuperDismissProgressDialog(activity);
        }
    }

    /**
     * Runs showProgressDialog of the activity on the main thread.
     */
    static final class ShowDialogRunnable implements Runnable {

        private final RegisterActivity_ activity;
        private final DialogInterface.OnCancelListener onCancelListener;

        ShowDialogRunnable(RegisterActivity_ activity, DialogInterface.OnCancelListener onCancelListener) {
            this.activity = activity;
            this.onCancelListener = onCancelListener;
        }

        @Override
        public void run() {
            // The listener passed to showProgressDialog is forwarded unchanged, and
            // onRegisterClick passes null.
            RegisterActivity_.callSuperShowProgressDialog(activity, onCancelListener);
        }
    }

}
