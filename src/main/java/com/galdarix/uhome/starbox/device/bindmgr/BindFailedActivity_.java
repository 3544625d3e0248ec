/*
 * Connects BindFailedActivity to its layout and launch intent and provides its builder. onCreate
 * registers this instance with its own view notifier and reads the bindType extra before the
 * parent's onCreate, then inflates the layout. That fires onViewChanged, which binds titleView and
 * retryView, attaches the retry and back listeners and runs updateTitle. Progress dialog calls are
 * reposted onto the main thread, and the builder's bindType setter uses the same key that
 * readExtras looks up.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindFailedActivity_
    extends BindFailedActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by readExtras and the builder's bindType setter; the setter spells it as a
     * literal, so both must change together.
     */
    public final static String EXTRA_BIND_TYPE = "bindType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so dialog calls posted through it run on the UI thread whichever
     * thread made them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static BindFailedActivityBuilder builder(Context context) {
        return new BindFailedActivityBuilder(context);
    }

    public static BindFailedActivityBuilder builder(Fragment fragment) {
        return new BindFailedActivityBuilder(fragment);
    }

    public static BindFailedActivityBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new BindFailedActivityBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static notifier so the registration in init_ lands on this instance's
        // notifier, then restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged, so updateTitle sees the bindType that init_ already read.
        setContentView(R.layout.activity_bind_failed);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates bindType only; the title stays as it is until the views are bound
        // again.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup returns null if its id is absent from the layout.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        retryView = ((TextView) hasViews.findViewById(R.id.id_bind_fail_retry));
        {
            View view = hasViews.findViewById(R.id.id_bind_fail_retry);
            if (view!= null) {
                view.setOnClickListener(new RetryClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new BackClickListener(this));
            }
        }
        updateTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the back key is routed to onBackPressed by hand, which this activity
        // overrides to open the main screen; only the first down event counts.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    this.onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_BIND_TYPE)) {
                // A missing key or a null bundle keeps the previous bindType, which is 0 on first
                // launch.
                bindType = extras_.getInt(EXTRA_BIND_TYPE);
            }
        }
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancel) {
        // The parent call always runs later on the main thread, even when made from it, so the
        // dialog is not yet shown when this returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                BindFailedActivity_.super.showProgressDialog(onCancel);
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Posted on the same handler as showProgressDialog, so a dismiss made after a show runs
        // after it.
        handler.post(new Runnable() {

            @Override
            public void run() {
                BindFailedActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Builds the intent for BindFailedActivity_ and starts it from the context or fragment given.
     */
    public static class BindFailedActivityBuilder extends ActivityIntentBuilder<BindFailedActivityBuilder> {

        /**
         * Set only by the framework-fragment constructor; startForResult checks the support
         * fragment before this one.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public BindFailedActivityBuilder(Context context) {
            super(context, BindFailedActivity_.class);
        }

        public BindFailedActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), BindFailedActivity_.class);
            fragment_ = fragment;
        }

        public BindFailedActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindFailedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The result goes to the support fragment, else the framework fragment, else the
            // starting activity; any other context just starts without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public BindFailedActivityBuilder bindType(int bindType) {
            // Stores an int extra, replacing any bindType set earlier on this builder.
            return super.extra("bindType", bindType);
        }

    }

    private static class RetryClickListener implements View.OnClickListener {
        private final BindFailedActivity_ target;

        private RetryClickListener(BindFailedActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            // Calls the parent's package-private retryBind, which starts the guide and closes this
            // page.
            target.retryBind();
        }
    }

    private static class BackClickListener implements View.OnClickListener {
        private final BindFailedActivity_ target;

        private BackClickListener(BindFailedActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            target.goToMain();
        }
    }

}
