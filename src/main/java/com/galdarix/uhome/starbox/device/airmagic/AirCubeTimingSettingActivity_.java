/*
 * Wires AirCubeTimingSettingActivity to its layout, its operation objects and its launch extras,
 * and supplies a builder for starting it. onCreate swaps in this instance's view notifier and runs
 * init_, which fills mcOperation, cnOperation and the extras, before the parent's onCreate runs;
 * it then inflates the layout. Setting the layout fires onViewChanged, which fills the view
 * fields, attaches the click listeners and calls init() last. The builder writes the device MAC
 * and product code under the same keys that refreshState reads back, and setIntent re-reads them
 * when a new intent replaces the current one.
 */
package com.galdarix.uhome.starbox.device.airmagic;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.udev.other.CNOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.other.MCOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirCubeTimingSettingActivity_
    extends AirCubeTimingSettingActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Plain pass-through to the activity's own view hierarchy; onViewChanged resolves every
        // view id through it.
        return super.findViewById(id);
    }

    /**
     * Intent extra key for the product code; the builder's productCode, devTypeId and devType
     * setters all write it, and refreshState reads it into productCode.
     */
    public final static String EXTRA_DEV_TYPE_ID = "devTypeId";
    /**
     * Intent extra key for the device MAC; the builder's deviceMac, devMac and mac setters all
     * write it, and refreshState reads it into deviceMac.
     */
    public final static String EXTRA_DEV_MAC = "devMac";
    /**
     * Holds the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starting from a plain Context works, but a result can only come back when that context is an
     * Activity.
     */
    public static AirCubeTimingSettingActivityBuilder builder(Context context) {
        return new AirCubeTimingSettingActivityBuilder(context);
    }

    public static AirCubeTimingSettingActivityBuilder builder(Fragment fragment) {
        return new AirCubeTimingSettingActivityBuilder(fragment);
    }

    public static AirCubeTimingSettingActivityBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new AirCubeTimingSettingActivityBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in init_ attaches this instance to
        // its own notifier; the previous one is restored right after super.onCreate, so later
        // registrations are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate, so the operation objects and extras are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so the views are bound and init() runs at the end of
        // onCreate, after the parent's setup.
        setContentView(R.layout.activity_air_cube_timing_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mcOperation = MCOperation_.getInstance_(this);
        cnOperation = CNOperation_.getInstance_(this);
        // Fills deviceMac and productCode from the launch intent before any view code reads them.
        refreshState();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after inflation, so replacing the content view
        // rebinds every view field and listener and runs init() again.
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
        // Keeps deviceMac and productCode in step with the newest intent; keys the new intent
        // lacks leave the old values in place.
        refreshState();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, so these fields can be
        // null; the click listeners below are attached only when their view exists.
        onButton = ((Button) hasViews.findViewById(R.id.button_ok));
        titleText = ((TextView) hasViews.findViewById(R.id.title));
        offButton = ((Button) hasViews.findViewById(R.id.button_cancel));
        statusText = ((TextView) hasViews.findViewById(R.id.textview_tip));
        hourWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_hour));
        {
            View view = hasViews.findViewById(R.id.button_cancel);
            if (view!= null) {
                view.setOnClickListener(new CancelClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new LeftIconClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_ok);
            if (view!= null) {
                view.setOnClickListener(new OkClickListener(this));
            }
        }
        // Runs only after every view field and listener is in place.
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the back key is mapped to onBackPressed by hand, and only for the
        // first down event (repeat count 0), so a held key fires it once; the event still goes on
        // to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    this.onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshState() {
        // Each extra is read only when its key is present, so a null bundle or a missing key keeps
        // the field's current value instead of clearing it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_DEV_MAC)) {
                deviceMac = extras_.getString(EXTRA_DEV_MAC);
            }
            if (extras_.containsKey(EXTRA_DEV_TYPE_ID)) {
                productCode = extras_.getString(EXTRA_DEV_TYPE_ID);
            }
        }
    }

    public static class AirCubeTimingSettingActivityBuilder
        extends ActivityIntentBuilder<AirCubeTimingSettingActivityBuilder>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used;
         * startForResult checks them to choose who receives the result.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public AirCubeTimingSettingActivityBuilder(Context context) {
            super(context, AirCubeTimingSettingActivity_.class);
        }

        public AirCubeTimingSettingActivityBuilder(android.app.Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must be attached to an
            // activity when the builder is made.
            super(fragment.getActivity(), AirCubeTimingSettingActivity_.class);
            fragment_ = fragment;
        }

        public AirCubeTimingSettingActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AirCubeTimingSettingActivity_.class);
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
                // From an activity context the start goes through ActivityCompat, which also takes
                // the options bundle.
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * mac, devMac and deviceMac can be used in place of one another, since each writes
         * EXTRA_DEV_MAC; a later call replaces an earlier value.
         */
        public AirCubeTimingSettingActivityBuilder deviceMac(String deviceMac) {
            return super.extra(EXTRA_DEV_MAC, deviceMac);
        }

        public AirCubeTimingSettingActivityBuilder devMac(String deviceMac) {
            return super.extra(EXTRA_DEV_MAC, deviceMac);
        }

        public AirCubeTimingSettingActivityBuilder mac(String deviceMac) {
            return super.extra(EXTRA_DEV_MAC, deviceMac);
        }

        /**
         * productCode, devTypeId and devType all write EXTRA_DEV_TYPE_ID, so the last one called
         * wins.
         */
        public AirCubeTimingSettingActivityBuilder productCode(String productCode) {
            return super.extra(EXTRA_DEV_TYPE_ID, productCode);
        }

        public AirCubeTimingSettingActivityBuilder devTypeId(String productCode) {
            return super.extra(EXTRA_DEV_TYPE_ID, productCode);
        }

        public AirCubeTimingSettingActivityBuilder devType(String productCode) {
            return super.extra(EXTRA_DEV_TYPE_ID, productCode);
        }

    }

    /**
     * Runs onCancelClick when R.id.button_cancel is clicked.
     */
    static final class CancelClickListener implements View.OnClickListener {

        private final AirCubeTimingSettingActivity_ owner;

        CancelClickListener(AirCubeTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onCancelClick();
        }
    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class LeftIconClickListener implements View.OnClickListener {

        private final AirCubeTimingSettingActivity_ owner;

        LeftIconClickListener(AirCubeTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Unlike the other two listeners, this one hands the clicked view to its handler.
            owner.onBackClick(view);
        }
    }

    /**
     * Runs onConfirmClick when R.id.button_ok is clicked.
     */
    static final class OkClickListener implements View.OnClickListener {

        private final AirCubeTimingSettingActivity_ owner;

        OkClickListener(AirCubeTimingSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onConfirmClick();
        }
    }

}
