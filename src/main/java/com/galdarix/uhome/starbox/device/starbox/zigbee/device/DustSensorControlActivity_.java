/*
 * Supplies at runtime what DustSensorControlActivity declares. Before the base onCreate it
 * registers for view changes, obtains the REST client and copies deviceName, content and deviceId
 * from the intent extras. It then sets the dust-sensor layout, which triggers onViewChanged: five
 * view fields and five click handlers are bound, then init runs. fetchAttrs is rerouted onto
 * BackgroundExecutor so callers such as onResume return at once. The nested builder writes the
 * three extras and chooses whether a support fragment, framework fragment, activity or plain
 * context starts the page.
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

public final class DustSensorControlActivity_
    extends DustSensorControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delegates unchanged; needed so this class can act as the HasViews source in onViewChanged.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Keys must equal what injectExtras_ reads and the base class's "content" extra name.
     */
    public static final String EXTRA_DEVICE_NAME = "deviceName";

    public static final String EXTRA_CONTENT = "content";

    public static final String EXTRA_DEVICE_ID = "deviceId";

    /**
     * Listener registry for this activity; fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static DustSensorControlBuilder intent(Context context) {
        return new DustSensorControlBuilder(context);
    }

    public static DustSensorControlBuilder intent(Fragment fragment) {
        return new DustSensorControlBuilder(fragment);
    }

    public static DustSensorControlBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new DustSensorControlBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier around init_ and super.onCreate makes the registration in init_
        // land here; the old one is restored so it is not left in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds views and calls init; because this follows
        // super.onCreate, base code there sees extras but not views.
        setContentView(R.layout.activity_zgb_dust_sensor_control);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate so the client exists before any base code or fetchAttrs needs
        // it.
        restClient = BizRestClient_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after inflation guarantees findViewById can see the new layout.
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
     * Returns immediately; the base body is queued as a task with no delay and runs later on a
     * worker thread.
     */
    @Override
    public void fetchAttrs() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Calls the base method explicitly; calling fetchAttrs() here would re-enter this
                // override and queue itself forever.
                DustSensorControlActivity_.super.fetchAttrs();
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids absent from the layout leave the matching field null.
        dustRankText = ((TextView) hasViews.findViewById(R.id.txt_dust_sensor_rank));
        dustValueText = ((TextView) hasViews.findViewById(R.id.txt_dust_sensor_value));
        titleText = ((TextView) hasViews.findViewById(R.id.title));
        deviceImage = ((ImageView) hasViews.findViewById(R.id.iv_device_img));
        switchStatusText = ((TextView) hasViews.findViewById(R.id.txt_switch_status));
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
        {
            // Reuses the already-bound field instead of a second lookup; a null field means no
            // dialog handler.
            if (switchStatusText!= null) {
                switchStatusText.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        showDialog();
                    }

                }
                );
            }
        }
        {
            // This view, main_switch and ib_device_setting all route to openLinkage, giving three
            // ways into the same page.
            View view = hasViews.findViewById(R.id.iv_switch_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openLinkage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.main_switch);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openLinkage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ib_device_setting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openLinkage();
                    }

                }
                );
            }
        }
        // Last step, so init can rely on every field and listener being bound.
        init();
    }

    /**
     * A replacement intent updates only the extras it contains.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Absent keys or a null extras bundle leave fields unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = extras_.getString(EXTRA_DEVICE_NAME);
            }
            if (extras_.containsKey(EXTRA_CONTENT)) {
                // The serialized object must be a BizPushConcreteContent or the cast fails.
                content = ((BizPushConcreteContent) extras_.getSerializable(EXTRA_CONTENT));
            }
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
        }
    }

    /**
     * Below SDK 5 a first (non-repeat) back press is turned into onBackPressed; on later releases
     * this only passes the key on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int sdkInt = SdkVersionHelper.getSdkInt();
        if ((sdkInt < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Launch helper for DustSensorControlActivity_; setters add extras, start methods launch.
     */
    public static class DustSensorControlBuilder
        extends ActivityIntentBuilder<DustSensorControlBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DustSensorControlBuilder(Context context) {
            super(context, DustSensorControlActivity_.class);
        }

        public DustSensorControlBuilder(android.app.Fragment fragment) {
            // The host activity is the context; the fragment is kept so the result returns to it.
            super(fragment.getActivity(), DustSensorControlActivity_.class);
            fragment_ = fragment;
        }

        public DustSensorControlBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DustSensorControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Unlike the other three branches, this one passes no lastOptions.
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
         * Returns the builder so calls chain.
         */
        public DustSensorControlBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

        public DustSensorControlBuilder content(BizPushConcreteContent content) {
            return super.extra(EXTRA_CONTENT, content);
        }

        public DustSensorControlBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

    }

}
