/*
 * Subclass of MainActivity that carries out its AndroidAnnotations annotations, and it is the
 * class that is actually started. onCreate injects the beans, the preference and the isExpr extra.
 * Setting the layout then fires onViewChanged, which binds the views and clicks and only then
 * calls init, so init finds every field already set. loadZigbees is moved to a background thread
 * and showDevices to the main thread, which lets loadZigbees call showDevices. IntentBuilder_
 * builds the intent that opens this screen, and isExpr is its only extra.
 */
package com.galdarix.uhome.starbox.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.main.activity.OpManager_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Notifier that is told each time a content view is set; init_ registers this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whatever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.isExpr; both must use the same string.
     */
    public static final String IS_EXPR_EXTRA = "isExpr";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers its listener on whichever notifier is current, so this activity's own
        // notifier is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so MainActivity's onCreate and every later
        // callback already find the beans and isExpr in place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the override below, and with it
        // init.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(this);
        sdkManager = uPlusManager_.getInstance_(this);
        opManager = OpManager_.getInstance_(this);
        sharePref = new SDkPref_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload reports the new view tree, so the views are bound again
        // whichever overload is used.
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

    /**
     * Entry points for callers, e.g. MainActivity_.intent(context).isExpr(true).start().
     */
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
        // Below API 5 the platform does not dispatch onBackPressed itself, so the first press of
        // back is routed to it here. The key then still goes on to MainActivity, which swallows
        // the menu key.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Views must be bound before init runs, because init sets left_icon and the title straight
        // away.
        id_down_arrow = ((ImageView) hasViews.findViewById(R.id.id_down_arrow));
        left_icon = ((ImageView) hasViews.findViewById(R.id.left_icon));
        textViewHomeTitle = ((TextView) hasViews.findViewById(R.id.home_title));
        layout_main_container = ((ViewGroup) hasViews.findViewById(R.id.layout_main_container));
        {
            View view = hasViews.findViewById(R.id.id_down_arrow);
            // If a view is missing from the layout, only its listener is skipped; the field bound
            // above is then null.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.switchDeviceType();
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
                        MainActivity_.this.leftMenu();
                    }

                }
                );
            }
        }
        // Runs MainActivity's AfterViews method once the views, beans and extras are ready.
        init();
    }

    @Override
    public void loadZigbees() {
        // MainActivity's device loading runs on a BackgroundExecutor thread with no delay. Any
        // throwable from it goes to the default uncaught-exception handler rather than being lost
        // on the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadZigbees();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showDevices() {
        // Posted even when already on the main thread, so the call always runs later, after the
        // current message. This lets loadZigbees reach the views from its worker thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showDevices();
            }
        });
    }

    private void injectExtras_() {
        // isExpr keeps its field default, false, when there are no extras or the key is absent; a
        // present value is read as a Boolean.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_EXPR_EXTRA)) {
                isExpr = (Boolean) extras_.get(IS_EXPR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extra, but init is not called again here, so the page already
        // shown keeps the earlier mode.
        injectExtras_();
    }

    /**
     * Collects the extras until start or startForResult opens MainActivity_. The constructor used
     * decides which, if either, of the two fragment fields is set.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment comes first, then the platform fragment, so the result returns
            // to the fragment that asked. Otherwise an Activity context receives the result, and
            // any other context can only start the activity with no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only from Jelly Bean on, where the overloads that take
                    // them exist.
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
         * Stored under IS_EXPR_EXTRA, which injectExtras_ reads back when the activity is created.
         */
        public MainActivity_.IntentBuilder_ isExpr(boolean isExpr) {
            return super.extra(IS_EXPR_EXTRA, isExpr);
        }

    }

}
