/*
 * Extends the device-settings activity with the AndroidAnnotations wiring. Static intentBuilder
 * methods build launch intents whose extras are copied into the parent's fields. onCreate injects
 * manager singletons and those extras before the parent's onCreate runs. setContentView then fires
 * a view-changed notification that binds views and click handlers and finally calls initViews.
 * Unbind work is moved onto BackgroundExecutor threads, while progress-dialog show and dismiss are
 * always posted to the main looper, so the parent's methods can call them from either thread.
 */
package com.galdarix.uhome.starbox.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.city.CityHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceSettingActivity_
    extends DeviceSettingActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Delegates to the activity's own lookup; the override lets this class satisfy HasViews,
        // which is what onViewChanged receives.
        return super.findViewById(id);
    }

    /**
     * Keys for the launch extras; injectExtras_ reads them and the intent builder writes them, so
     * both sides must agree on each string.
     */
    public final static String EXTRA_ROOM_ID = "roomId";
    public final static String EXTRA_DEVICE_TYPE_ID = "deviceTypeId";
    public final static String EXTRA_SUB_NO = "subNo";
    public final static String EXTRA_DEVICE_ID = "deviceId";
    public final static String EXTRA_CITY_CODE = "cityCode";
    /**
     * Per-activity notifier that setContentView fires; only listeners registered while it is
     * installed as the current notifier (see onCreate) receive the view callback.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so dialog calls posted through it run on the UI thread whatever
     * thread called them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Each overload records which component later receives the result in startForResult; the
     * Fragment overloads take their context from the fragment's activity.
     */
    public static DeviceSettingIntentBuilder_ intentBuilder(Fragment fragment) {
        return new DeviceSettingIntentBuilder_(fragment);
    }

    public static DeviceSettingIntentBuilder_ intentBuilder(Context context) {
        return new DeviceSettingIntentBuilder_(context);
    }

    public static DeviceSettingIntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new DeviceSettingIntentBuilder_(supportFragment);
    }

    /**
     * Must run while viewChangedNotifier_ is current, because the registration attaches this
     * activity to that notifier; the managers and extras are filled in before the parent's
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceManager = UserDeviceManager_.getInstance_(this);
        restClient = CommonRestClient_.getInstance_(this);
        cityManager = CityHelper.getInstance(this);
        uPlusManager = uPlusManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras keeps fields in step with a replacement intent; a key absent from the
        // new intent leaves the old field value unchanged, because injectExtras_ only assigns keys
        // that are present.
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        // A launch without extras yields null here and leaves every field at its default; subNo is
        // read with getInt, so a value stored under another type yields 0.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_ROOM_ID)) {
                roomName = extras_.getString(EXTRA_ROOM_ID);
            }
            if (extras_.containsKey(EXTRA_DEVICE_TYPE_ID)) {
                devType = extras_.getString(EXTRA_DEVICE_TYPE_ID);
            }
            if (extras_.containsKey(EXTRA_SUB_NO)) {
                subNo = extras_.getInt(EXTRA_SUB_NO);
            }
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                mac = extras_.getString(EXTRA_DEVICE_ID);
            }
            if (extras_.containsKey(EXTRA_CITY_CODE)) {
                cityCode = extras_.getString(EXTRA_CITY_CODE);
            }
        }
    }

    @Override
    public void unbindDevice(final com.galdarix.starbox.lib.uhomelib.net.entity.common.Device dev) {
        // Runs the parent's unbind off the UI thread; tasks sharing the serial id serial_unbind
        // execute one at a time in submission order, and any Throwable is handed to the default
        // uncaught-exception handler instead of escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "serial_unbind") {


            @Override
            public void execute() {
                try {
                    DeviceSettingActivity_.super.unbindDevice(dev);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Posting rather than calling directly lets background unbind code dismiss the dialog;
        // because posts run in order, a dismiss posted after a show from the same thread takes
        // effect after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DeviceSettingActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void unbindAllDevices() {
        // Same background pattern as unbindDevice, but without the serial_unbind id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DeviceSettingActivity_.super.unbindAllDevices();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registration inside init_ lands on it,
        // then restores the previous one once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, yet it still binds views, because setContentView
        // notifies viewChangedNotifier_ directly rather than the current global notifier.
        setContentView(R.layout.activity_device_setting);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field lookups are not null-checked, so a layout missing one of these ids leaves that
        // field null; the clickable views below are checked and simply get no listener.
        roomView = ((TextView) hasViews.findViewById(R.id.textView_room));
        cityView = ((TextView) hasViews.findViewById(R.id.textView_city));
        macView = ((TextView) hasViews.findViewById(R.id.textView_dev_mac));
        infoLayout = ((RelativeLayout) hasViews.findViewById(R.id.relativelayout_baby));
        babyBirthdayView = ((TextView) hasViews.findViewById(R.id.textView_baby));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        {
            View view = hasViews.findViewById(R.id.relativelayout_setting_repair);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceSettingActivity_.this.onRepairClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.relativelayout_setting_connect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceSettingActivity_.this.onUnbindClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.relativelayout_room);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceSettingActivity_.this.onRoomClicked();
                    }

                }
                );
            }
        }
        {
            // The back icon in the title bar finishes the activity directly, without any parent
            // hook.
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceSettingActivity_.this.finish();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.relativelayout_city);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceSettingActivity_.this.onCityClicked();
                    }

                }
                );
            }
        }
        // infoLayout serves both as a view field and as the click target for onBabyInfoClicked.
        if (infoLayout!= null) {
            infoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeviceSettingActivity_.this.onBabyInfoClicked();
                }

            }
            );
        }
        // Runs last, so the parent's setup sees every view field and listener already bound.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the parent sets the content, so onViewChanged runs once per
        // content change and rebinds fields and listeners every time.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        // Same main-looper posting as dismissProgressDialog; the cancel listener is final so the
        // posted runnable can pass it on.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DeviceSettingActivity_.super.showProgressDialog(cancelListener);
            }

        }
        );
    }

    /**
     * Fluent builder over the launch intent; each setter stores an extra under the key
     * injectExtras_ reads and returns this builder for chaining.
     */
    public static class DeviceSettingIntentBuilder_
        extends ActivityIntentBuilder<DeviceSettingIntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DeviceSettingIntentBuilder_(Context context) {
            super(context, DeviceSettingActivity_.class);
        }

        public DeviceSettingIntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceSettingActivity_.class);
            fragment_ = fragment;
        }

        public DeviceSettingIntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            // The support-fragment branch passes no options bundle, so lastOptions is ignored for
            // support fragments.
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
         * roomName and roomId write the same key, so the later call overwrites the earlier;
         * devType/deviceTypeId and mac/deviceId pair up the same way.
         */
        public DeviceSettingIntentBuilder_ roomName(String roomName) {
            return super.extra(EXTRA_ROOM_ID, roomName);
        }

        public DeviceSettingIntentBuilder_ roomId(String roomName) {
            return super.extra(EXTRA_ROOM_ID, roomName);
        }

        public DeviceSettingIntentBuilder_ devType(String devType) {
            return super.extra(EXTRA_DEVICE_TYPE_ID, devType);
        }

        public DeviceSettingIntentBuilder_ deviceTypeId(String devType) {
            return super.extra(EXTRA_DEVICE_TYPE_ID, devType);
        }

        /**
         * Stored as an int to match the getInt read in injectExtras_.
         */
        public DeviceSettingIntentBuilder_ subNo(int subNo) {
            return super.extra(EXTRA_SUB_NO, subNo);
        }

        public DeviceSettingIntentBuilder_ mac(String mac) {
            return super.extra(EXTRA_DEVICE_ID, mac);
        }

        public DeviceSettingIntentBuilder_ deviceId(String mac) {
            return super.extra(EXTRA_DEVICE_ID, mac);
        }

        public DeviceSettingIntentBuilder_ cityCode(String cityCode) {
            return super.extra(EXTRA_CITY_CODE, cityCode);
        }

    }

}
