/*
 * Subclass that fills in DeviceControlActivity's injected fields and click handlers, and offers
 * builders that start it. onCreate makes its own view notifier current while init_ registers this
 * activity on it and fetches the UserDeviceManager. It then runs the parent's onCreate, restores
 * the previous notifier and sets the layout. Each setContentView notifies that notifier, so
 * onViewChanged binds the views by id, attaches the four click listeners and finally calls
 * afterViews.
 */
package com.galdarix.uhome.starbox.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceControlActivity_
    extends DeviceControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delegates to the activity's own lookup; onViewChanged finds views through this HasViews
     * method.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Notifier owned by this instance; it holds the registration that init_ makes.
     */
    private final OnViewChangedNotifier contextHolder_ = new OnViewChangedNotifier();

    /**
     * A builder made from a fragment records it, so that startForResult delivers the result to
     * that fragment.
     */
    public static DeviceControlIntentBuilder builderFor(Fragment fragment) {
        return new DeviceControlIntentBuilder(fragment);
    }

    public static DeviceControlIntentBuilder builderFor(Context context) {
        return new DeviceControlIntentBuilder(context);
    }

    public static DeviceControlIntentBuilder builderFor(android.support.v4.app.Fragment supportFragment) {
        return new DeviceControlIntentBuilder(supportFragment);
    }

    /**
     * Registration goes to whichever notifier is current, so this must run while contextHolder_ is
     * swapped in. userDeviceManager is also set here, before the parent's onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, which is kept for restoring
        // afterwards.
        OnViewChangedNotifier previousContextHolder = OnViewChangedNotifier.replaceNotifier(contextHolder_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView; the listener already sits in contextHolder_, which
        // setContentView notifies directly.
        OnViewChangedNotifier.replaceNotifier(previousContextHolder);
        setContentView(R.layout.activity_device_control);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below ECLAIR, and only for the first press, since key repeats are
        // skipped, does the back key go to onBackPressed; super.onKeyDown still runs in every
        // case.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view ids differ from the field names: titleName comes from txtTitleName, deviceImage
        // from imgTitleDev and pageIndicatorContainer from lytContainer.
        switchButton = ((Button) hasViews.findViewById(R.id.btnSwitch));
        titleName = ((TextView) hasViews.findViewById(R.id.txtTitleName));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.id_viewpager));
        deviceImage = ((ImageView) hasViews.findViewById(R.id.imgTitleDev));
        pageIndicatorContainer = ((LinearLayout) hasViews.findViewById(R.id.lytContainer));
        timingButton = ((Button) hasViews.findViewById(R.id.btnTiming));
        // Each listener is attached only if its view exists in the layout.
        if (switchButton != null) {
            switchButton.setOnClickListener(new PowerClickListener(this));
        }
        // Holds the btnSet view.
        View view_refresh = hasViews.findViewById(R.id.btnSet);
        if (view_refresh != null) {
            view_refresh.setOnClickListener(new SettingClickListener(this));
        }
        View view = hasViews.findViewById(R.id.btnBack);
        if (view != null) {
            view.setOnClickListener(new BackClickListener2(this));
        }
        if (timingButton != null) {
            timingButton.setOnClickListener(new TimingClickListener(this));
        }
        // Called last, so that viewPager is bound before afterViews attaches the page listener.
        afterViews();
    }

    /**
     * Each setContentView variant notifies contextHolder_, so the views are rebound after every
     * content change.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHolder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHolder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHolder_.notifyViewChanged(this);
    }

    /**
     * Runs onPowerClicked when R.id.btnSwitch is clicked.
     */
    static final class PowerClickListener implements View.OnClickListener {

        private final DeviceControlActivity_ owner;

        PowerClickListener(DeviceControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onPowerClicked();
        }
    }

    /**
     * Runs onSettingClicked when R.id.btnSet is clicked.
     */
    static final class SettingClickListener implements View.OnClickListener {

        private final DeviceControlActivity_ owner;

        SettingClickListener(DeviceControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onSettingClicked();
        }
    }

    /**
     * Runs btnBackOnClicked when R.id.btnBack is clicked.
     */
    static final class BackClickListener2 implements View.OnClickListener {

        private final DeviceControlActivity_ owner;

        BackClickListener2(DeviceControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.btnBackOnClicked();
        }
    }

    /**
     * Runs onTimingClicked when R.id.btnTiming is clicked.
     */
    static final class TimingClickListener implements View.OnClickListener {

        private final DeviceControlActivity_ owner;

        TimingClickListener(DeviceControlActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onTimingClicked();
        }
    }

    public static class DeviceControlIntentBuilder
        extends ActivityIntentBuilder<DeviceControlIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DeviceControlIntentBuilder(Context context) {
            super(context, DeviceControlActivity_.class);
        }

        public DeviceControlIntentBuilder(android.app.Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must already be
            // attached to an activity.
            super(fragment.getActivity(), DeviceControlActivity_.class);
            fragment_ = fragment;
        }

        public DeviceControlIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            // The support-fragment call takes no options bundle, so lastOptions reaches only the
            // other three paths.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                // No request code is passed here.
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
