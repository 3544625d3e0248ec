package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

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

public final class LEDLampControlActivity_
    extends LEDLampControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These key strings must match the names the intent builder uses to put the extras.
     */
    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_SWITCH_STATUS = "switchStatus";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_CONTENT = "content";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
        // This notifier is installed while super.onCreate runs, then the previous one is restored.
        // Listeners registered in init_ therefore attach to this activity alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_zgb_ledlamp);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client is set before super.onCreate. It is therefore ready by the time onResume
        // calls queryStatus.
        restClient = BizRestClient_.getInstance_(this);
        // Extras are injected here, before super.onCreate, so the fields are filled before any
        // view callback reads them.
        injectExtras_();
    }

    /**
     * The callSuper helpers let a background task reach the parent implementation, which does the
     * actual REST call.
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
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5, back-key presses are routed to onBackPressed here. The event is still
        // passed on to super.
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
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = extras_.getString(EXTRA_DEVICE_NAME);
            }
            if (extras_.containsKey(EXTRA_SWITCH_STATUS)) {
                // The switch status stays false unless the extra is present.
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

    /**
     * These overrides only queue a task. The REST call itself then runs off the UI thread through
     * the callSuper helpers.
     */
    @Override
    public void sendLedCommand(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        BackgroundExecutor.execute(new SendLedTask(this, "", 0, "", deviceId, value, newState));
    }

    @Override
    public void sendLedCommandAsync(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        BackgroundExecutor.execute(new SendLedAsyncTask(this, "", 0, "", deviceId, value, newState));
    }

    @Override
    public void queryStatus() {
        BackgroundExecutor.execute(new QueryStatusTask(this, "", 0, ""));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        deviceImage = ((ImageView) hasViews.findViewById(R.id.iv_device_img));
        titleText = ((TextView) hasViews.findViewById(R.id.title));
        timingInfoText = ((TextView) hasViews.findViewById(R.id.txt_timing_info));
        countdownText = ((TextView) hasViews.findViewById(R.id.txt_timing_info_timestr));
        brightnessBar = ((SeekBar) hasViews.findViewById(R.id.sb_device_seekBar));
        {
            // A listener is attached only when the layout contains the view.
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
            SeekBar seekBar = ((SeekBar) hasViews.findViewById(R.id.sb_device_seekBar));
            if (seekBar!= null) {
                seekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
            }
        }
        // Runs after every view and listener above is bound, because initViews reads the views.
        initViews();
    }

    private void superQueryStatus() {
        super.queryStatus();
    }

    private void superSendLedCommandAsync(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        super.sendLedCommandAsync(deviceId, value, newState);
    }

    private void superSendLedCommand(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        super.sendLedCommand(deviceId, value, newState);
    }

}
