/*
 * Runs in place of DoorControlActivity and does its wiring. The extras and the REST client are
 * filled before the base onCreate, and when a layout is set the views are bound, click listeners
 * attached and refreshView called. Three views, the arrow, the status text and the main switch,
 * all open the warning settings. The nested builder writes the same three extra keys that
 * injectExtras reads, and starts the screen from a fragment, an activity or a plain context.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoorControlActivity_
    extends DoorControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Needed for HasViews, so the notifier's view lookups go through the activity.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * These keys are shared by injectExtras and the builder methods.
     */
    public final static String EXTRA_DEVICE_NAME = "deviceName";
    public final static String EXTRA_CONTENT = "content";
    public final static String EXTRA_DEVICE_ID = "deviceId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * A fragment overload makes a result return to that fragment rather than to its activity.
     */
    public static DoorControlIntentBuilder builderFor(Fragment fragment) {
        return new DoorControlIntentBuilder(fragment);
    }

    public static DoorControlIntentBuilder builderFor(Context context) {
        return new DoorControlIntentBuilder(context);
    }

    public static DoorControlIntentBuilder builderFor(android.support.v4.app.Fragment fragment) {
        return new DoorControlIntentBuilder(fragment);
    }

    /**
     * Runs before the base onCreate, so the listener lands in this activity's notifier and the
     * extras exist before refreshView reads statusContent and deviceName.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = BizRestClient_.getInstance_(this);
        injectExtras();
    }

    /**
     * An absent key leaves its field untouched, and with no extras nothing changes.
     */
    private void injectExtras() {
        final Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = args_.getString(EXTRA_DEVICE_NAME);
            }
            if (args_.containsKey(EXTRA_CONTENT)) {
                statusContent = ((BizPushConcreteContent) args_.getSerializable(EXTRA_CONTENT));
            }
            if (args_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = args_.getString(EXTRA_DEVICE_ID);
            }
        }
    }

    /**
     * The order is swap, inject, create, restore, then set the layout. The last step fires
     * onViewChanged and so refreshView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_zgb_door_control);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 does a first press of the back key (code 4) go to onBackPressed;
        // the base handler always runs afterwards.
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
        deviceImage = ((ImageView) hasViews.findViewById(R.id.iv_device_img));
        doorWarnView = ((TextView) hasViews.findViewById(R.id.txt_door_warn));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        // switchStatusView is both bound here and used as a click target for the warning settings.
        switchStatusView = ((TextView) hasViews.findViewById(R.id.txt_switch_status));
        // Listeners are attached only to views the layout actually has.
        View switchNextView = hasViews.findViewById(R.id.iv_switch_next);
        if (switchNextView != null) {
            switchNextView .setOnClickListener(new DoorSwitchNextClickListener(this));
        }
        if (switchStatusView!= null) {
            switchStatusView.setOnClickListener(new DoorSwitchStatusClickListener(this));
        }
        View mainSwitchView = hasViews.findViewById(R.id.main_switch);
        if (mainSwitchView != null) {
            mainSwitchView .setOnClickListener(new DoorMainSwitchClickListener(this));
        }
        View settingButton = hasViews.findViewById(R.id.ib_device_setting);
        if (settingButton != null) {
            settingButton .setOnClickListener(new DoorSettingClickListener(this));
        }
        View backButton = hasViews.findViewById(R.id.left_icon);
        if (backButton != null) {
            backButton .setOnClickListener(new DoorBackClickListener(this));
        }
        // Called last, so every view that refreshView touches is already bound.
        refreshView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies the listener, so new content is rebound and
        // refreshView runs again.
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
        // The fields follow the new intent, but the screen is not redrawn here.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Runs openWarnSettings when R.id.iv_switch_next is clicked.
     */
    static final class DoorSwitchNextClickListener implements View.OnClickListener {

        private final DoorControlActivity_ owner;

        DoorSwitchNextClickListener(DoorControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.openWarnSettings();
        }
    }

    /**
     * Runs openWarnSettings when R.id.txt_switch_status is clicked.
     */
    static final class DoorSwitchStatusClickListener implements View.OnClickListener {

        private final DoorControlActivity_ owner;

        DoorSwitchStatusClickListener(DoorControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.openWarnSettings();
        }
    }

    /**
     * Runs openWarnSettings when R.id.main_switch is clicked.
     */
    static final class DoorMainSwitchClickListener implements View.OnClickListener {

        private final DoorControlActivity_ owner;

        DoorMainSwitchClickListener(DoorControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.openWarnSettings();
        }
    }

    /**
     * Runs showRenameDialog when R.id.ib_device_setting is clicked.
     */
    static final class DoorSettingClickListener implements View.OnClickListener {

        private final DoorControlActivity_ owner;

        DoorSettingClickListener(DoorControlActivity_ owner) {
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
    static final class DoorBackClickListener implements View.OnClickListener {

        private final DoorControlActivity_ owner;

        DoorBackClickListener(DoorControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClick();
        }
    }

    /**
     * Builds the intent for the door screen and keeps the starting fragment, if there is one, for
     * startForResult.
     */
    public static class DoorControlIntentBuilder
        extends ActivityIntentBuilder<DoorControlIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DoorControlIntentBuilder(Context context) {
            super(context, DoorControlActivity_.class);
        }

        public DoorControlIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), DoorControlActivity_.class);
            fragment_ = fragment;
        }

        public DoorControlIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DoorControlActivity_.class);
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

        public DoorControlIntentBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

        /**
         * statusContent and content are two names for the same "content" key, so the later call
         * overwrites the earlier one.
         */
        public DoorControlIntentBuilder statusContent(BizPushConcreteContent statusContent) {
            return super.extra(EXTRA_CONTENT, statusContent);
        }

        public DoorControlIntentBuilder content(BizPushConcreteContent statusContent) {
            return super.extra(EXTRA_CONTENT, statusContent);
        }

        public DoorControlIntentBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

    }

}
