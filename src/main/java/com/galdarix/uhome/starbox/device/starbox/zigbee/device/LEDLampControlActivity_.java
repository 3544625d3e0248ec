/*
 * Connects LEDLampControlActivity to the platform and to a background executor. onCreate injects
 * the rest client and the intent extras, and then setting the layout makes the notifier call
 * onViewChanged. That method binds the views, attaches the click and seek bar listeners and
 * finally calls initViews. The @Background methods queryStatus, sendLedCommand and
 * sendLedCommandAsync are overridden to queue a task on BackgroundExecutor. Each task reaches the
 * parent's body through a static bridge and a private super-call method, so the request runs off
 * the calling thread. A nested builder fills the launch intent and starts the screen for a result
 * where a fragment or activity can receive it.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Only this class fills the annotated fields, calls initViews and queues the background methods,
 * so it is the class the builder starts.
 */
public final class LEDLampControlActivity_
    extends LEDLampControlActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_SWITCH_STATUS = "switchStatus";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_CONTENT = "content";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each builder overload records what starts the screen; the fragment overloads route the
     * result back to that fragment.
     */
    public static LEDLampControlActivityFragmentIntentBuilder builder(Fragment fragment) {
        return new LEDLampControlActivityFragmentIntentBuilder(fragment);
    }

    public static LEDLampControlActivityFragmentIntentBuilder builder(Context context) {
        return new LEDLampControlActivityFragmentIntentBuilder(context);
    }

    public static LEDLampControlActivityFragmentIntentBuilder builder(
        android.support.v4.app.Fragment fragment) {
        return new LEDLampControlActivityFragmentIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only around init_, so this instance registers with its
        // own notifier, and the previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, and by then restClient and the extras
        // are in place for initViews.
        setContentView(R.layout.activity_zgb_ledlamp);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Supplies the @Bean restClient before any view handler or background method can use it.
        restClient = BizRestClient_.getInstance_(this);
        injectExtras_();
    }

    /**
     * These static bridges are what the background tasks call; they reach the private super-call
     * methods, which run the parent's bodies rather than these overrides.
     */
    static void callSuperQueryStatus(LEDLampControlActivity_ activity) {
        activity.superQueryStatus();
    }

    static void callSuperSendLedCommandAsync(LEDLampControlActivity_ activity, String deviceId, String value,
            BizPushConcreteBean.BizPushConcreteContent newState) {
        activity.superSendLedCommandAsync(deviceId, value, newState);
    }

    static void callSuperSendLedCommand(LEDLampControlActivity_ activity, String deviceId, String value,
            BizPushConcreteBean.BizPushConcreteContent newState) {
        activity.superSendLedCommand(deviceId, value, newState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so a new layout rebinds the views and reruns
        // initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes only the extras; the views and the shown level are not rebuilt.
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform did not call onBackPressed itself, so the first back key
        // press is routed there. Later levels fall through to the normal key handling.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
            {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A field changes only when its key is present, so missing keys keep their defaults, such
        // as switchStatus false.
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = extras_.getString(EXTRA_DEVICE_NAME);
            }
            if (extras_.containsKey(EXTRA_SWITCH_STATUS)) {
                switchStatus = extras_.getBoolean(EXTRA_SWITCH_STATUS);
            }
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
            if (extras_.containsKey(EXTRA_CONTENT)) {
                content = ((BizPushConcreteBean.BizPushConcreteContent) extras_.getSerializable(EXTRA_CONTENT));
            }
        }
    }

    @Override
    public void sendLedCommand(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        // Returns at once; the request is made later when SendLedTask runs on an executor thread.
        BackgroundExecutor.execute(new SendLedTask(this, "", 0, "", deviceId, value, newState));
    }

    @Override
    public void sendLedCommandAsync(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        // Same queuing as sendLedCommand, through SendLedAsyncTask.
        BackgroundExecutor.execute(new SendLedAsyncTask(this, "", 0, "", deviceId, value, newState));
    }

    @Override
    public void queryStatus() {
        // The timing query runs later on an executor thread; the loading dialog shown by onResume
        // is already up by then.
        BackgroundExecutor.execute(new QueryStatusTask(this, "", 0, ""));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound first because initViews and the click handlers use them.
        deviceImage = ((ImageView) hasViews.findViewById(R.id.iv_device_img));
        titleText = ((TextView) hasViews.findViewById(R.id.title));
        timingInfoText = ((TextView) hasViews.findViewById(R.id.txt_timing_info));
        countdownText = ((TextView) hasViews.findViewById(R.id.txt_timing_info_timestr));
        brightnessBar = ((SeekBar) hasViews.findViewById(R.id.sb_device_seekBar));
        {
            View view = hasViews.findViewById(R.id.btn_home_timing);
            if (view!= null) {
                view.setOnClickListener(new TimingButtonClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.ib_device_setting);
            if (view!= null) {
                view.setOnClickListener(new LedSettingClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new LedBackClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_home_shutdown);
            if (view!= null) {
                view.setOnClickListener(new LedShutdownClickListener(this));
            }
        }
        {
            // One listener handles both the bar's movement and its release.
            SeekBar seekBar = ((SeekBar) hasViews.findViewById(R.id.sb_device_seekBar));
            if (seekBar!= null) {
                seekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
            }
        }
        // Called last, after every view and listener is in place.
        initViews();
    }

    private void superQueryStatus() {
        // super.queryStatus runs the parent's body; calling queryStatus here would queue yet
        // another task.
        super.queryStatus();
    }

    private void superSendLedCommandAsync(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        // Goes to the parent's body, which makes the setLED request; the override would only queue
        // another task.
        super.sendLedCommandAsync(deviceId, value, newState);
    }

    private void superSendLedCommand(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        super.sendLedCommand(deviceId, value, newState);
    }

    /**
     * Runs onTimingClick when R.id.btn_home_timing is clicked.
     */
    static final class TimingButtonClickListener implements View.OnClickListener {

        private final LEDLampControlActivity_ owner;

        TimingButtonClickListener(LEDLampControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onTimingClick();
        }
    }

    /**
     * Runs showRenameDialog when R.id.ib_device_setting is clicked.
     */
    static final class LedSettingClickListener implements View.OnClickListener {

        private final LEDLampControlActivity_ owner;

        LedSettingClickListener(LEDLampControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.showRenameDialog();
        }
    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class LedBackClickListener implements View.OnClickListener {

        private final LEDLampControlActivity_ owner;

        LedBackClickListener(LEDLampControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClick();
        }
    }

    /**
     * Runs onSetBrightnessClick when R.id.btn_home_shutdown is clicked.
     */
    static final class LedShutdownClickListener implements View.OnClickListener {

        private final LEDLampControlActivity_ owner;

        LedShutdownClickListener(LEDLampControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onSetBrightnessClick();
        }
    }

    /**
     * Collects the four extras into an intent for LEDLampControlActivity_ and remembers a starting
     * fragment, so the result returns to that fragment.
     */
    public static class LEDLampControlActivityFragmentIntentBuilder
        extends ActivityIntentBuilder<LEDLampControlActivityFragmentIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public LEDLampControlActivityFragmentIntentBuilder(Context context) {
            super(context, LEDLampControlActivity_.class);
        }

        public LEDLampControlActivityFragmentIntentBuilder(android.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), LEDLampControlActivity_.class);
            fragment_ = fragment;
        }

        public LEDLampControlActivityFragmentIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LEDLampControlActivity_.class);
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

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining.
         */
        public LEDLampControlActivityFragmentIntentBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

        public LEDLampControlActivityFragmentIntentBuilder switchStatus(boolean switchStatus) {
            return super.extra(EXTRA_SWITCH_STATUS, switchStatus);
        }

        public LEDLampControlActivityFragmentIntentBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public LEDLampControlActivityFragmentIntentBuilder content(BizPushConcreteBean.BizPushConcreteContent content) {
            return super.extra(EXTRA_CONTENT, content);
        }

    }

    /**
     * Runs sendLedCommand of the activity on the background executor.
     */
    static final class SendLedTask extends BackgroundExecutor.Task {

        private final LEDLampControlActivity_ activity;
        private final String deviceId;
        private final String value;
        private final BizPushConcreteBean.BizPushConcreteContent newState;

        /**
         * id, delay and serial go to BackgroundExecutor.Task; the other arguments are kept for the
         * call that execute makes.
         */
        SendLedTask(LEDLampControlActivity_ activity, String id, int delay, String serial, String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
            super(id, delay, serial);
            this.activity = activity;
            this.deviceId = deviceId;
            this.value = value;
            this.newState = newState;
        }

        @Override
        public void execute() {
            // Any throwable from the request goes to the default uncaught-exception handler
            // instead of propagating out of the task.
            try {
                LEDLampControlActivity_.callSuperSendLedCommand(activity, deviceId, value, newState);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs sendLedCommandAsync of the activity on the background executor.
     */
    static final class SendLedAsyncTask extends BackgroundExecutor.Task {

        private final LEDLampControlActivity_ activity;
        private final String deviceId;
        private final String value;
        private final BizPushConcreteBean.BizPushConcreteContent newState;

        SendLedAsyncTask(LEDLampControlActivity_ activity, String id, int delay, String serial, String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
            super(id, delay, serial);
            this.activity = activity;
            this.deviceId = deviceId;
            this.value = value;
            this.newState = newState;
        }

        @Override
        public void execute() {
            try {
                // Same forwarding as SendLedTask, but to the parent's sendLedCommandAsync body.
                LEDLampControlActivity_.callSuperSendLedCommandAsync(activity, deviceId, value, newState);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs queryStatus of the activity on the background executor.
     */
    static final class QueryStatusTask extends BackgroundExecutor.Task {

        private final LEDLampControlActivity_ activity;

        QueryStatusTask(LEDLampControlActivity_ activity, String id, int delay, String serial) {
            super(id, delay, serial);
            this.activity = activity;
        }

        @Override
        public void execute() {
            try {
                // Runs the parent's timing query, whose callback fills the countdown text.
                LEDLampControlActivity_.callSuperQueryStatus(activity);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Hands the brightness bar's moves and its release to the activity.
     */
    static final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        private final LEDLampControlActivity_ activity;

        BrightnessSeekBarListener(LEDLampControlActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Forwarded whatever the source of the change, so setProgress in refreshBrightness
            // also updates the image and shows the toast when the level changes.
            activity.onBrightnessProgress(seekBar, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the bar sends the chosen level to the device through onBrightnessStopped.
            activity.onBrightnessStopped(seekBar);
        }
    }
}
