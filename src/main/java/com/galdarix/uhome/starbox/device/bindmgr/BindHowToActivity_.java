/*
 * Connects BindHowToActivity to its layout and supplies its builder. onCreate registers this
 * instance with its own view notifier and then inflates the layout; that fires onViewChanged,
 * which binds titleView, attaches the back-arrow listener and sets the title. The page reads no
 * intent extras, so the builder adds no setters of its own. Progress dialog calls are reposted to
 * the main thread.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindHowToActivity_
    extends BindHowToActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so posted dialog calls run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static BindHowToActivityBuilder builder(Context context) {
        return new BindHowToActivityBuilder(context);
    }

    public static BindHowToActivityBuilder builder(Fragment fragment) {
        return new BindHowToActivityBuilder(fragment);
    }

    public static BindHowToActivityBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new BindHowToActivityBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Static notifier swap: the registration in init_ goes to this instance, and the prior
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires onViewChanged, which ends with setHowToTitle.
        setContentView(R.layout.activity_device_bind_how_to_open);
    }

    private void init_(Bundle savedInstanceState) {
        // No extras or other objects to set up; only the view listener is registered.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds the views and sets the title again.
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
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no R.id.title view.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new HowToBackClickListener(this));
            }
        }
        setHowToTitle();
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancel) {
        // Always deferred, even on the main thread, so the dialog appears only after this returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                BindHowToActivity_.super.showProgressDialog(onCancel);
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Uses the same handler as showProgressDialog, so show and dismiss run in the order they
        // were called.
        handler.post(new Runnable() {

            @Override
            public void run() {
                BindHowToActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Builds the intent for BindHowToActivity_ and starts it from the context or fragment given.
     */
    public static class BindHowToActivityBuilder extends ActivityIntentBuilder<BindHowToActivityBuilder> {

        /**
         * Which fragment, if any, was given decides where startForResult sends the result.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public BindHowToActivityBuilder(Context context) {
            super(context, BindHowToActivity_.class);
        }

        public BindHowToActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), BindHowToActivity_.class);
            fragment_ = fragment;
        }

        public BindHowToActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindHowToActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an activity context; any other
            // context starts without a result.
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

    }

    private static class HowToBackClickListener implements View.OnClickListener {
        private final BindHowToActivity_ target;

        private HowToBackClickListener(BindHowToActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            // Closing only finishes the page, returning to whatever started it.
            target.closePage();
        }
    }

}
