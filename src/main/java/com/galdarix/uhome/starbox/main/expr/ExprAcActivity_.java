/*
 * Wires up ExprAcActivity before and during its lifecycle. init_ runs before the parent onCreate
 * and injects preferences, the four manager beans and the intent extras. Each setContentView
 * override then notifies onViewChanged, which looks up the views and attaches the back-icon click.
 * getZigbeeList is pushed onto a background executor. IntentBuilder_ builds intents carrying the
 * "isExpr" and "index" extras and starts the screen from a Context, a Fragment or a support
 * Fragment.
 */
package com.galdarix.uhome.starbox.main.expr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.main.activity.OpManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExprAcActivity_ extends ExprAcActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener  {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public final static String IS_EXPR_EXTRA = "isExpr";
    public final static String INDEX_EXTRA = "index";
    /**
     * Receives the static listener registration made in init_ and later calls onViewChanged each
     * time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the duration of onCreate so the static
        // registration in init_ attaches to it; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate because the parent's onCreate already calls setContentView
        // and uses the beans, and its onStart reads index.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        sharePref = new SDkPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        sceneManager = SceneManager_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(this);
        opManager = OpManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so findViewById inside onViewChanged finds the
        // inflated views.
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    /**
     * Entry points that return an IntentBuilder_; extras are then added through its isExpr and
     * index methods.
     */
    public static ExprAcActivity_.IntentBuilder_ intent(Context context) {
        return new ExprAcActivity_.IntentBuilder_(context);
    }

    public static ExprAcActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ExprAcActivity_.IntentBuilder_(fragment);
    }

    public static ExprAcActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ExprAcActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key triggers onBackPressed here only below SDK 5, and only on the first press,
        // not on key repeats. On every version the key still reaches the parent handler
        // afterwards.
        if ((SdkVersionHelper .getSdkInt()< 5)) {
            switch (keyCode) {
                case android.view.KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A layout without one of these ids leaves that field null.
        id_down_arrow = (ImageView) hasViews.findViewById(R.id.id_down_arrow);
        left_icon = (ImageView) hasViews.findViewById(R.id.left_icon);
        layout_main_container = (ViewGroup) hasViews.findViewById(R.id.layout_main_container);
        textViewHomeTitle = (TextView) hasViews.findViewById(R.id.home_title);
        {
            View view = hasViews.findViewById(R.id.left_icon);
            // If left_icon is missing from the layout, no click listener is attached and leftMenu
            // cannot fire.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExprAcActivity_.this.leftMenu();
                    }

                }
                );
            }
        }
    }

    private void injectExtras_() {
        // Absent extras or missing keys leave the field defaults in place. For example, an intent
        // with only index 3 keeps isExpr false, and the parent then builds an ExprSocketZgb.
        Bundle extras = this.getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey(IS_EXPR_EXTRA)) {
                isExpr = extras.getBoolean(IS_EXPR_EXTRA);
            }
            if (extras.containsKey(INDEX_EXTRA)) {
                index = extras.getInt(INDEX_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a new index takes effect at the next onStart, when the device
        // list is rebuilt.
        injectExtras_();
    }

    @Override
    public void getZigbeeList(final String agwMac, final RestClientCallback restClientCallback) {
        // The parent call runs inside BackgroundExecutor.execute. Any Throwable is handed to the default uncaught
        // handler instead of being dropped here.
        BackgroundExecutor .execute(new BackgroundExecutor .Task("", 0, "zigbee") {


            @Override
            public void execute() {
                try {
                    ExprAcActivity_.super.getZigbeeList(agwMac, restClientCallback);
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ExprAcActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExprAcActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, while the fragment is kept so that
         * startForResult delivers the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExprAcActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ExprAcActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A plain Context cannot receive a result, so requestCode is dropped and
                        // the screen is only started.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public ExprAcActivity_.IntentBuilder_ isExpr(boolean isExpr) {
            return super.extra(IS_EXPR_EXTRA, isExpr);
        }

        /**
         * Writes the same key that injectExtras_ reads. For example, intent(ctx).index(1) makes
         * the parent build an ExprLightZgb.
         */
        public ExprAcActivity_.IntentBuilder_ index(int index) {
            return super.extra(INDEX_EXTRA, index);
        }

    }

}
