/*
 * Subclasses the timing activity to wire up its annotations. It injects the devMac extra and both
 * beans, binds the views and click handlers whenever setContentView runs, and then calls
 * setupViews. The three @Background methods run on BackgroundExecutor, while updateButtonState,
 * showProgressDialog and dismissProgressDialog are posted to a main-looper Handler. The nested
 * builder creates intents that start this subclass with the devMac extra.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.uhome.starbox.main.activity.OpManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirCondtionerTimingSettingActivity_ extends AirCondtionerTimingSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Plain delegation to Activity.findViewById. It lets this class serve as HasViews, which
     * onViewChanged uses to look up views.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * The extra key that both builder setters write and injectExtras_ reads into deviceMac.
     */
    public static final String EXTRA_DEV_MAC = "devMac";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * There is one entry point per caller kind. The fragment overloads let startForResult deliver
     * the result to that fragment.
     */
    public static AirCondtionerTimingSettingActivityBuilder builderFor(Context context) {
        return new AirCondtionerTimingSettingActivityBuilder(context);
    }

    public static AirCondtionerTimingSettingActivityBuilder builderFor(android.support.v4.app.Fragment fragment) {
        return new AirCondtionerTimingSettingActivityBuilder(fragment);
    }

    public static AirCondtionerTimingSettingActivityBuilder builderFor(android.app.Fragment fragment) {
        return new AirCondtionerTimingSettingActivityBuilder(fragment);
    }

    /**
     * Must run inside onCreate while onViewChangedNotifier_ is the current notifier, so that
     * registerOnViewChangedListener attaches this activity to its own notifier.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = ((BizRestClient_) BizRestClient_.getInstance_(this));
        timingService = OpManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * deviceMac keeps its previous value when there are no extras or no devMac key.
     */
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey(EXTRA_DEV_MAC)) {
                deviceMac = extras.getString("devMac");
            }
        }
    }

    /**
     * Re-reading the extras here means a new intent also replaces deviceMac.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Returns at once; the request is sent later from an executor thread with zero delay.
     */
    @Override
    public void sendTimingOff(final String devMac, final String requestId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                                              public void execute() {
                                                  // Anything thrown is handed to the default
                                                  // uncaught-exception handler instead of being lost
                                                  // inside the executor.
                                                  try {
                                                      AirCondtionerTimingSettingActivity_.super.sendTimingOff(devMac, requestId);
                                                  } catch (Throwable e) {
                                                      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                                  }
                                              }

        });
    }

    @Override
    public void scheduleTimingOff(final String devMac, final String key) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                                              public void execute() {
                                                  try {
                                                      AirCondtionerTimingSettingActivity_.super.scheduleTimingOff(devMac, key);
                                                  } catch (Throwable e) {
                                                      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                                  }
                                              }

        });
    }

    @Override
    public void queryTiming() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                                              public void execute() {
                                                  try {
                                                      AirCondtionerTimingSettingActivity_.super.queryTiming();
                                                  } catch (Throwable e) {
                                                      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                                  }
                                              }

        });
    }

    @Override
    public void updateButtonState() {
        // Always posted, even from the UI thread, so the state change only shows after the current
        // message finishes. For example, inside QueryTimingCallback's runOnUiThread block the
        // loading dialog closes before this posted update runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AirCondtionerTimingSettingActivity_.super.updateButtonState();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        // Posted to the main thread like updateButtonState; the dialog handling itself lives in
        // the superclass.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AirCondtionerTimingSettingActivity_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration done in
        // injectDependencies only targets this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds the views
        // and calls setupViews. The view fields are therefore still null during super.onCreate.
        setContentView(R.layout.activity_air_conditioner_timing_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies the listener, so each call rebinds the views and
        // runs setupViews again.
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
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout stay null; only the two click targets are null-checked
        // before a listener is attached.
        button_ok = ((Button) hasViews.findViewById(R.id.button_ok));
        idWheelviewMinute = ((WheelView) hasViews.findViewById(R.id.id_wheelview_minute));
        idWheelviewDay = ((WheelView) hasViews.findViewById(R.id.id_wheelview_day));
        idWheelviewHour = ((WheelView) hasViews.findViewById(R.id.id_wheelview_hour));
        title = ((TextView) hasViews.findViewById(R.id.title));
        View view_left_icon = hasViews.findViewById(R.id.left_icon);
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                                                    public void onClick(android.view.View view) {
                                                        AirCondtionerTimingSettingActivity_.this.onBackClicked(view);
                                                    }

            });
        }
        if (button_ok!= null) {
            button_ok.setOnClickListener(new View.OnClickListener() {


                                              public void onClick(android.view.View view) {
                                                  AirCondtionerTimingSettingActivity_.this.onConfirmClicked();
                                              }

            });
        }
        // setupViews runs last, after every field it uses has been bound.
        setupViews();
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AirCondtionerTimingSettingActivity_.super.showProgressDialog(cancelListener);
            }
        });
    }

    public static class AirCondtionerTimingSettingActivityBuilder
        extends ActivityIntentBuilder<AirCondtionerTimingSettingActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public AirCondtionerTimingSettingActivityBuilder(Context context) {
            super(context, AirCondtionerTimingSettingActivity_.class);
        }

        public AirCondtionerTimingSettingActivityBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), AirCondtionerTimingSettingActivity_.class);
            fragment_ = fragment;
        }

        public AirCondtionerTimingSettingActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AirCondtionerTimingSettingActivity_.class);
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
         * Both setters store the same devMac extra, so whichever is called later wins.
         */
        public AirCondtionerTimingSettingActivityBuilder deviceMac(String deviceMac) {
            return super.extra("devMac", deviceMac);
        }

        public AirCondtionerTimingSettingActivityBuilder devMac(String deviceMac) {
            return super.extra("devMac", deviceMac);
        }

    }

}
