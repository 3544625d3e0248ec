/*
 * Wires FaultInfoActivity up at runtime. onCreate opens the DeviceWarnInfo DAO through OrmLite's
 * OpenHelperManager and copies the device MAC and type-id extras. Inflating the layout then runs
 * onViewChanged, which binds the title, the empty-state text and the list container, wires the
 * left icon to back() and calls init() to fill the list. IntentBuilder_ writes the extras under
 * the same ExtraKey names that injectExtras_ reads.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.ExtraKey;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaultInfoActivity_ extends FaultInfoActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * This notifier belongs only to this activity. It is made current in onCreate so that init_
     * registers here, and each setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    public static final String DEV_MAC_EXTRA = ExtraKey.DEVICE_DEVMAC;
    public static final String DEVICE_TYPE_ID_EXTRA = ExtraKey.DEVICE_TYPE_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ current before init_ means this activity registers there.
        // The previous notifier is restored once super.onCreate returns, so later objects do not
        // register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The DAO and the extras must be set before this line, because inflation leads straight to
        // init() and its query.
        setContentView(R.layout.activity_ac_fault);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Any exception while getting the helper or the DAO is only logged. onCreate goes on with
        // deviceWarnInfoDao as it was.
        try {
            deviceWarnInfoDao = OpenHelperManager.getHelper(this, DatabaseHelper.class).getRuntimeExceptionDao(DeviceWarnInfo.class);
        } catch (Exception e) {
            Log.e("FaultInfoActivity_", "Could not create DAO deviceWarnInfoDao", e);
        }
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the views and runs init() again, which clears and refills
        // the list.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key does not reach onBackPressed on its own, so the first
        // press, not a repeat, is forwarded. Newer levels skip this.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        textview_fault_empty = ((TextView) hasViews.findViewById(R.id.textview_fault_empty));
        layout_fault_list = ((LinearLayout) hasViews.findViewById(R.id.layout_fault_list));
        {
            // The left icon closes the screen through back(). If left_icon is missing from the
            // layout, no listener is attached.
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FaultInfoActivity_.this.back();
                    }

                }
                );
            }
        }
        // init() is called last so the query can write into the bound list container.
        init();
    }

    private void injectExtras_() {
        // Each value is cast from the raw Bundle entry, so devMac must be stored as a String and
        // the type id as an Integer. Missing keys keep the fields' previous values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_MAC_EXTRA)) {
                devMac = (String) extras_.get(DEV_MAC_EXTRA);
            }
            if (extras_.containsKey(DEVICE_TYPE_ID_EXTRA)) {
                deviceTypeId = (Integer) extras_.get(DEVICE_TYPE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // New extras change devMac, but the list is not queried again until init() runs.
        injectExtras_();
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FaultInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must already be
            // attached.
            super(fragment.getActivity(), FaultInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FaultInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, platform fragment, Activity
            // context, then a plain Context. lastOptions is passed only from JELLY_BEAN (API 16)
            // on.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A non-Activity context cannot deliver a result, so requestCode is
                        // dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public FaultInfoActivity_.IntentBuilder_ devMac(String devMac) {
            // Chainable. For example, intent(ctx).devMac(mac).deviceTypeId(3) fills both keys that
            // injectExtras_ reads.
            return super.extra(DEV_MAC_EXTRA, devMac);
        }

        public FaultInfoActivity_.IntentBuilder_ deviceTypeId(int deviceTypeId) {
            return super.extra(DEVICE_TYPE_ID_EXTRA, deviceTypeId);
        }

    }

}
