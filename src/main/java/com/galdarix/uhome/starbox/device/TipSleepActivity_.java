/*
 * Adds the AndroidAnnotations wiring to the good-sleep tip activity. intentBuilder creates launch
 * intents carrying mac and value extras. onCreate injects the device manager and operation
 * singletons plus those extras before the parent's onCreate runs. setContentView triggers
 * onViewChanged, which binds the title and tip views, hooks the cancel and OK buttons and then
 * calls showTip. doSetModeGoodSleep is pushed to a background thread and dismissAndFinish back to
 * the main looper, matching the parent's annotations.
 */
package com.galdarix.uhome.starbox.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipSleepActivity_
    extends TipSleepActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public final static String EXTRA_MAC = "mac";
    public final static String EXTRA_VALUE = "value";
    /**
     * Notifier fired by setContentView; this activity registers itself on it in init_ while it is
     * the current notifier.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static TipSleepIntentBuilder_ intentBuilder(Fragment fragment) {
        return new TipSleepIntentBuilder_(fragment);
    }

    public static TipSleepIntentBuilder_ intentBuilder(Context context) {
        return new TipSleepIntentBuilder_(context);
    }

    public static TipSleepIntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new TipSleepIntentBuilder_(supportFragment);
    }

    /**
     * Runs before the parent's onCreate, so starBoxOperation, userDeviceManager, mac and value are
     * already set when it starts; registration must happen while viewChangedNotifier_ is current.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        starBoxOperation = StarBoxOperation_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects only the extras present in the new intent; missing keys keep their previous
        // values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_MAC)) {
                mac = extras_.getString(EXTRA_MAC);
            }
            if (extras_.containsKey(EXTRA_VALUE)) {
                value = extras_.getString(EXTRA_VALUE);
            }
        }
    }

    @Override
    public void doSetModeGoodSleep() {
        // Runs the parent's command call off the UI thread and forwards any Throwable to the
        // default uncaught-exception handler instead of letting it escape the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TipSleepActivity_.super.doSetModeGoodSleep();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void dismissAndFinish() {
        // Posted to the main looper because the parent calls this from its background catch block;
        // the dismiss and finish then run on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TipSleepActivity_.super.dismissAndFinish();
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the duration of init_ and the parent's onCreate,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.tip_good_sleep);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The explicit back handling applies only below API level 5 (ECLAIR), before the framework
        // invoked onBackPressed; on later versions this only delegates to the parent.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids differ from the field names: textview_title fills titleView and textview_tip
        // fills tipView.
        titleView = ((TextView) hasViews.findViewById(R.id.textview_title));
        tipView = ((TextView) hasViews.findViewById(R.id.textview_tip));
        {
            View view = hasViews.findViewById(R.id.button_cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TipSleepActivity_.this.closeActivity();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TipSleepActivity_.this.startSetMode();
                    }

                }
                );
            }
        }
        // showTip runs only after both views are bound, since it writes to them or finishes the
        // activity.
        showTip();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the parent call, so showTip runs again
        // whenever the content is replaced.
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

    /**
     * Fluent builder whose mac and value setters store extras under the keys injectExtras_ reads.
     */
    public static class TipSleepIntentBuilder_
        extends ActivityIntentBuilder<TipSleepIntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public TipSleepIntentBuilder_(Context context) {
            super(context, TipSleepActivity_.class);
        }

        public TipSleepIntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TipSleepActivity_.class);
            fragment_ = fragment;
        }

        public TipSleepIntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TipSleepActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            // The support-fragment branch passes no options bundle, so lastOptions is ignored
            // there.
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

        public TipSleepIntentBuilder_ mac(String mac) {
            return super.extra(EXTRA_MAC, mac);
        }

        public TipSleepIntentBuilder_ value(String value) {
            return super.extra(EXTRA_VALUE, value);
        }

    }

}
