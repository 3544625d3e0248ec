package com.galdarix.uhome.starbox.device.starbox;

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

    public static final String EXTRA_SUB_NO = "subNo";
    public static final String EXTRA_IS_FORM_SETTING = "isFormSetting";
    public static final String EXTRA_DEVICE_MAC = "deviceMac";
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Posts to the main looper, so handleResult and the dialog calls reach the UI thread even when
     * called from a device callback. Calls made on the main thread are also deferred to a later
     * message.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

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
     * Runs before super.onCreate, so timingService, deviceMac, subNo and fromSetting are set
     * before init() uses them.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.timingService = DeviceProvider.getInstance_(this);
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras the fields keep their defaults: null for the strings, false for
        // fromSetting.
        if (extras_ != null) {
            if (extras_.containsKey("subNo")) {
                this.subNo = extras_.getString("subNo");
            }
            if (extras_.containsKey("isFormSetting")) {
                this.fromSetting = extras_.getBoolean("isFormSetting");
            }
            if (extras_.containsKey("deviceMac")) {
                this.deviceMac = extras_.getString("deviceMac");
            }
        }
    }

    @Override
    public void handleResult(final int resultCode) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BabyInformationActivity_.super.handleResult(resultCode);
            }
        });
    }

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
        // The notifier is swapped in only while init_ and super.onCreate run, so this activity is
        // registered with its own notifier. The previous one is then put back.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView fires notifyViewChanged, which binds the views and calls init().
        setContentView(R.layout.activity_baby_information);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        monthWheel = ((WheelView) hasViews.findViewById(R.id.wheelMonth));
        okButton = ((Button) hasViews.findViewById(R.id.btn_ok));
        yearWheel = ((WheelView) hasViews.findViewById(R.id.wheelYear));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        dayWheel = ((WheelView) hasViews.findViewById(R.id.wheelDay));
        leftIconButton = ((ImageButton) hasViews.findViewById(R.id.left_icon));
        // A layout without these ids simply gets no click handler.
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
        // init() runs only after every view field is bound.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * A replacement intent rereads the extras, so later saves use the new device and sub number.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BabyInformationActivity_.super.showProgressDialog(cancelListener);
            }
        });
    }

}
