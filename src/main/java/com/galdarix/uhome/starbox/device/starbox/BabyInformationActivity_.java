/*
 * Subclass that carries out this activity's annotations. It reads the launch extras, obtains the
 * OpManager instance, binds views and click handlers, and runs init once the layout is set.
 * onCreate installs this activity's view-change notifier while init_ and super.onCreate run, so
 * the registration made in init_ lands in it. It then restores the previous notifier and sets the
 * layout, and each setContentView variant triggers onViewChanged. handleResult and the
 * progress-dialog methods are reposted to the main thread, and the nested builder creates launch
 * intents with the same extra keys that readExtras reads.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.uhome.starbox.main.activity.OpManager_;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

public final class BabyInformationActivity_
        extends BabyInformationActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Delegates to the activity, so the HasViews lookup used by onViewChanged is the normal view
     * lookup.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Extra keys. The fromSetting field is read from "isFormSetting", not from its own name.
     */
    public static final String EXTRA_SUB_NO = "subNo";
    public static final String EXTRA_IS_FORM_SETTING = "isFormSetting";
    public static final String EXTRA_DEVICE_MAC = "deviceMac";
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Each factory returns a builder whose startForResult delivers the result to that fragment or
     * context.
     */
    public static BabyInformationIntentBuilder createBuilder(Fragment fragment_) {
        return new BabyInformationIntentBuilder(fragment_);
    }

    public static BabyInformationIntentBuilder createBuilder(android.support.v4.app.Fragment fragment_) {
        return new BabyInformationIntentBuilder(fragment_);
    }

    public static BabyInformationIntentBuilder createBuilder(Context context_) {
        return new BabyInformationIntentBuilder(context_);
    }

    /**
     * Runs before super.onCreate, so the extras and the OpManager bean are in place before any
     * view binding or init.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.timingService = OpManager_.getInstance_(this);
        readExtras();
    }

    /**
     * Fields keep their earlier values when there are no extras or a key is absent, for example
     * subNo stays 0.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("subNo")) {
                this.subNo = extras_.getInt("subNo");
            }
            if (extras_.containsKey("isFormSetting")) {
                this.fromSetting = extras_.getBoolean("isFormSetting");
            }
            if (extras_.containsKey("deviceMac")) {
                this.deviceMac = extras_.getString("deviceMac");
            }
        }
    }

    /**
     * Always posts, even when already on the main thread, so the base body runs on a later loop
     * pass.
     */
    @Override
    public void handleResult(final int resultCode) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BabyInformationActivity_.super.handleResult(resultCode);
            }
        });
    }

    /**
     * Reposted to the main thread like handleResult.
     */
    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BabyInformationActivity_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is kept so it can be put back once this activity's setup is done.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, whose notification goes straight to this activity's own
        // notifier field.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and then calls init.
        setContentView(R.layout.activity_baby_information);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Looks up each annotated view from the inflated layout. A missing id leaves that field
        // null.
        monthWheel = ((WheelView) hasViews.findViewById(R.id.wheelMonth));
        okButton = ((Button) hasViews.findViewById(R.id.btn_ok));
        yearWheel = ((WheelView) hasViews.findViewById(R.id.wheelYear));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        dayWheel = ((WheelView) hasViews.findViewById(R.id.wheelDay));
        leftIconButton = ((ImageButton) hasViews.findViewById(R.id.left_icon));
        // Click handlers are attached only to buttons that were found.
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BabyInformationActivity_.this.onOkClick();
                }
            });
        }
        if (leftIconButton != null) {
            leftIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BabyInformationActivity_.this.onCancelClick();
                }
            });
        }
        // Called after every view field is bound, because init uses the title and all three
        // wheels.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-setting variant notifies after the view tree exists, so onViewChanged can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Re-reads the extras from a replacement intent. init is not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Posted to the main thread, so callers on any thread can show the dialog.
     */
    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BabyInformationActivity_.super.showProgressDialog(cancelListener);
            }
        });
    }

    /**
     * Fluent builder of the launch intent for this activity, with one setter per extra.
     */
    public static class BabyInformationIntentBuilder
        extends ActivityIntentBuilder<BabyInformationIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public BabyInformationIntentBuilder(Context context) {
            super(context, BabyInformationActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, and the fragment is kept so startForResult
         * can route the result to it.
         */
        public BabyInformationIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), BabyInformationActivity_.class);
            fragment_ = fragment;
        }

        public BabyInformationIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BabyInformationActivity_.class);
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

        public BabyInformationIntentBuilder subNo(int subNo) {
            return super.extra("subNo", subNo);
        }

        /**
         * fromSetting and isFormSetting write the same "isFormSetting" key, so the later call
         * wins.
         */
        public BabyInformationIntentBuilder fromSetting(boolean fromSetting) {
            return super.extra("isFormSetting", fromSetting);
        }

        public BabyInformationIntentBuilder isFormSetting(boolean fromSetting) {
            return super.extra("isFormSetting", fromSetting);
        }

        /**
         * Stored under "deviceMac", the key readExtras reads into deviceMac.
         */
        public BabyInformationIntentBuilder mac(String deviceMac) {
            return super.extra("deviceMac", deviceMac);
        }

    }

}
