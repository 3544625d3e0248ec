/*
 * Wraps WulianListActivity with its setup. It obtains the device-environment helper, the user
 * device manager and the REST client, inflates activity_wulian_list, binds the list, header and
 * footer views, and wires the back icon and list item clicks before calling initAfterViews. Setup
 * runs in a fixed order: init_ before super.onCreate, then setContentView, whose notification
 * triggers onViewChanged. queryAttrs and operateDevice are overridden so the base work runs on the
 * background executor instead of the caller's thread. A nested builder creates the Intent that
 * starts this activity, optionally for a result.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WulianListActivity_ extends WulianListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Serves as the HasViews lookup used by onViewChanged; it returns exactly what the platform
     * returns, so an id missing from the layout yields null.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Per-instance notifier; every setContentView overload fires it, so onViewChanged runs each
     * time the content is replaced, not only once.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points for building the start Intent; the fragment forms remember the fragment so that
     * startForResult can deliver the result to it rather than to its host activity.
     */
    public static WulianListActivityBuilder_ intent(Context context) {
        return new WulianListActivityBuilder_(context);
    }

    public static WulianListActivityBuilder_ intent(Fragment fragment) {
        return new WulianListActivityBuilder_(fragment);
    }

    public static WulianListActivityBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WulianListActivityBuilder_(supportFragment);
    }

    /**
     * Runs before super.onCreate so the three collaborators are assigned before any base-class
     * onCreate code reads them. Registering here attaches this activity to the notifier that is
     * current at that moment, which onCreate has just swapped to onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceHelper = DeviceEnvironmentFactory.getInstance_(this);
        deviceManager = UserDeviceManager_.getInstance_(this);
        restClient = BizRestClient_.getInstance_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registrations during init_ and super.onCreate land on this instance's
        // notifier; restoring the previous one afterwards leaves the static current notifier as it
        // was before this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating last means the fields set in init_ are ready when onViewChanged binds views
        // and calls initAfterViews.
        setContentView(R.layout.activity_wulian_list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5 the platform does not turn the back key into onBackPressed, so the
        // first, non-repeated press is forwarded here; the event still goes on to super either
        // way.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; the fields then just hold null,
        // while listeners below are attached only when their view exists.
        footerLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_zigbee_offline));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_zigbee_online));
        deviceListView = ((ListView) hasViews.findViewById(R.id.listview_zigbeeDevices));
        emptyView = ((TextView) hasViews.findViewById(R.id.txt_zigbees));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        View left_icon = hasViews.findViewById(R.id.left_icon);
        if (left_icon!= null) {
            left_icon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WulianListActivity_.this.onBackClicked();
                }

            }
            );
        }
        if (deviceListView!= null) {
            deviceListView.setOnItemClickListener(new OnItemClickListener() {



                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the adapter's row id narrowed to int, not the row position; an id
                    // beyond int range would wrap.
                    WulianListActivity_.this.onItemClick(((int) id));
                }

            }
            );
        }
        // Called after every field is bound, so initAfterViews can use them.
        initAfterViews();
    }

    /**
     * Each setContentView variant notifies after inflating, so the bound fields always point at
     * the current views.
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

    @Override
    public void queryAttrs(String deviceId) {
        // Queued with an empty id, no delay and an empty serial, so it does not wait behind other
        // tasks and queryAttrs returns to its caller at once. A RuntimeException is rethrown
        // inside the task, on the executor's thread, not to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WulianListActivity_.super.queryAttrs(deviceId);
                } catch (RuntimeException e) {
                    throw e;
                }
            }

        }
        );
    }

    @Override
    public void operateDevice(String cmd, String deviceId, String value, int position, BizPushConcreteBean.BizPushConcreteContent content) {
        // Same background handoff as queryAttrs; the task holds references to all five arguments,
        // so changes made to the content object before the task runs are what the base method
        // sees.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WulianListActivity_.super.operateDevice(cmd, deviceId, value, position, content);
                } catch (RuntimeException e) {
                    throw e;
                }
            }

        }
        );
    }

    public static class WulianListActivityBuilder_
        extends ActivityIntentBuilder<WulianListActivityBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; startForResult checks them in
         * order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public WulianListActivityBuilder_(Context context) {
            super(context, WulianListActivity_.class);
        }

        /**
         * The fragment's activity becomes the Context; a fragment not attached to an activity
         * gives null here.
         */
        public WulianListActivityBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WulianListActivity_.class);
            fragment_ = fragment;
        }

        public WulianListActivityBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WulianListActivity_.class);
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

    }

}
