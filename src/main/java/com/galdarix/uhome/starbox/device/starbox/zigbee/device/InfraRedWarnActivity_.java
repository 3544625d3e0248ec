/*
 * Connects InfraRedWarnActivity to the platform: it fills the @Extra fields from the launch
 * intent, binds the @ViewById fields and click handlers once the layout is set, and offers an
 * intent builder for starting the screen. onCreate registers the instance with its own
 * OnViewChangedNotifier and injects the extras. Then setContentView makes the notifier call
 * onViewChanged, which binds the views and finally calls init. Because the extras are injected
 * before the layout is set, content is already filled when init reads the preferences.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Only this class fills the annotated fields and calls init, so it is the class the builder
 * starts.
 */
public final class InfraRedWarnActivity_
    extends InfraRedWarnActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_DEVICE_NAME = "deviceName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static InfraRedWarnIntentBuilder builder(
        Fragment fragment) {
        return new InfraRedWarnIntentBuilder(fragment);
    }

    public static InfraRedWarnIntentBuilder builder(
        Context context) {
        return new InfraRedWarnIntentBuilder(context);
    }

    public static InfraRedWarnIntentBuilder builder(
        android.support.v4.app.Fragment fragment) {
        return new InfraRedWarnIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so registerOnViewChangedListener
        // attaches this instance to its own notifier, and the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers onViewChanged and therefore
        // init.
        setContentView(R.layout.activity_zgb_red_control_warn);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the layout binds the views again
        // and reruns init.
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
        // A new intent re-reads the extras into the fields but does not rerun init, so the screen
        // keeps what it already shows.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras nothing changes. A field is overwritten only when its key is present, so
        // a missing key leaves the earlier value in place.
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
            if (extras_.containsKey(EXTRA_CONTENT)) {
                content = ((BizPushConcreteBean.BizPushConcreteContent) extras_.getSerializable(EXTRA_CONTENT));
            }
            if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = extras_.getString(EXTRA_DEVICE_NAME);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up on the layout just set; each click listener is attached only when
        // its view is found.
        timingLayout = ((LinearLayout) hasViews.findViewById(R.id.main_timing));
        startWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_start));
        doorWarnSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_door_warn_switch));
        timeSelectLayout = ((LinearLayout) hasViews.findViewById(R.id.linear_time_select));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        activeSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_active_switch));
        endWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_end));
        nextDayText = ((TextView) hasViews.findViewById(R.id.txt_next_day));
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view != null) {
                view.setOnClickListener(new InfraRedBackClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_ok);
            if (view != null) {
                view.setOnClickListener(new InfraRedOkClickListener(this));
            }
        }
        // init runs last, after every view field it uses has been bound.
        init();
    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class InfraRedBackClickListener implements View.OnClickListener {

        private final InfraRedWarnActivity_ owner;

        InfraRedBackClickListener(InfraRedWarnActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Goes straight to the parent's handler, which closes the screen without setting a
            // result.
            owner.onBackClick();
        }
    }

    /**
     * Runs onSaveClick when R.id.button_ok is clicked.
     */
    static final class InfraRedOkClickListener implements View.OnClickListener {

        private final InfraRedWarnActivity_ owner;

        InfraRedOkClickListener(InfraRedWarnActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // The parent's handler stores the choice and sets result code 1 before finishing.
            owner.onSaveClick();
        }
    }

    /**
     * Collects the extras into an intent for InfraRedWarnActivity_ and remembers which fragment,
     * if any, started it, so the result goes back to that fragment.
     */
    public static class InfraRedWarnIntentBuilder
        extends ActivityIntentBuilder<InfraRedWarnIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public InfraRedWarnIntentBuilder(Context context) {
            super(context, InfraRedWarnActivity_.class);
        }

        public InfraRedWarnIntentBuilder(android.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), InfraRedWarnActivity_.class);
            fragment_ = fragment;
        }

        public InfraRedWarnIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InfraRedWarnActivity_.class);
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
        public InfraRedWarnIntentBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public InfraRedWarnIntentBuilder content(BizPushConcreteBean.BizPushConcreteContent content) {
            return super.extra(EXTRA_CONTENT, content);
        }

        public InfraRedWarnIntentBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

    }

}
