/*
 * Supplies AirQualitySensorControlActivity with its runtime wiring. It obtains the REST client,
 * reads the deviceId, deviceName and content extras, inflates the sensor layout, binds the five
 * views and routes clicks to the base handlers before initViews runs. Extras are read during
 * onCreate and again whenever setIntent supplies a new Intent. requestDeviceAttrs is overridden so
 * each call queues the base request on the background executor. The nested builder fills the same
 * three extra keys and starts the screen, with or without a result.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirQualitySensorControlActivity_ extends AirQualitySensorControlActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Keys shared by injectExtras_ and the builder; the extra named "deviceId" fills the field
     * deviceIdArg, not deviceId.
     */
    public static final String DEVICE_ID_EXTRA = "deviceId";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    public static final String CONTENT_EXTRA = "content";
    /**
     * Fired by each setContentView overload so onViewChanged rebinds views after every inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AirQualitySensorControlActivityBuilder_ intent(Context context) {
        return new AirQualitySensorControlActivityBuilder_(context);
    }

    public static AirQualitySensorControlActivityBuilder_ intent(Fragment fragment) {
        return new AirQualitySensorControlActivityBuilder_(fragment);
    }

    public static AirQualitySensorControlActivityBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AirQualitySensorControlActivityBuilder_(supportFragment);
    }

    /**
     * Beans and extras are assigned before super.onCreate, so base-class setup already sees
     * attrsClient, content and deviceIdArg.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        attrsClient = BizRestClient_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Only keys that are present overwrite fields; an Intent with no extras leaves all three as
     * they were, which on first start means null. The "content" entry is cast to
     * BizPushConcreteContent, so a value of another Serializable type fails with
     * ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("deviceId")) {
                deviceIdArg = ((String) extras_.getString("deviceId"));
            }
            if (extras_.containsKey("deviceName")) {
                deviceName = ((String) extras_.getString("deviceName"));
            }
            if (extras_.containsKey("content")) {
                content = ((BizPushConcreteBean.BizPushConcreteContent) extras_.getSerializable("content"));
            }
        }
    }

    @Override
    public void requestDeviceAttrs() {
        // Returns immediately; onResume has already shown the loading dialog, and the base request
        // runs on an executor thread. The empty serial means requests from repeated resumes are
        // not queued behind each other and may overlap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AirQualitySensorControlActivity_.super.requestDeviceAttrs();
                } catch (RuntimeException e) {
                    throw e;
                }
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier while init_ and super.onCreate run makes the
        // registration land here; the previous notifier is put back before inflation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes last, so onViewChanged and initViews run only after extras and the
        // client are in place.
        setContentView(R.layout.activity_zgb_air_quality_sensor_control);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is not routed to onBackPressed by the platform, so the
        // first, non-repeated press is forwarded here before the normal key handling.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title field is bound to R.id.title, not to an id named after the field.
        pm25ValueView = ((TextView) hasViews.findViewById(R.id.txt_air_pm25_value));
        pm25RankView = ((TextView) hasViews.findViewById(R.id.txt_air_pm25_rank));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        deviceImage = ((ImageView) hasViews.findViewById(R.id.iv_device_img));
        switchStatusView = ((TextView) hasViews.findViewById(R.id.txt_switch_status));
        // The status text, the arrow and the main switch each open the linkage screen through
        // onLinkageClicked; any of them missing from the layout simply gets no listener.
        if (switchStatusView!= null) {
            switchStatusView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirQualitySensorControlActivity_.this.onLinkageClicked();
                }

            }
            );
        }
        View iv_switch_next = hasViews.findViewById(R.id.iv_switch_next);
        if (iv_switch_next!= null) {
            iv_switch_next.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirQualitySensorControlActivity_.this.onLinkageClicked();
                }

            }
            );
        }
        View main_switch = hasViews.findViewById(R.id.main_switch);
        if (main_switch!= null) {
            main_switch.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirQualitySensorControlActivity_.this.onLinkageClicked();
                }

            }
            );
        }
        // The setting button only builds and shows the rename dialog; nothing else is refreshed
        // here.
        View ib_device_setting = hasViews.findViewById(R.id.ib_device_setting);
        if (ib_device_setting!= null) {
            ib_device_setting.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirQualitySensorControlActivity_.this.showSettingDialog();
                }

            }
            );
        }
        View left_icon = hasViews.findViewById(R.id.left_icon);
        if (left_icon!= null) {
            left_icon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AirQualitySensorControlActivity_.this.onBackClicked();
                }

            }
            );
        }
        // Runs last, so the text and image fields written by initViews and refreshAirLevel are
        // bound first, provided the layout has those ids.
        initViews();
    }

    /**
     * Each overload notifies after inflating, so onViewChanged and initViews run again if the
     * content is set a second time.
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
     * Keeps deviceIdArg, deviceName and content in step with the newest Intent; the views are not
     * refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class AirQualitySensorControlActivityBuilder_
        extends ActivityIntentBuilder<AirQualitySensorControlActivityBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public AirQualitySensorControlActivityBuilder_(Context context) {
            super(context, AirQualitySensorControlActivity_.class);
        }

        /**
         * The fragment's activity serves as the Context; a fragment not attached to an activity
         * gives null here.
         */
        public AirQualitySensorControlActivityBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AirQualitySensorControlActivity_.class);
            fragment_ = fragment;
        }

        public AirQualitySensorControlActivityBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AirQualitySensorControlActivity_.class);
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
         * deviceIdArg and deviceId both write the same "deviceId" key, so whichever is called last
         * wins.
         */
        public AirQualitySensorControlActivityBuilder_ deviceIdArg(String deviceIdArg) {
            return super.extra("deviceId", deviceIdArg);
        }

        public AirQualitySensorControlActivityBuilder_ deviceId(String deviceIdArg) {
            return super.extra("deviceId", deviceIdArg);
        }

        public AirQualitySensorControlActivityBuilder_ deviceName(String deviceName) {
            return super.extra("deviceName", deviceName);
        }

        /**
         * Read back by injectExtras_ with getSerializable under the same key.
         */
        public AirQualitySensorControlActivityBuilder_ content(BizPushConcreteBean.BizPushConcreteContent content) {
            return super.extra("content", content);
        }

    }

}
