/*
 * Extends FindPassActivity to bind its views and back click and to move dialog calls onto the main
 * thread. onCreate makes this instance's notifier current just while init registers the activity,
 * restores the previous notifier, then sets the layout. Each setContentView overload fires the
 * notifier, so onViewChanged binds the four views, attaches the back click and calls initViews.
 * Dialog calls are posted as small runnables, which reach the base implementations through static
 * helpers and private wrappers. FindPassIntentBuilder builds the launching intent from a context
 * or from either kind of fragment.
 */
package com.galdarix.uhome.starbox.register;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindPassActivity_
    extends FindPassActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Satisfies HasViews by delegating to the activity's own lookup.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Notifier owned by this instance. It is current only during init, and setContentView fires it
     * directly.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Main-looper handler used to move dialog calls onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static FindPassIntentBuilder intent(Context context) {
        return new FindPassIntentBuilder(context);
    }

    public static FindPassIntentBuilder intent(Fragment fragment) {
        return new FindPassIntentBuilder(fragment);
    }

    public static FindPassIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new FindPassIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replacing the current notifier first makes init register this activity on this
        // instance's notifier rather than on another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier and, through it, onViewChanged and initViews. This
        // happens after super.onCreate and after the old notifier is restored.
        setContentView(R.layout.layout_find_password);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    // Entry points for the posted runnables to reach the superclass implementations.
    static void callSuperDismissProgressDialog(FindPassActivity_ activity) {
        activity.superDismissProgressDialog();
    }

    static void callSuperShowProgressDialog(FindPassActivity_ activity, DialogInterface.OnCancelListener listener) {
        activity.superShowProgressDialog(listener);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void dismissProgressDialog() {
        // Posted even when already on the main thread, so the dismiss runs after messages queued
        // before it.
        handler.post(new FindPassDismissProgressRunnable(this));
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        // The cancel listener travels with the runnable and is handed to the base method when the
        // runnable runs.
        handler.post(new FindPassShowProgressRunnable(this, cancelListener));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any view missing from the layout leaves its field null.
        backIcon = ((ImageView) hasViews.findViewById(R.id.left_icon));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.loading_webview_progressBar));
        webView = ((WebView) hasViews.findViewById(R.id.email_webview));
        // The click handler is attached only when the back icon exists.
        if (backIcon!= null) {
            backIcon.setOnClickListener(new FindPassBackClickListener(this));
        }
        // Called after binding because it uses webView, backIcon and titleView.
        initViews();
    }

    /**
     * Calls the FindPassActivity version, skipping this class's posting override.
     */
    private void superDismissProgressDialog() {
        super.dismissProgressDialog();
    }

    private void superShowProgressDialog(DialogInterface.OnCancelListener listener) {
        super.showProgressDialog(listener);
    }

    /**
     * Runs onBackClicked when R.id.left_icon is clicked.
     */
    static final class FindPassBackClickListener implements View.OnClickListener {

        private final FindPassActivity_ owner;

        FindPassBackClickListener(FindPassActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClicked();
        }
    }

    public static class FindPassIntentBuilder
        extends ActivityIntentBuilder<FindPassIntentBuilder>
    {

        /**
         * The constructor used sets at most one fragment field; a plain context leaves both null.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public FindPassIntentBuilder(Context context) {
            super(context, FindPassActivity_.class);
        }

        public FindPassIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), FindPassActivity_.class);
            fragment_ = fragment;
        }

        public FindPassIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FindPassActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            // A support fragment receives the result, but without the launch options.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                // There is no activity to deliver a result to, so requestCode is not used here.
                context.startActivity(intent, lastOptions);
            }
        }

    }

    /**
     * Runs dismissProgressDialog of the activity on the main thread.
     */
    static final class FindPassDismissProgressRunnable implements Runnable {

        private final FindPassActivity_ activity;

        FindPassDismissProgressRunnable(FindPassActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Goes through the static helper to the base dismiss, so this does not post yet
            // another runnable.
            FindPassActivity_.callSuperDismissProgressDialog(activity);
        }
    }

    /**
     * Runs showProgressDialog of the activity on the main thread.
     */
    static final class FindPassShowProgressRunnable implements Runnable {

        private final FindPassActivity_ activity;
        private final DialogInterface.OnCancelListener cancelListener;

        FindPassShowProgressRunnable(FindPassActivity_ activity, DialogInterface.OnCancelListener cancelListener) {
            this.activity = activity;
            this.cancelListener = cancelListener;
        }

        @Override
        public void run() {
            FindPassActivity_.callSuperShowProgressDialog(activity, cancelListener);
        }
    }

}
