/*
 * Subclass of OneStepRegisterActivity that adds view binding and background threading. onCreate
 * sets up the REST clients, preferences and two strings before the superclass runs, then sets the
 * register layout. Setting the layout calls onViewChanged, which finds the views, attaches the
 * click, text and checked listeners, and finally calls init(). The four network methods are
 * overridden to run the superclass body on BackgroundExecutor, so callers return at once and
 * failures go to the default uncaught-exception handler. IntentBuilder_ starts the screen from a
 * Context, a framework Fragment or a support Fragment.
 */
package com.galdarix.uhome.starbox.register;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so it can be passed to onViewChanged, and OnViewChangedListener so its
 * notifier can call it back.
 */
public final class OneStepRegisterActivity_ extends OneStepRegisterActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * This activity's own notifier. Every setContentView overload fires it, so onViewChanged binds
     * the views of the new content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and the superclass onCreate
        // run, so the registration in init_ lands on this instance. The previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass onCreate can already use the clients,
        // preferences and strings.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. The overridden setContentView still fires
        // onViewChangedNotifier_, which already holds this activity as its listener, so the views
        // are bound here.
        setContentView(R.layout.activity_register_one_step);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with whichever notifier is current; onCreate has just set that to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // The REST clients come from their getInstance_ factories, while the preferences wrapper
        // is created new for this activity.
        commonRestClient = CommonRestClient_.getInstance_(this);
        bizRestClient = BizRestClient_.getInstance_(this);
        sharePref = new SDkPref_(this);
        // The two labels are read from resources once, at creation, into fields the superclass
        // uses.
        reSendStr = resources_.getString(R.string.string_re_send_verify_code);
        secondText = resources_.getString(R.string.string_second);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload fires the notifier after the content is set, so findViewById in
        // onViewChanged sees the new views. Content set some other way would leave the view fields
        // unbound.
        super.setContentView(layoutResID);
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
     * Passes straight to Activity; overriding it here satisfies the HasViews interface used by
     * onViewChanged.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Each factory returns a builder that remembers its starter, so startForResult can send the
     * result back to that activity or fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not route Back to onBackPressed, so a first,
        // non-repeated Back press calls it here. On every level the key still goes on to
        // super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Fields are filled from the current content. An id missing from the layout leaves its
        // field null, and the listener blocks below check for null so they skip that view.
        mLeftButton = ((ImageButton) hasViews.findViewById(R.id.left_icon));
        mTitleTextView = ((TextView) hasViews.findViewById(R.id.title));
        imageviewPhoneDelete = ((ImageView) hasViews.findViewById(R.id.phoneDelete));
        passDelete = ((ImageView) hasViews.findViewById(R.id.pass_delete));
        codeDelete = ((ImageView) hasViews.findViewById(R.id.code_delete));
        checkBox = ((CheckBox) hasViews.findViewById(R.id.register_protocol_radiobutton));
        timeRemainingTextView = ((TextView) hasViews.findViewById(R.id.id_time_remaining));
        textViewSubmit = ((TextView) hasViews.findViewById(R.id.id_hint2));
        verifyCodeEditText = ((EditText) hasViews.findViewById(R.id.id_verify_code));
        userName = ((EditText) hasViews.findViewById(R.id.usernameEdit));
        createPassword = ((EditText) hasViews.findViewById(R.id.passwordCreate));
        checkBoxEye = ((CheckBox) hasViews.findViewById(R.id.checkbox_eye));
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OneStepRegisterActivity_.this.exit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_time_remaining);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OneStepRegisterActivity_.this.onTimeRemainingViewClick();
                    }

                }
                );
            }
        }
        {
            // Clicking the id_hint2 view calls register(), which reads the fields bound above.
            View view = hasViews.findViewById(R.id.id_hint2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OneStepRegisterActivity_.this.register();
                    }

                }
                );
            }
        }
        {
            // Two different views, tv_protocal and textViewProtocol, lead to two different
            // handlers.
            View view = hasViews.findViewById(R.id.tv_protocal);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OneStepRegisterActivity_.this.goProtocolActivity();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.textViewProtocol);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OneStepRegisterActivity_.this.clickOnProtocalTextview();
                    }

                }
                );
            }
        }
        {
            // A click listener, not a checked-change listener, so showHidePass runs on every tap
            // and reads the box's new state itself.
            View view = hasViews.findViewById(R.id.checkbox_eye);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OneStepRegisterActivity_.this.showHidePass();
                    }

                }
                );
            }
        }
        {
            // All three input fields call the same afterChanged after every edit, so one method
            // sees each change to name, password or code. The before and on callbacks are left
            // empty.
            final TextView view = ((TextView) hasViews.findViewById(R.id.usernameEdit));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        OneStepRegisterActivity_.this.afterChanged();
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.findViewById(R.id.passwordCreate));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        OneStepRegisterActivity_.this.afterChanged();
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.findViewById(R.id.id_verify_code));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        OneStepRegisterActivity_.this.afterChanged();
                    }

                }
                );
            }
        }
        {
            // Passes both the button and its new checked state on to the superclass handler.
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.register_protocol_radiobutton));
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        OneStepRegisterActivity_.this.checkedChangeOnProtocolCheckBox(buttonView, isChecked);
                    }

                }
                );
            }
        }
        // Runs only after every view field and listener above is set, so init() can use them. It
        // runs again each time a setContentView overload is called.
        init();
    }

    @Override
     void getAppToken() {
        // Runs with delay 0. Unlike the other three network tasks, it is not given the
        // base_task_id id, so work grouped under that id does not include it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // Any throwable from the superclass body goes to the default uncaught-exception
                // handler together with the worker thread, so it is not lost inside the executor.
                try {
                    // OneStepRegisterActivity_.super reaches the superclass body from inside the
                    // anonymous task. A plain getAppToken() call would hit this override and queue
                    // another task without end.
                    OneStepRegisterActivity_.super.getAppToken();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
     void getVerifyCode() {
        // Tagged base_task_id, like registerToServer and getUserDevices, so these tasks share one
        // id and can be handled as a group by that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            @Override
            public void execute() {
                try {
                    OneStepRegisterActivity_.super.getVerifyCode();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
     void registerToServer(final String username, final String password, final String code) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            @Override
            public void execute() {
                try {
                    OneStepRegisterActivity_.super.registerToServer(username, password, code);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
     void getUserDevices() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "") {

            @Override
            public void execute() {
                try {
                    OneStepRegisterActivity_.super.getUserDevices();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for this activity. The constructor used decides which of the two fragment
     * fields is set, and startForResult launches from that fragment.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OneStepRegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached so getActivity supplies the Intent's context; the
            // fragment itself is kept for startForResult.
            super(fragment.getActivity(), OneStepRegisterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OneStepRegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of choice: support fragment, then framework fragment, then an Activity
            // context. Any other context cannot receive a result, so it only starts the activity
            // and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The launch options are passed only on API 16 and up, where these overloads
                    // exist; below that lastOptions is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // With no fragment, a result can still come back if the builder's context is
                    // an Activity.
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

    }

}
