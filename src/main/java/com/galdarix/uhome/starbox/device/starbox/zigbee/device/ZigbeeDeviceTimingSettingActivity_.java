/*
 * Wires ZigbeeDeviceTimingSettingActivity to AndroidAnnotations at run time. onCreate installs its
 * own notifier; init_ fetches the BizRestClient_ and OpManager_ instances and reads the extras;
 * then setContentView triggers onViewChanged, which binds views, attaches click listeners and
 * calls setupViews. Background methods are overridden to queue tasks on BackgroundExecutor, and UI
 * methods are overridden to post runnables on a main-looper handler. Each task or runnable reaches
 * the superclass body through a static callSuper method and a private super method, because
 * calling the overridden name would only queue the work again. TimingSettingIntentBuilder starts
 * the screen with the deviceId and subId extras.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.main.activity.OpManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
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

public final class ZigbeeDeviceTimingSettingActivity_
        extends ZigbeeDeviceTimingSettingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Satisfies HasViews by delegating to the activity, so onViewChanged finds views in the
     * content set by setContentView.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * The extra keys equal the field names. readExtras and the builder's setters must use these
     * same strings.
     */
    public static final String EXTRA_SUB_ID = "subId";

    public static final String EXTRA_DEVICE_ID = "deviceId";
    /**
     * The activity's own notifier. onCreate makes it current while init_ registers this activity,
     * so notifyViewChanged in setContentView reaches onViewChanged.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread in
     * posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Each overload decides where startForResult sends the result: the context itself, or the
     * fragment given.
     */
    public static TimingSettingIntentBuilder createBuilder(Context context) {
        return new TimingSettingIntentBuilder(context);
    }

    public static TimingSettingIntentBuilder createBuilder(Fragment fragment) {
        return new TimingSettingIntentBuilder(fragment);
    }

    public static TimingSettingIntentBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new TimingSettingIntentBuilder(
                fragment);
    }

    /**
     * Must run while viewNotifier is the current notifier, which is why onCreate calls it between
     * the two replaceNotifier calls. Beans and extras are set before super.onCreate, so they exist
     * by the time the views are bound.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        restClient = BizRestClient_.getInstance_(this);
        timingService = OpManager_.getInstance_(this);
        readExtras();
    }

    // Entry points that let the posted tasks reach the superclass implementations.
    static void callSuperDismissProgressDialog(ZigbeeDeviceTimingSettingActivity_ activity) {
        activity.superDismissProgressDialog();
    }

    static void callSuperShowProgressDialog(ZigbeeDeviceTimingSettingActivity_ activity, DialogInterface.OnCancelListener listener) {
        activity.superShowProgressDialog(listener);
    }

    static void callSuperSendTiming(ZigbeeDeviceTimingSettingActivity_ activity, String deviceId, String timing) {
        activity.superSendTiming(deviceId, timing);
    }

    static void callSuperSendTimingWithCallback(ZigbeeDeviceTimingSettingActivity_ activity, String deviceId, String timing, String time) {
        activity.superSendTimingWithCallback(deviceId, timing, time);
    }

    static void callSuperRefreshTimingViews(ZigbeeDeviceTimingSettingActivity_ activity) {
        activity.superRefreshTimingViews();
    }

    static void callSuperQueryTiming(ZigbeeDeviceTimingSettingActivity_ activity) {
        activity.superQueryTiming();
    }

    /**
     * A key absent from the intent leaves its field as it was. An intent without extras changes
     * nothing, so deviceId and subId then stay null.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
            if (extras_.containsKey(EXTRA_SUB_ID)) {
                subId = extras_.getString(EXTRA_SUB_ID);
            }
        }
    }

    /**
     * Queues the work instead of running it. The task calls superSendTiming, which runs the
     * superclass body on the executor thread.
     */
    @Override
    public void sendTiming(String deviceId, String timing) {
        BackgroundExecutor.execute(new SendTimingTask(this, "", 0, "", deviceId, timing));
    }

    /**
     * The extra time argument travels with the task unchanged, so TimingResultCallback receives
     * it.
     */
    @Override
    public void sendTimingWithCallback(String deviceId, String timing, String time) {
        BackgroundExecutor.execute(new SendTimingWithCallbackTask(this, "", 0, "", deviceId, timing, time));
    }

    @Override
    public void queryTiming() {
        // The superclass queryTiming only starts the request; the answer comes back through
        // QueryTimingCallback.
        BackgroundExecutor.execute(new QueryTimingTask(this, "", 0, ""));
    }

    /**
     * Posted even when called on the UI thread, so the dialog closes only after the current
     * message has finished.
     */
    @Override
    public void dismissProgressDialog() {
        handler_.post(new DismissProgressRunnable(this));
    }

    @Override
    public void refreshTimingViews() {
        // Posting defers the refresh to a later message. Refreshes requested by handleTimingEvent
        // inside queryTiming's loop therefore run after the loop, and each one reads the final
        // hasTiming.
        handler_.post(new RefreshViewsRunnable(this));
    }

    /**
     * Steps run in this order: install viewNotifier, inject beans and extras, run the superclass
     * onCreate, restore the previous notifier, then set the layout. Binding still reaches this
     * activity after the restore because setContentView notifies viewNotifier directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.zigbee_device_timing_setting);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        // Binds every view field before wiring listeners. setupViews is called last because it
        // uses those fields.
        lastTimeInfo = ((TextView) hasViews.findViewById(R.id.txt_last_time_info));
        hourWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_hour));
        ampmWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_day));
        statusOnButton = ((Button) hasViews.findViewById(R.id.btn_timing_status_on));
        cancelButton = ((Button) hasViews.findViewById(R.id.button_cancel));
        okButton = ((Button) hasViews.findViewById(R.id.button_ok));
        statusOffButton = ((Button) hasViews.findViewById(R.id.btn_timing_status_off));
        titleText = ((TextView) hasViews.findViewById(R.id.title));
        minuteWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_minute));
        {
            // The on and off buttons get separate listeners that call the same timingStatusClick,
            // which tells them apart by view id. A view missing from the layout gets no listener.
            View view = hasViews.findViewById(R.id.btn_timing_status_on);
            if (view!= null) {
                view.setOnClickListener(new OnStatusOnClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_timing_status_off);
            if (view!= null) {
                view.setOnClickListener(new OnStatusOffClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_cancel);
            if (view!= null) {
                view.setOnClickListener(new OnCancelClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_ok);
            if (view!= null) {
                view.setOnClickListener(new OnOkClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new OnBackClickListener(this));
            }
        }
        setupViews();
    }

    /**
     * Each overload notifies after the content is set, so every setContentView call binds the
     * views again and reruns setupViews.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view,params);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    /**
     * Re-reads the extras so a replacing intent updates deviceId and subId; a field whose key is
     * absent keeps its value.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Posted to the main thread like dismissProgressDialog, so it can be called from background
     * work.
     */
    @Override
    public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        handler_.post(new ShowProgressRunnable(this, cancelListener));
    }

    /**
     * The nested tasks and runnables reach the superclass bodies only through these private super
     * methods, and the static callSuper methods are what call them.
     */
    private void superDismissProgressDialog() {
        super.dismissProgressDialog();
    }

    private void superShowProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        super.showProgressDialog(cancelListener);
    }

    private void superSendTiming(String deviceId, String timing) {
        super.sendTiming(deviceId, timing);
    }

    private void superSendTimingWithCallback(String deviceId, String timing, String time) {
        super.sendTimingWithCallback(deviceId, timing, time);
    }

    private void superRefreshTimingViews() {
        super.refreshTimingViews();
    }

    private void superQueryTiming() {
        super.queryTiming();
    }

    /**
     * Runs timingStatusClick when R.id.btn_timing_status_on is clicked.
     */
    static final class OnStatusOnClickListener implements View.OnClickListener {

        private final ZigbeeDeviceTimingSettingActivity_ owner;

        OnStatusOnClickListener(ZigbeeDeviceTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.timingStatusClick(view);
        }
    }

    /**
     * Runs timingStatusClick when R.id.btn_timing_status_off is clicked.
     */
    static final class OnStatusOffClickListener implements View.OnClickListener {

        private final ZigbeeDeviceTimingSettingActivity_ owner;

        OnStatusOffClickListener(ZigbeeDeviceTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.timingStatusClick(view);
        }
    }

    /**
     * Runs onCancelClick when R.id.button_cancel is clicked.
     */
    static final class OnCancelClickListener implements View.OnClickListener {

        private final ZigbeeDeviceTimingSettingActivity_ owner;

        OnCancelClickListener(ZigbeeDeviceTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onCancelClick();
        }
    }

    /**
     * Runs onOkClick when R.id.button_ok is clicked.
     */
    static final class OnOkClickListener implements View.OnClickListener {

        private final ZigbeeDeviceTimingSettingActivity_ owner;

        OnOkClickListener(ZigbeeDeviceTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onOkClick();
        }
    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class OnBackClickListener implements View.OnClickListener {

        private final ZigbeeDeviceTimingSettingActivity_ owner;

        OnBackClickListener(ZigbeeDeviceTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClick(view);
        }
    }

    /**
     * Holds at most one fragment, and the constructor used decides how startForResult launches the
     * screen.
     */
    public static class TimingSettingIntentBuilder
        extends ActivityIntentBuilder<TimingSettingIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public TimingSettingIntentBuilder(Context context) {
            super(context, ZigbeeDeviceTimingSettingActivity_.class);
        }

        public TimingSettingIntentBuilder(android.app.Fragment fragment) {
            // The fragment must already be attached to an activity, because its activity becomes
            // the context.
            super(fragment.getActivity(), ZigbeeDeviceTimingSettingActivity_.class);
            fragment_ = fragment;
        }

        public TimingSettingIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ZigbeeDeviceTimingSettingActivity_.class);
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
         * Both setters store their value under the keys that readExtras looks for.
         */
        public TimingSettingIntentBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public TimingSettingIntentBuilder subId(String subId) {
            return super.extra(EXTRA_SUB_ID, subId);
        }

    }

    /**
     * Runs sendTiming of the activity on the background executor.
     */
    static final class SendTimingTask extends BackgroundExecutor.Task {

        private final ZigbeeDeviceTimingSettingActivity_ activity;
        private final String deviceId;
        private final String timing;

        /**
         * id, delay and serial go straight to BackgroundExecutor.Task; the overrides in this class
         * always pass "", 0 and "".
         */
        SendTimingTask(ZigbeeDeviceTimingSettingActivity_ activity, String id, int delay, String serial, String deviceId, String timing) {
            super(id, delay, serial);
            this.activity = activity;
            this.deviceId = deviceId;
            this.timing = timing;
        }

        @Override
        public void execute() {
            // Any Throwable from the request is handed to the default uncaught-exception handler,
            // so a failure on the executor thread is reported like one on any other thread instead
            // of being lost.
            try {
                ZigbeeDeviceTimingSettingActivity_.callSuperSendTiming(activity, deviceId, timing);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs sendTimingWithCallback of the activity on the background executor.
     */
    static final class SendTimingWithCallbackTask extends BackgroundExecutor.Task {

        private final ZigbeeDeviceTimingSettingActivity_ activity;
        private final String deviceId;
        private final String timing;
        private final String time;

        SendTimingWithCallbackTask(ZigbeeDeviceTimingSettingActivity_ activity, String id, int delay, String serial, String deviceId, String timing, String time) {
            super(id, delay, serial);
            this.activity = activity;
            this.deviceId = deviceId;
            this.timing = timing;
            this.time = time;
        }

        @Override
        public void execute() {
            try {
                // Runs the superclass method, which builds TimingResultCallback with time, and
                // forwards failures the same way as SendTimingTask.
                ZigbeeDeviceTimingSettingActivity_.callSuperSendTimingWithCallback(activity, deviceId, timing, time);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs queryTiming of the activity on the background executor.
     */
    static final class QueryTimingTask extends BackgroundExecutor.Task {

        private final ZigbeeDeviceTimingSettingActivity_ activity;

        QueryTimingTask(ZigbeeDeviceTimingSettingActivity_ activity, String id, int delay, String serial) {
            super(id, delay, serial);
            this.activity = activity;
        }

        @Override
        public void execute() {
            try {
                // Failures are forwarded to the default handler, and QueryTimingCallback is not
                // called in that case.
                ZigbeeDeviceTimingSettingActivity_.callSuperQueryTiming(activity);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs dismissProgressDialog of the activity on the main thread.
     */
    static final class DismissProgressRunnable implements Runnable {

        private final ZigbeeDeviceTimingSettingActivity_ activity;

        DismissProgressRunnable(ZigbeeDeviceTimingSettingActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the main looper through handler_, and goes through callSuper so that the
            // superclass dialog code runs instead of another post.
            ZigbeeDeviceTimingSettingActivity_.callSuperDismissProgressDialog(activity);
        }
    }

    /**
     * Runs refreshTimingViews of the activity on the main thread.
     */
    static final class RefreshViewsRunnable implements Runnable {

        private final ZigbeeDeviceTimingSettingActivity_ activity;

        RefreshViewsRunnable(ZigbeeDeviceTimingSettingActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs the superclass refreshTimingViews on the UI thread, where the view changes must
            // happen.
            ZigbeeDeviceTimingSettingActivity_.callSuperRefreshTimingViews(activity);
        }
    }

    /**
     * Runs showProgressDialog of the activity on the main thread.
     */
    static final class ShowProgressRunnable implements Runnable {

        private final ZigbeeDeviceTimingSettingActivity_ activity;
        private final DialogInterface.OnCancelListener cancelListener;

        ShowProgressRunnable(ZigbeeDeviceTimingSettingActivity_ activity, DialogInterface.OnCancelListener cancelListener) {
            this.activity = activity;
            this.cancelListener = cancelListener;
        }

        @Override
        public void run() {
            // The cancel listener given to showProgressDialog is passed on unchanged to the
            // superclass method.
            ZigbeeDeviceTimingSettingActivity_.callSuperShowProgressDialog(activity, cancelListener);
        }
    }

}
