/*
 * Subclass that carries out the start screen's annotations. It binds the OK and Cancel buttons to
 * their click methods, then calls init. onCreate installs this activity's view-change notifier
 * around init_ and super.onCreate so that the registration made in init_ lands there. It then
 * restores the previous notifier and sets the layout, and each setContentView variant triggers
 * onViewChanged. The screen reads no extras and injects no beans, so the nested builder only
 * chooses how the activity is started.
 */
package com.galdarix.uhome.starbox.device.starbox;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.SdkVersionHelper;

public final class BabyInformationStartActivity_
    extends BabyInformationStartActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Delegates to the activity, so the HasViews lookup in onViewChanged is the normal view
     * lookup.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }


    /**
     * Receives the registration made in init_ and is notified by each setContentView variant.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the posted progress-dialog calls run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Factories for a launch builder bound to a framework fragment, a support fragment or a plain
     * context.
     */
    public static BabyInformationStartIntentBuilder createBuilder(Fragment fragment_) {
        return new BabyInformationStartIntentBuilder(fragment_);
    }

    public static BabyInformationStartIntentBuilder createBuilder(android.support.v4.app.Fragment fragment_) {
        return new BabyInformationStartIntentBuilder(fragment_);
    }

    public static BabyInformationStartIntentBuilder createBuilder(Context context_) {
        return new BabyInformationStartIntentBuilder(context_);
    }

    /**
     * When SdkVersionHelper reports a level below 5, a first back press (repeat count 0) calls
     * onBackPressed. The event is then passed to super in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt()<5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only registers this activity as the view listener, because the screen has no extras or
     * beans.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    /**
     * Always posted, even from the main thread, so the dialog closes on a later loop pass.
     */
    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BabyInformationStartActivity_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be restored after this activity's setup.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds both buttons and calls init.
        setContentView(R.layout.activity_baby_information_start);
    }

    /**
     * Binds the Cancel and OK buttons by id. A button missing from the layout stays null and gets
     * no handler.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        cancelButton = ((Button) hasViews.findViewById(R.id.btn_cancel));
        okButton = ((Button) hasViews.findViewById(R.id.btn_ok));
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BabyInformationStartActivity_.this.onCancelClick();
                }
            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BabyInformationStartActivity_.this.onOkClick();
                }
            });
        }
        // Runs after the buttons are bound, matching the after-views order of the base class.
        init();
    }

    /**
     * Each content-setting variant notifies after the view tree exists, so onViewChanged can find
     * the buttons.
     */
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
     * Posted to the main thread so it can be called from any thread.
     */
    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BabyInformationStartActivity_.super.showProgressDialog(cancelListener);
            }
        });
    }

    /**
     * Launch builder with no extra setters, because the screen reads no extras.
     */
    public static class BabyInformationStartIntentBuilder
        extends ActivityIntentBuilder<BabyInformationStartIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public BabyInformationStartIntentBuilder(Context context) {
            super(context, BabyInformationStartActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so startForResult can
         * route the result to it.
         */
        public BabyInformationStartIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), BabyInformationStartActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Same as the framework-fragment constructor, for a support fragment.
         */
        public BabyInformationStartIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BabyInformationStartActivity_.class);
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
