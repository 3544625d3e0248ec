/*
 * Supplies at runtime what DustSensorLinkageActivity declares. Before the base onCreate it
 * registers for view changes, obtains the user-device manager and the REST client, and copies
 * deviceName, deviceId and content from the intent. Setting the linkage layout then binds six view
 * fields plus save and back handlers, and calls init, which may already start fetchAttrs.
 * sendOperation and fetchAttrs are moved onto BackgroundExecutor; operations share the serial "op"
 * so saves run one after another. The nested builder writes the three extras and picks the
 * launcher.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DustSensorLinkageActivity_
    extends DustSensorLinkageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delegates unchanged so this activity can serve as the HasViews source.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Must match the names injectExtras_ reads and the base class's "content" extra.
     */
    public static final String EXTRA_DEVICE_NAME = "deviceName";

    public static final String EXTRA_DEVICE_ID = "deviceId";

    public static final String EXTRA_CONTENT = "content";

    /**
     * Listener registry fired after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static DustSensorLinkageBuilder intent(Context context) {
        return new DustSensorLinkageBuilder(context);
    }

    public static DustSensorLinkageBuilder intent(Fragment fragment) {
        return new DustSensorLinkageBuilder(fragment);
    }

    public static DustSensorLinkageBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new DustSensorLinkageBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this notifier while it is installed; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers view binding and init, which loads devices and may start the scene read.
        setContentView(R.layout.activity_zgb_dust_sensor_linkage);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both beans are set before super.onCreate, since init uses them through loadDevices and
        // fetchAttrs.
        deviceManager = UserDeviceManager_.getInstance_(this);
        restClient = BizRestClient_.getInstance_(this);
        injectExtras_();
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
    public void sendOperation(final String action, final String deviceId, final String content) {
        // Serial "op" makes operation tasks run one at a time in submission order; the parameters
        // are final so the task can capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "op") {


            @Override
            public void execute() {
                // Calls the base body explicitly to avoid re-entering this override.
                DustSensorLinkageActivity_.super.sendOperation(action, deviceId, content);
            }

        }
        );
    }

    @Override
    public void fetchAttrs() {
        // Returns at once; the base body later runs on a worker thread under serial "", not "op".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                DustSensorLinkageActivity_.super.fetchAttrs();
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields for ids missing from the layout stay null.
        deviceSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_device_switch));
        titleText = ((TextView) hasViews.findViewById(R.id.title));
        noDeviceText = ((TextView) hasViews.findViewById(R.id.txt_no_device));
        deviceSwitchLayout = ((LinearLayout) hasViews.findViewById(R.id.linearlayout_device_switch));
        warnSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_warn_switch));
        deviceGrid = ((GridView) hasViews.findViewById(R.id.gridview_device));
        {
            // The confirm button saves the linkage; left_icon below closes the page.
            View view = hasViews.findViewById(R.id.button_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSaveClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
        }
        // Runs after every field and handler is bound.
        init();
    }

    /**
     * Re-reads extras so a replacement intent updates the fields it carries.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        // Missing keys or a null extras bundle leave fields unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = extras_.getString(EXTRA_DEVICE_NAME);
            }
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
            if (extras_.containsKey(EXTRA_CONTENT)) {
                // Fails with ClassCastException if the extra is another Serializable type.
                content = ((BizPushConcreteContent) extras_.getSerializable(EXTRA_CONTENT));
            }
        }
    }

    /**
     * Launch helper for DustSensorLinkageActivity_, used by the control page with request code 1.
     */
    public static class DustSensorLinkageBuilder
        extends ActivityIntentBuilder<DustSensorLinkageBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DustSensorLinkageBuilder(Context context) {
            super(context, DustSensorLinkageActivity_.class);
        }

        public DustSensorLinkageBuilder(android.app.Fragment fragment) {
            // Uses the host activity as the context and keeps the fragment for result delivery.
            super(fragment.getActivity(), DustSensorLinkageActivity_.class);
            fragment_ = fragment;
        }

        public DustSensorLinkageBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DustSensorLinkageActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // The only branch that passes no lastOptions.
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
         * Setters return the builder so calls chain.
         */
        public DustSensorLinkageBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

        public DustSensorLinkageBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public DustSensorLinkageBuilder content(BizPushConcreteContent content) {
            return super.extra(EXTRA_CONTENT, content);
        }

    }

}
