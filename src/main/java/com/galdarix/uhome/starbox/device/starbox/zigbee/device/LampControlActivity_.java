/*
 * Wires LampControlActivity into AndroidAnnotations. It fills the injected fields, binds views and
 * click handlers, runs the @Background methods on BackgroundExecutor, and provides an intent
 * builder. During onCreate it swaps in its own OnViewChangedNotifier, so init_ registers this
 * activity on it. setContentView then notifies that notifier, and onViewChanged binds every view
 * before calling initViews. Extras are read from the intent under the keys the builder writes,
 * both at creation and whenever setIntent is called.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

/**
 * Intents from LampControlIntentBuilder name this subclass, so this is the class Android
 * instantiates for the lamp screen.
 */
public final class LampControlActivity_ extends LampControlActivity implements HasViews, OnViewChangedListener {

    /**
     * Public override so the activity satisfies HasViews; it only delegates.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_DEVICE_NAME = "deviceName";

    /**
     * Per-activity notifier through which onViewChanged is reached each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener in init_
        // attaches this activity to onViewChangedNotifier_; the previous notifier is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so restClient and the extras are already in place when
        // the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which binds views and ends in initViews;
        // because of this order, initViews sees deviceName and content already injected.
        setContentView(R.layout.activity_zgb_lamp_control);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below ECLAIR, a non-repeated back key press calls onBackPressed; the event
        // still goes on to super.onKeyDown in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the @Bean field from BizRestClient_.getInstance_.
        restClient = BizRestClient_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // With no extras bundle nothing is assigned; each field is set only when its key is
        // present, so a missing key keeps the field's earlier value, null at first.
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey(EXTRA_CONTENT)) {
                // content travels as a Serializable and is cast back to BizPushConcreteContent.
                content = ((BizPushConcreteContent) args_.getSerializable(EXTRA_CONTENT));
            }
            if (args_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = args_.getString(EXTRA_DEVICE_ID);
            }
            if (args_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = args_.getString(EXTRA_DEVICE_NAME);
            }

        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the view is in place, so views are rebound
        // and initViews runs again on every call.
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
     * The Context form serves activities and other contexts; the two fragment forms let
     * startForResult deliver the result to that fragment.
     */
    public static LampControlIntentBuilder builder(Context context) {
        return new LampControlIntentBuilder(context);
    }

    public static LampControlIntentBuilder builder(Fragment fragment) {
        return new LampControlIntentBuilder(fragment);
    }

    public static LampControlIntentBuilder builder(android.support.v4.app.Fragment fragment) {
        return new LampControlIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; an id absent from the layout leaves the field null.
        title = (TextView) hasViews.findViewById(R.id.title);
        txt_timing_info_timestr = (TextView) hasViews.findViewById(R.id.txt_timing_info_timestr);
        timingInfo = (TextView) hasViews.findViewById(R.id.txt_timing_info);
        deviceImage = (ImageView) hasViews.findViewById(R.id.iv_device_img);
        // Both the switch button and the lamp image call toggleSwitch; each listener is attached
        // only when its view exists.
        View view = hasViews.findViewById(R.id.btn_home_shutdown);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSwitch();
                }
            });
        }
        if (deviceImage != null) {
            deviceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSwitch();
                }
            });
        }
        view = hasViews.findViewById(R.id.left_icon);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }
        view = hasViews.findViewById(R.id.ib_device_setting);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRenameDialog();
                }
            });
        }
        view = hasViews.findViewById(R.id.btn_home_timing);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTimingSettings();
                }
            });
        }
        // Called last so that title and deviceImage are bound before initViews uses them.
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads deviceName, deviceId and content from the new intent; initViews is called only
        // from onViewChanged.
        injectExtras_();
    }

    @Override
    public void setIllumination(final String deviceId, final String value, final BizPushConcreteContent content) {
        // The superclass body runs as a BackgroundExecutor task with an empty id, zero delay and
        // an empty serial, so the caller returns at once; a RuntimeException inside is logged and
        // does not reach the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LampControlActivity_.super.setIllumination(deviceId, value, content);
                } catch (RuntimeException e) {
                    Log.e("LampControlActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadAttrs() {
        // Same pattern as setIllumination, so onResume returns while super.loadAttrs runs on the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LampControlActivity_.super.loadAttrs();
                } catch (RuntimeException e) {
                    Log.e("LampControlActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Collects extras on an Intent aimed at LampControlActivity_; each setter returns the builder
     * so that calls chain.
     */
    public static class LampControlIntentBuilder
        extends ActivityIntentBuilder<LampControlIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public LampControlIntentBuilder(Context context) {
            super(context, LampControlActivity_.class);
        }

        public LampControlIntentBuilder(android.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept for
            // startForResult.
            super(fragment.getActivity(), LampControlActivity_.class);
            fragment_ = fragment;
        }

        public LampControlIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LampControlActivity_.class);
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
                // Only this branch and the activity branch pass lastOptions; the support-fragment
                // branch passes none.
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public LampControlIntentBuilder content(BizPushConcreteContent content) {
            // Stored under EXTRA_CONTENT, the key that injectExtras_ reads back.
            return super.extra(EXTRA_CONTENT, content);
        }

        public LampControlIntentBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public LampControlIntentBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

    }

}
