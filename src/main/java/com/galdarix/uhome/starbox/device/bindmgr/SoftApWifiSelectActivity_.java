/*
 * Extends SoftApWifiSelectActivity and injects a WifiAdmin and a uPlusManager. It reads the bind
 * type and soft-AP flag from the launching intent and binds the access point list, confirm button,
 * refresh icon and title once the layout is set. onCreate registers the activity on its own
 * OnViewChangedNotifier, runs init_ before the parent's onCreate, and then sets the layout, which
 * triggers onViewChanged and finally the parent's init(). Dialog calls are moved onto the main
 * thread and initWifiList onto a background thread. IntentBuilder_ writes both extras into the
 * start intent.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin_;
import com.galdarix.uhome.starbox.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoftApWifiSelectActivity_
    extends SoftApWifiSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys written by the builder's bindType and isSoftAp methods and read by injectExtras_;
     * renaming one side alone breaks the handoff.
     */
    public final static String BIND_TYPE_EXTRA = "bindType";
    public final static String IS_SOFT_AP_EXTRA = "isSoftAp";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper so the posted dialog calls run on the UI thread even when
     * initWifiList's background work triggers them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that the registerOnViewChangedListener call in
        // init_ attaches to it; the old notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Done before super.onCreate so wifiAdmin, sdkManager, bindType and isSoftAp are set
        // before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This setContentView fires onViewChanged, so views are bound and init() runs after the
        // parent's onCreate has completed.
        setContentView(R.layout.activity_wifi_select);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.wifiAdmin = WifiAdmin_.getInstance_(this);
        this.sdkManager = uPlusManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change notifies again, so fields are rebound and init() is called once per
        // setContentView call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        // Straight delegation; HasViews needs it so view lookups in onViewChanged go through this
        // activity.
        return super.findViewById(id);
    }

    public static SoftApWifiSelectActivity_.IntentBuilder_ intent(Context context) {
        return new SoftApWifiSelectActivity_.IntentBuilder_(context);
    }

    public static SoftApWifiSelectActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SoftApWifiSelectActivity_.IntentBuilder_(fragment);
    }

    public static SoftApWifiSelectActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SoftApWifiSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only devices below API level 5 lack the automatic back handling, so there a first,
        // non-repeated back press calls onBackPressed; elsewhere the key goes only to super.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout has no view with that id, leaving the matching
        // field null.
        idApList = ((ListView) hasViews.findViewById(R.id.id_ap_list));
        confirmBtn = ((Button) hasViews.findViewById(R.id.bind_confirm_button));
        refreshImageButton = ((ImageButton) hasViews.findViewById(R.id.id_right_icon));
        mTitleTextView = ((TextView) hasViews.findViewById(R.id.title));
        {
            View view = hasViews.findViewById(R.id.id_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SoftApWifiSelectActivity_.this.exit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_right_icon);
            // The title bar's right icon is the refresh control: the same id feeds both
            // refreshImageButton and this click handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SoftApWifiSelectActivity_.this.refresh();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bind_confirm_button);
            if (view!= null) {
                // Confirm goes to next(); as with the other handlers, nothing is attached if the
                // button is absent from the layout.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SoftApWifiSelectActivity_.this.next();
                    }

                }
                );
            }
        }
        // Called after every field above is assigned, so init() can rely on them, null where the
        // layout lacked a view.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each extra is applied only when its key is present, so an intent without isSoftAp
            // keeps the field's current value instead of turning it to false.
            if (extras_.containsKey(BIND_TYPE_EXTRA)) {
                bindType = extras_.getInt(BIND_TYPE_EXTRA);
            }
            if (extras_.containsKey(IS_SOFT_AP_EXTRA)) {
                isSoftAp = extras_.getBoolean(IS_SOFT_AP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects after the intent is replaced so bindType and isSoftAp follow any intent later
        // passed to setIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Dismissal is queued on the main thread, after anything already posted, so it cannot
        // overtake a show posted earlier.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SoftApWifiSelectActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        // The show runs later on the main thread, not during this call, so it can be called from
        // the background work of initWifiList.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SoftApWifiSelectActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SoftApWifiSelectActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    @Override
    public void initWifiList() {
        // The parent's initWifiList runs on a BackgroundExecutor thread and this call returns at
        // once. Because it runs off the main thread, any view work it does has to go through the
        // main thread, as the posted dialog methods do.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SoftApWifiSelectActivity_.super.initWifiList();
                } catch (final Throwable e) {
                    // A throwable from the parent's method goes to the default uncaught-exception
                    // handler instead of staying inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder for the start intent; it keeps the originating fragment so startForResult can route
     * the result back to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<SoftApWifiSelectActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SoftApWifiSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SoftApWifiSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SoftApWifiSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of choice: support fragment, platform fragment, Activity context, then a plain
            // Context. In the last case no result can come back, so requestCode has no effect.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions is passed only on JELLY_BEAN and later, the first level whose
                    // start methods take an options bundle.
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
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public SoftApWifiSelectActivity_.IntentBuilder_ bindType(int bindType) {
            return super.extra(BIND_TYPE_EXTRA, bindType);
        }

        /**
         * Puts the flag under IS_SOFT_AP_EXTRA; an intent built without this call leaves the
         * activity's isSoftAp untouched.
         */
        public SoftApWifiSelectActivity_.IntentBuilder_ isSoftAp(boolean isSoftAp) {
            return super.extra(IS_SOFT_AP_EXTRA, isSoftAp);
        }

    }

}
