/*
 * Adds the runtime wiring for the Wi-Fi connection step of the binding flow. It copies the launch
 * extras into superclass fields, binds the title, Wi-Fi name, password field and two availability
 * layouts, and routes four clicks to superclass methods. onCreate makes this activity's notifier
 * current while init_ and super.onCreate run, restores the old one, then sets the layout. That
 * setContentView call fires onViewChanged, which binds views, attaches listeners and calls init()
 * last, so init() sees both extras and views. The progress-dialog calls are reposted to the main
 * thread, and the nested builder creates the launch Intent with matching extra keys.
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
import android.widget.EditText;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin_;
import com.galdarix.uhome.starbox.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final. It is both the source of views (HasViews) and the listener that binds them when content
 * is set.
 */
public final class BindConnectWifiActivity_
    extends BindConnectWifiActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by injectExtras_ and the builder setters. The writer and the reader
     * match only through these strings, so changing a key here changes both sides together.
     */
    public final static String BIND_TYPE_EXTRA = "bindType";
    public final static String IS_SOFT_AP_EXTRA = "isSoftAp";
    public final static String APSSID_EXTRA = "apssid";
    /**
     * A per-instance notifier. Only listeners registered while it is the current static notifier
     * end up in it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread, in the order they
     * were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one and keeps the previous one, so the
        // registration inside init_ lands in onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so wifiAdmin and the extras fields are already set when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back, so registrations made elsewhere later do not join this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the restore. This call triggers notifyViewChanged, which binds views and
        // calls init().
        setContentView(R.layout.activity_device_connect_wifi);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the superclass field from WifiAdmin_.getInstance_, passing this activity as the
        // context.
        this.wifiAdmin = WifiAdmin_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is inflated, so findViewById in onViewChanged can find
        // the views. Every setContentView overload rebinds the fields and runs init() again.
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
        // Pure delegation. It is present because HasViews declares findViewById, which lets
        // onViewChanged look up views through that interface.
        return super.findViewById(id);
    }

    /**
     * Entry points for a launch: pick the overload that matches the caller, chain the extra
     * setters, then start.
     */
    public static BindConnectWifiActivity_.IntentBuilder_ intent(Context context) {
        return new BindConnectWifiActivity_.IntentBuilder_(context);
    }

    public static BindConnectWifiActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindConnectWifiActivity_.IntentBuilder_(fragment);
    }

    public static BindConnectWifiActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BindConnectWifiActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the platform does not route the back key to onBackPressed, so it is called
        // here, for the first press only (repeat count 0). super.onKeyDown still runs afterwards
        // in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's element types. An id missing from the layout leaves its
        // field null.
        mTitleTextView = ((TextView) hasViews.findViewById(R.id.title));
        mBindWifiSsidTextView = ((TextView) hasViews.findViewById(R.id.bind_wifi_name));
        mBindWifiPasswordEditText = ((EditText) hasViews.findViewById(R.id.bind_wifi_password));
        mWifiUnavailableLayout = hasViews.findViewById(R.id.id_wifi_unavailable_layout);
        mWifiAvailableLayout = hasViews.findViewById(R.id.id_wifi_available_layout);
        {
            // Each listener is attached only if its view exists, so a layout without that id
            // simply lacks that action.
            View view = hasViews.findViewById(R.id.id_position);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BindConnectWifiActivity_.this.reTryGet();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BindConnectWifiActivity_.this.exit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_eye);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BindConnectWifiActivity_.this.showPwd(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.next_step_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BindConnectWifiActivity_.this.nextStep();
                    }

                }
                );
            }
        }
        // Called last, so init() finds every field above already assigned.
        init();
    }

    private void injectExtras_() {
        // A null extras bundle leaves all three fields unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present, so a missing key keeps the
            // field's previous or default value.
            if (extras_.containsKey(BIND_TYPE_EXTRA)) {
                bindType = extras_.getInt(BIND_TYPE_EXTRA);
            }
            if (extras_.containsKey(IS_SOFT_AP_EXTRA)) {
                isSoftAp = extras_.getBoolean(IS_SOFT_AP_EXTRA);
            }
            if (extras_.containsKey(APSSID_EXTRA)) {
                apssid = extras_.getString(APSSID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the replacement Intent. The views are not rebound and init() is
        // not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted rather than run directly, so callers on any thread work. Even on the UI thread
        // the dismissal runs after the current message, and it keeps post order relative to the
        // show calls below.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BindConnectWifiActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        // Same reposting. The listener is final so the Runnable can capture it, and the dialog
        // appears only when the main looper reaches this message.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BindConnectWifiActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BindConnectWifiActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    /**
     * Builds the Intent aimed at this activity. The base class holds the intent, context and
     * lastOptions used below.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<BindConnectWifiActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindConnectWifiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because the context comes from its getActivity().
            super(fragment.getActivity(), BindConnectWifiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindConnectWifiActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch priority is support fragment, then platform fragment, then an Activity
            // context. Otherwise a plain startActivity runs, where requestCode is dropped and no
            // result comes back.
            if (fragmentSupport_!= null) {
                // This path never passes lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overloads that take an options bundle exist from Jelly Bean (API 16). On
                    // older versions lastOptions is dropped.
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

        /**
         * Writes the key that injectExtras_ reads. For example, bindType(2).isSoftAp(true) leaves
         * the started activity with bindType 2 and isSoftAp true.
         */
        public BindConnectWifiActivity_.IntentBuilder_ bindType(int bindType) {
            return super.extra(BIND_TYPE_EXTRA, bindType);
        }

        public BindConnectWifiActivity_.IntentBuilder_ isSoftAp(boolean isSoftAp) {
            return super.extra(IS_SOFT_AP_EXTRA, isSoftAp);
        }

        /**
         * A null value is still stored under a present key, so injectExtras_ sets apssid to null
         * rather than keeping its default.
         */
        public BindConnectWifiActivity_.IntentBuilder_ apssid(String apssid) {
            return super.extra(APSSID_EXTRA, apssid);
        }

    }

}
