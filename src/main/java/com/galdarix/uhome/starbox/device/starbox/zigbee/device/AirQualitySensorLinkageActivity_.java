/*
 * Supplies AirQualitySensorLinkageActivity with its runtime wiring. It obtains the REST client and
 * the user device manager, reads the deviceName, deviceId and content extras, inflates the linkage
 * layout, binds six views and connects the back and confirm buttons before initViews. Both
 * background methods are overridden to queue the base work on the executor; scene commands share
 * one serial so they run in order, while attribute requests do not. Extras are read again when
 * setIntent is called, and the nested builder writes the same extra keys.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirQualitySensorLinkageActivity_ extends AirQualitySensorLinkageActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Keys shared by initFromIntent and the builder's setters.
     */
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String DEVICE_ID_EXTRA = "deviceId";
    public static final String CONTENT_EXTRA = "content";
    /**
     * Fired by each setContentView overload, which leads to onViewChanged and initViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AirQualitySensorLinkageActivityBuilder_ intent(Context context) {
        return new AirQualitySensorLinkageActivityBuilder_(context);
    }

    public static AirQualitySensorLinkageActivityBuilder_ intent(Fragment fragment) {
        return new AirQualitySensorLinkageActivityBuilder_(fragment);
    }

    public static AirQualitySensorLinkageActivityBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AirQualitySensorLinkageActivityBuilder_(supportFragment);
    }

    /**
     * Beans and extras are set before super.onCreate and well before initViews, which uses content
     * and deviceId through loadSavedDevices.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        attrsClient = BizRestClient_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        initFromIntent();
    }

    /**
     * Present keys replace fields and absent ones leave them untouched; a missing content extra
     * leaves content null when initViews passes it to ZigbeeUtils.getContentValue.
     */
    private void initFromIntent() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("deviceName")) {
                deviceName = ((String) extras_.getString("deviceName"));
            }
            if (extras_.containsKey("deviceId")) {
                deviceId = ((String) extras_.getString("deviceId"));
            }
            if (extras_.containsKey("content")) {
                content = ((BizPushConcreteBean.BizPushConcreteContent) extras_.getSerializable("content"));
            }
        }
    }

    @Override
    public void sendSceneCommand(String opType, String deviceId, String command) {
        // Empty id, no delay and serial "op": under the executor's serial rule a second scene
        // command waits until the first has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "op") {


            @Override
            public void execute() {
                try {
                    AirQualitySensorLinkageActivity_.super.sendSceneCommand(opType, deviceId, command);
                } catch (RuntimeException e) {
                    throw e;
                }
            }

        }
        );
    }

    @Override
    public void requestSceneAttrs() {
        // Empty serial: runs without waiting on the "op" queue, so an attrs request may overlap a
        // scene command.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AirQualitySensorLinkageActivity_.super.requestSceneAttrs();
                } catch (RuntimeException e) {
                    throw e;
                }
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes the registration made in init_ to this instance's notifier; the previous
        // notifier is restored before inflating.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating last triggers onViewChanged, and through it initViews, after extras and beans
        // are ready.
        setContentView(R.layout.activity_zgb_air_quality_sensor_linkage);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view fields are assigned as found; only the two clickable views are null-checked
        // before listeners are attached.
        noDeviceView = ((TextView) hasViews.findViewById(R.id.txt_no_device));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        deviceSwitchLayout = ((LinearLayout) hasViews.findViewById(R.id.linearlayout_device_switch));
        warnSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_warn_switch));
        deviceSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_device_switch));
        deviceGrid = ((GridView) hasViews.findViewById(R.id.gridview_device));
        View left_icon = hasViews.findViewById(R.id.left_icon);
        if (left_icon!= null) {
            left_icon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirQualitySensorLinkageActivity_.this.onBackClicked();
                }

            }
            );
        }
        // Confirm delegates to onConfirmClicked, which validates the selection and decides between
        // setting, deleting or just closing.
        View button_ok = hasViews.findViewById(R.id.button_ok);
        if (button_ok!= null) {
            button_ok.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirQualitySensorLinkageActivity_.this.onConfirmClicked();
                }

            }
            );
        }
        // Runs after every field is bound, so initViews can configure the switches, grid and
        // empty-list text.
        initViews();
    }

    /**
     * Each overload notifies after inflating, so the bindings and initViews follow any replacement
     * of the content.
     */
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

    /**
     * Keeps deviceName, deviceId and content in step with the newest Intent; the device list is
     * not reloaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        initFromIntent();
    }

    public static class AirQualitySensorLinkageActivityBuilder_
        extends ActivityIntentBuilder<AirQualitySensorLinkageActivityBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public AirQualitySensorLinkageActivityBuilder_(Context context) {
            super(context, AirQualitySensorLinkageActivity_.class);
        }

        /**
         * The fragment's activity serves as the Context; a fragment not attached to an activity
         * gives null here.
         */
        public AirQualitySensorLinkageActivityBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AirQualitySensorLinkageActivity_.class);
            fragment_ = fragment;
        }

        public AirQualitySensorLinkageActivityBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AirQualitySensorLinkageActivity_.class);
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
         * Each setter writes the key that initFromIntent reads back and returns the builder for
         * chaining.
         */
        public AirQualitySensorLinkageActivityBuilder_ deviceName(String deviceName) {
            return super.extra("deviceName", deviceName);
        }

        public AirQualitySensorLinkageActivityBuilder_ deviceId(String deviceId) {
            return super.extra("deviceId", deviceId);
        }

        public AirQualitySensorLinkageActivityBuilder_ content(BizPushConcreteBean.BizPushConcreteContent content) {
            return super.extra("content", content);
        }

    }

}
