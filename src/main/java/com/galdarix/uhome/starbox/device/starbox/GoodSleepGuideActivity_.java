/*
 * Subclass that carries out the guide screen's annotations. init_ registers this activity as view
 * listener, obtains the StarBoxOperation instance and reads the mac and subNo extras. It does this
 * inside onCreate, while this activity's view-change notifier is installed, and the previous
 * notifier is restored afterwards. Setting the layout then triggers onViewChanged, which wires
 * button_ok to onOkClick. Progress-dialog calls are reposted to the main thread, and the nested
 * builder creates launch intents carrying the two extras.
 */
package com.galdarix.uhome.starbox.device.starbox;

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

import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;

public final class GoodSleepGuideActivity_
    extends GoodSleepGuideActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Extra keys, matching the ones readExtras reads and the builder writes.
     */
    public static final String EXTRA_SUB_NO = "subNo";
    public static final String EXTRA_MAC = "mac";
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static GoodSleepGuideIntentBuilder createBuilder(Fragment fragment_) {
        return new GoodSleepGuideIntentBuilder(fragment_);
    }

    public static GoodSleepGuideIntentBuilder createBuilder(android.support.v4.app.Fragment fragment_) {
        return new GoodSleepGuideIntentBuilder(fragment_);
    }

    public static GoodSleepGuideIntentBuilder createBuilder(Context context_) {
        return new GoodSleepGuideIntentBuilder(context_);
    }

    /**
     * Runs before super.onCreate, so the bean and the extras are set before onOkClick can run.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Supplies the operation bean that onOkClick uses to send the mode change.
        this.operation = StarBoxOperation_.getInstance_(this);
        readExtras();
    }

    /**
     * Fields keep their previous values when there are no extras or a key is absent.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("subNo")) {
                this.subNo = extras_.getInt("subNo");
            }
            if (extras_.containsKey("mac")) {
                this.mac = extras_.getString("mac");
            }
        }
    }

    /**
     * Always posted to the main-looper handler, even from the main thread.
     */
    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                GoodSleepGuideActivity_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it is restored after this activity's setup.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through this activity's notifier.
        setContentView(R.layout.tip_goodsleep_first);
    }

    /**
     * Holds no view fields and runs no after-views method. It only wires the OK button.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // If the layout has no button_ok, no click handler is set and the mode can never be sent.
        View view = hasViews.findViewById(R.id.button_ok);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodSleepGuideActivity_.this.onOkClick();
                }
            });
        }
    }

    /**
     * Each content-setting variant notifies after the view tree exists.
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
     * Re-reads mac and subNo from a replacement intent, so a later OK press uses the new values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Posted to the main thread so it can be called from any thread.
     */
    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                GoodSleepGuideActivity_.super.showProgressDialog(cancelListener);
            }
        });
    }

    /**
     * Fluent launch builder whose setters write the subNo and mac extras.
     */
    public static class GoodSleepGuideIntentBuilder
        extends ActivityIntentBuilder<GoodSleepGuideIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public GoodSleepGuideIntentBuilder(Context context) {
            super(context, GoodSleepGuideActivity_.class);
        }

        public GoodSleepGuideIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), GoodSleepGuideActivity_.class);
            fragment_ = fragment;
        }

        public GoodSleepGuideIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GoodSleepGuideActivity_.class);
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

        /**
         * Stored under "subNo", read back with getInt.
         */
        public GoodSleepGuideIntentBuilder subNo(int subNo) {
            return super.extra("subNo", subNo);
        }

        /**
         * Stored under "mac", read back with getString.
         */
        public GoodSleepGuideIntentBuilder mac(String mac) {
            return super.extra("mac", mac);
        }

    }

}
