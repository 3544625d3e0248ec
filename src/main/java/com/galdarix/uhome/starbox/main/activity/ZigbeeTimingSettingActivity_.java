/*
 * Extends ZigbeeTimingSettingActivity with injection of four collaborators and a devMac extra,
 * view binding for two wheels and the timing controls, and thread dispatch for UI and network
 * work. init_ fills the preferences, REST client, operation manager and Zigbee manager and reads
 * devMac, all before the base onCreate. Inflating the layout fires onViewChanged, which binds six
 * views, wires four click targets and calls init(). getTimingData, op and cancelTiming go to
 * BackgroundExecutor, while updateUI and the progress-dialog calls are posted to the main looper,
 * so the base class can start a fetch from a click and redraw safely from any thread.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZigbeeTimingSettingActivity_
    extends ZigbeeTimingSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key used both by the builder's devMac(...) and by injectExtras_; the two must stay identical
     * for the value to arrive.
     */
    public final static String DEV_MAC_EXTRA = "devMac";
    /**
     * Instance notifier; the wheels and buttons stay unbound until a setContentView overload fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler shared by updateUI and the three dialog overrides.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static, so it is swapped in just for init_'s registration and restored
        // once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding, and then init(), happen only through the notification raised here, after base
        // creation.
        setContentView(R.layout.activity_zigbee_timing_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All four collaborators are set before super.onCreate, so the base creation code may use
        // them. The preferences object is new per activity, while the others come from
        // getInstance_ factories.
        this.pref = new SDkPref_(this);
        this.bizRestClient = BizRestClient_.getInstance_(this);
        this.opManager = OpManager_.getInstance_(this);
        this.zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(this);
        // devMac is read before the base onCreate, so it is already set for any code there.
        injectExtras_();
    }

    /**
     * Each content change re-fires the notifier, rebinding every view and reattaching all four
     * listeners.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static ZigbeeTimingSettingActivity_.IntentBuilder_ intent(Context context) {
        return new ZigbeeTimingSettingActivity_.IntentBuilder_(context);
    }

    public static ZigbeeTimingSettingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ZigbeeTimingSettingActivity_.IntentBuilder_(fragment);
    }

    public static ZigbeeTimingSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ZigbeeTimingSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the first back press is sent to onBackPressed by hand; the event reaches
        // super on every platform.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The wheel fields are cast to WheelView; an absent id leaves them null, and a view of
        // another type throws here.
        id_wheelview_hour = ((WheelView) hasViews.findViewById(R.id.id_wheelview_hour));
        id_wheelview_minute = ((WheelView) hasViews.findViewById(R.id.id_wheelview_minute));
        home_sub_title = ((TextView) hasViews.findViewById(R.id.home_sub_title));
        layout_delete = ((ViewGroup) hasViews.findViewById(R.id.layout_delete));
        text_status = ((TextView) hasViews.findViewById(R.id.text_status));
        // button_ok is stored as a TextView and is also given the ok() handler below;
        // layout_delete likewise serves as both field and click target.
        button_ok = ((TextView) hasViews.findViewById(R.id.button_ok));
        {
            View view = hasViews.findViewById(R.id.button_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ZigbeeTimingSettingActivity_.this.onClickBack(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ZigbeeTimingSettingActivity_.this.ok();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_delete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Click handlers that take no argument, such as this one, ok() and
                        // statusOnClick(), ignore the clicked view.
                        ZigbeeTimingSettingActivity_.this.onClickDeleteTiming();
                    }

                }
                );
            }
        }
        {
            // layout_status is looked up only for its click and is not kept in a field.
            View view = hasViews.findViewById(R.id.layout_status);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ZigbeeTimingSettingActivity_.this.statusOnClick();
                    }

                }
                );
            }
        }
        // Runs last, after all six fields and four listeners are in place.
        init();
    }

    private void injectExtras_() {
        // With no extras bundle devMac stays as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_MAC_EXTRA)) {
                // getString yields null when the stored value is not a String, which clears
                // devMac.
                devMac = extras_.getString(DEV_MAC_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extra is read again after the swap; a new intent without the key keeps the previous
        // devMac.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void updateUI() {
        // Always queued, so the base redraw runs on the UI thread on a later pass even when called
        // from the UI thread or a background task.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ZigbeeTimingSettingActivity_.super.updateUI();
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Lets background code such as getTimingData close the dialog without touching views off
        // the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ZigbeeTimingSettingActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        // The captured listener reaches the base method unchanged when the runnable executes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ZigbeeTimingSettingActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ZigbeeTimingSettingActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    @Override
    public void cancelTiming(final String mac, final String value) {
        // Queued with no delay; the base method runs on an executor thread, so it must not touch
        // views directly and should go through updateUI or the dialog overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ZigbeeTimingSettingActivity_.super.cancelTiming(mac, value);
                } catch (final Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler on the worker
                    // thread, so a failed call surfaces instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void op(final String mac, final String value) {
        // Both arguments are captured as final and passed unchanged to the base op when the task
        // runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ZigbeeTimingSettingActivity_.super.op(mac, value);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getTimingData() {
        // Runs the base fetch off the UI thread; calling it from a click handler or init() does
        // not block drawing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ZigbeeTimingSettingActivity_.super.getTimingData();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder that launches this screen, with devMac as its only screen-specific setter.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ZigbeeTimingSettingActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ZigbeeTimingSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the Context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), ZigbeeTimingSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ZigbeeTimingSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Dispatch order is support fragment, platform fragment, Activity context, other context.
         * For example, from a platform fragment on SDK 15 the call is
         * fragment_.startActivityForResult(intent, requestCode), and lastOptions is dropped.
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
                        // A non-Activity context cannot receive a result, so only startActivity is
                        // used and requestCode is ignored.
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
         * Stores devMac under DEV_MAC_EXTRA and returns the builder for chaining, as in
         * intent(ctx).devMac(mac).start().
         */
        public ZigbeeTimingSettingActivity_.IntentBuilder_ devMac(String devMac) {
            return super.extra(DEV_MAC_EXTRA, devMac);
        }

    }

}
