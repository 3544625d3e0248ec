/*
 * Runs in place of CurtainsControlActivity and does the wiring its annotations ask for. Before the
 * base onCreate it fills the intent extras and the REST client, and once a layout is set it binds
 * the views, attaches click listeners and calls refreshView. sendCurtainCommand and queryStatus
 * are overridden to queue tasks on BackgroundExecutor, and each task calls back into the base
 * method through a private helper. The nested builder creates the intent with the same extra keys
 * that injectExtras reads, and starts the screen for a result from a fragment, an activity or a
 * plain context.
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
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurtainsControlActivity_
    extends CurtainsControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Overridden to satisfy HasViews, so the view notifier can look views up through this
     * activity.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * These extra keys are shared by injectExtras and the builder; "content" is also the name
     * given on the statusContent extra.
     */
    public final static String EXTRA_CONTENT = "content";
    public final static String EXTRA_DEVICE_NAME = "deviceName";
    public final static String EXTRA_DEVICE_ID = "deviceId";
    public final static String EXTRA_SWITCH_STATUS = "switchStatus";
    /**
     * Holds this activity as the view listener during onCreate and notifies it whenever content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The fragment overloads keep the fragment, so a result started from it returns to that
     * fragment.
     */
    public static CurtainsControlIntentBuilder builderFor(Fragment fragment) {
        return new CurtainsControlIntentBuilder(fragment);
    }

    public static CurtainsControlIntentBuilder builderFor(Context context) {
        return new CurtainsControlIntentBuilder(context);
    }

    public static CurtainsControlIntentBuilder builderFor(android.support.v4.app.Fragment fragment) {
        return new CurtainsControlIntentBuilder(fragment);
    }

    /**
     * Runs before the base onCreate, so restClient and the extras are ready before any view
     * callback or refreshView reads them.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = BizRestClient_.getInstance_(this);
        injectExtras();
    }

    /**
     * Queues the work instead of running it on the calling thread, with an empty id and serial and
     * no delay.
     */
    @Override
    public void sendCurtainCommand(String deviceId, String value, BizPushConcreteContent content) {
        BackgroundExecutor.execute(new CurtainCommandTask(this, "", 0, "", deviceId, value, content));
    }

    @Override
    public void queryStatus() {
        BackgroundExecutor.execute(new CurtainQueryStatusTask(this, "", 0, ""));
    }

    /**
     * The own notifier is swapped in only around initFromBundle and the base onCreate, so the
     * listener registered there lands in it; the previous notifier is then restored.
     * setContentView comes last and triggers onViewChanged, which binds the views and calls
     * refreshView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_zgb_curtains_control);
    }

    /**
     * Below API level 5, a first press of key code 4, the back key, is sent to onBackPressed and
     * repeats are ignored. In every case the event then goes on to the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == 4) {
                if (event.getRepeatCount() == 0) {
                    this.onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title is bound from R.id.title, not from an id named after the field.
        deviceImage = ((ImageView) hasViews.findViewById(R.id.iv_device_img));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        timingInfoView = ((TextView) hasViews.findViewById(R.id.txt_timing_info_timestr));
        // Each listener is attached only if the layout has that view, so a layout without a button
        // does not fail here.
        View stopButton = hasViews.findViewById(R.id.btn_curtains_stop);
        if (stopButton != null) {
            stopButton .setOnClickListener(new CurtainStopClickListener(this));
        }
        View openButton = hasViews.findViewById(R.id.btn_curtains_open);
        if (openButton != null) {
            openButton .setOnClickListener(new CurtainOpenClickListener(this));
        }
        View timingButton = hasViews.findViewById(R.id.btn_home_timing);
        if (timingButton != null) {
            timingButton .setOnClickListener(new CurtainTimingClickListener(this));
        }
        View backButton = hasViews.findViewById(R.id.left_icon);
        if (backButton != null) {
            backButton .setOnClickListener(new CurtainBackClickListener(this));
        }
        View settingButton = hasViews.findViewById(R.id.ib_device_setting);
        if (settingButton != null) {
            settingButton .setOnClickListener(new CurtainSettingClickListener(this));
        }
        View closeButton = hasViews.findViewById(R.id.btn_curtains_close);
        if (closeButton != null) {
            closeButton .setOnClickListener(new CurtainCloseClickListener(this));
        }
        // Called last so refreshView finds every view bound.
        refreshView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies the listener, so replacing the content binds the
        // views again and reruns refreshView.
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
        // Re-reads the extras so the fields follow the new intent; the views are not refreshed
        // here.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Only keys present in the extras overwrite a field. Missing keys, or no extras at all, leave
     * the current values, so switchStatus, for example, stays false.
     */
    private void injectExtras() {
        final Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey(EXTRA_CONTENT)) {
                statusContent = ((BizPushConcreteContent) args_.getSerializable(EXTRA_CONTENT));
            }
            if (args_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = args_.getString(EXTRA_DEVICE_NAME);
            }
            if (args_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = args_.getString(EXTRA_DEVICE_ID);
            }
            if (args_.containsKey(EXTRA_SWITCH_STATUS)) {
                switchStatus = args_.getBoolean(EXTRA_SWITCH_STATUS);
            }
        }
    }

    /**
     * Runs onStopClick when R.id.btn_curtains_stop is clicked.
     */
    static final class CurtainStopClickListener implements View.OnClickListener {

        private final CurtainsControlActivity_ owner;

        CurtainStopClickListener(CurtainsControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onStopClick();
        }
    }

    /**
     * Runs onOpenClick when R.id.btn_curtains_open is clicked.
     */
    static final class CurtainOpenClickListener implements View.OnClickListener {

        private final CurtainsControlActivity_ owner;

        CurtainOpenClickListener(CurtainsControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onOpenClick();
        }
    }

    /**
     * Runs openTimingSettings when R.id.btn_home_timing is clicked.
     */
    static final class CurtainTimingClickListener implements View.OnClickListener {

        private final CurtainsControlActivity_ owner;

        CurtainTimingClickListener(CurtainsControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.openTimingSettings();
        }
    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class CurtainBackClickListener implements View.OnClickListener {

        private final CurtainsControlActivity_ owner;

        CurtainBackClickListener(CurtainsControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClick();
        }
    }

    /**
     * Runs showRenameDialog when R.id.ib_device_setting is clicked.
     */
    static final class CurtainSettingClickListener implements View.OnClickListener {

        private final CurtainsControlActivity_ owner;

        CurtainSettingClickListener(CurtainsControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.showRenameDialog();
        }
    }

    /**
     * Runs onCloseClick when R.id.btn_curtains_close is clicked.
     */
    static final class CurtainCloseClickListener implements View.OnClickListener {

        private final CurtainsControlActivity_ owner;

        CurtainCloseClickListener(CurtainsControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onCloseClick();
        }
    }

    /**
     * Builds the intent for the curtain screen and remembers which fragment, if any, started it.
     */
    public static class CurtainsControlIntentBuilder
        extends ActivityIntentBuilder<CurtainsControlIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public CurtainsControlIntentBuilder(Context context) {
            super(context, CurtainsControlActivity_.class);
        }

        public CurtainsControlIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), CurtainsControlActivity_.class);
            fragment_ = fragment;
        }

        public CurtainsControlIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CurtainsControlActivity_.class);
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
         * statusContent and content write the same key, so whichever is called last wins.
         */
        public CurtainsControlIntentBuilder statusContent(BizPushConcreteContent statusContent) {
            return super.extra(EXTRA_CONTENT, statusContent);
        }

        public CurtainsControlIntentBuilder content(BizPushConcreteContent statusContent) {
            return super.extra(EXTRA_CONTENT, statusContent);
        }

        public CurtainsControlIntentBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

        public CurtainsControlIntentBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public CurtainsControlIntentBuilder switchStatus(boolean switchStatus) {
            return super.extra(EXTRA_SWITCH_STATUS, switchStatus);
        }

    }

    /**
     * Calls the base method directly; going through the override would only queue another task.
     */
    private void superSendCurtainCommand(String deviceId, String value, BizPushConcreteContent content) {
        super.sendCurtainCommand(deviceId, value, content);
    }

    private void superQueryStatus() {
        super.queryStatus();
    }

    /**
     * Runs sendCurtainCommand of the activity on the background executor.
     */
    static final class CurtainCommandTask extends BackgroundExecutor.Task {

        private final CurtainsControlActivity_ activity;
        private final String deviceId;
        private final String value;
        private final BizPushConcreteContent content;

        /**
         * id, delay and serial go to the executor task; the other arguments are replayed on the
         * base method.
         */
        CurtainCommandTask(CurtainsControlActivity_ activity, String id, int delay, String serial, String deviceId, String value, BizPushConcreteContent content) {
            super(id, delay, serial);
            this.activity = activity;
            this.deviceId = deviceId;
            this.value = value;
            this.content = content;
        }

        @Override
        public void execute() {
            // Any throwable is handed to the default uncaught-exception handler instead of being
            // lost inside the executor.
            try {
                activity.superSendCurtainCommand(deviceId, value, content);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    /**
     * Runs queryStatus of the activity on the background executor.
     */
    static final class CurtainQueryStatusTask extends BackgroundExecutor.Task {

        private final CurtainsControlActivity_ activity;

        /**
         * Carries only the activity, since the base queryStatus takes no arguments.
         */
        CurtainQueryStatusTask(CurtainsControlActivity_ activity, String id, int delay, String serial) {
            super(id, delay, serial);
            this.activity = activity;
        }

        @Override
        public void execute() {
            try {
                activity.superQueryStatus();
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }

}
