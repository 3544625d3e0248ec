package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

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

/**
 * Generated subclass that injects fields and binds views. There are no background methods here and
 * no switchStatus extra.
 */
public final class DoorControlActivity_
    extends DoorControlActivity
    implements HasViews, OnViewChangedListener
{

    public final static String EXTRA_DEVICE_NAME = "deviceName";
    public final static String EXTRA_CONTENT = "content";
    public final static String EXTRA_DEVICE_ID = "deviceId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
     * Runs before super.onCreate, so the rest client and extras are set before the base activity's
     * onCreate.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = BizRestClient_.getInstance_(this);
        injectExtras();
    }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the injection step and then restored, so only this
        // activity's listener is registered on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and refreshView happen inside this call. refreshView reads statusContent, which
        // injectExtras has already set.
        setContentView(R.layout.activity_zgb_door_control);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keycode 4 is the back key. Below API 5 back is routed to onBackPressed by hand, and only
        // on the first press.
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
        // The title is looked up by R.id.title, not by the field name.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        switchStatusView = ((TextView) hasViews.findViewById(R.id.txt_switch_status));
        View switchNextView = hasViews.findViewById(R.id.iv_switch_next);
        if (switchNextView != null) {
            switchNextView .setOnClickListener(new DoorSwitchNextClickListener(this));
        }
        // The switch status text is already bound above, so the field is reused as a click target.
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
        // Called after all views are bound, which stands in for @AfterViews.
        refreshView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies again so views rebind to the new content.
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
        // A new intent re-injects extras. Keys absent from it keep their old values.
        super.setIntent(newIntent);
        injectExtras();
    }

}
