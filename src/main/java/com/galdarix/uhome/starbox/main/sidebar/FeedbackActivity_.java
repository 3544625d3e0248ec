/*
 * Subclass of FeedbackActivity that fills its injected fields, binds its views and click handlers,
 * and moves some methods onto other threads. onCreate installs this object's notifier while the
 * parent's onCreate runs; setting the content view then fires onViewChanged, which looks up the
 * views, attaches the send and exit handlers and calls init() last. The progress dialog methods
 * are posted to the main thread, and sendMessage and getMessage run the parent's code on a
 * background executor. IntentBuilder_ starts this screen from a Context or a fragment.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackActivity_
    extends FeedbackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; every setContentView overload fires it, and it reaches
     * onViewChanged because init_ registers this activity with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper so the dialog overrides below can be called from any thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the static registerOnViewChangedListener call in init_
        // adds this activity to it. The previous notifier is put back after super.onCreate so an
        // outer notifier is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so pref and commonRestClient are already set when the
        // parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored; this call fires onViewChangedNotifier_
        // directly, so the views are bound and init() runs here.
        setContentView(R.layout.activity_feedback);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.pref = new SDkPref_(this);
        this.commonRestClient = CommonRestClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after the view tree is in place, so onViewChanged, and with it init(),
        // runs again each time the content is replaced.
        super.setContentView(layoutResID);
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
        return super.findViewById(id);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedbackActivity_.IntentBuilder_(context);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FeedbackActivity_.IntentBuilder_(fragment);
    }

    public static FeedbackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FeedbackActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the first press of the back key (repeat count 0) is turned into
        // onBackPressed; the event still goes to super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids name views of these types; an id missing from the layout
        // leaves the field null.
        title = ((TextView) hasViews.findViewById(R.id.title));
        contentListView = ((ListView) hasViews.findViewById(R.id.lv_chat));
        feedMessageEditText = ((EditText) hasViews.findViewById(R.id.et_message));
        {
            View view = hasViews.findViewById(R.id.id_send);
            // A listener is attached only if the id exists in the current layout; a missing button
            // is skipped without error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FeedbackActivity_.this.send();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.id_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        FeedbackActivity_.this.exit();
                    }

                }
                );
            }
        }
        // Called after every field and listener above is set, so init() can use them.
        init();
    }

    @Override
    public void dismissProgressDialog() {
        // Returns at once; the dialog is dismissed later on the main thread, so it may still be
        // showing when this method returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FeedbackActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        // Posted to the main thread, so the dialog appears only after the current main-thread work
        // finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FeedbackActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FeedbackActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    @Override
    public void sendMessage(final String content) {
        // The parent's sendMessage runs off the main thread and this call returns before it
        // finishes, so view updates inside it have to be posted back, as the dialog overrides here
        // are.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FeedbackActivity_.super.sendMessage(content);
                } catch (final Throwable e) {
                    // Passing the throwable to the default uncaught-exception handler reports it
                    // as it would be reported on an ordinary thread, rather than leaving it inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getMessage() {
        // Same pattern as sendMessage: the parent's getMessage runs in the background, with errors
        // forwarded to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FeedbackActivity_.super.getMessage();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Targets FeedbackActivity_ rather than the parent, so the started screen gets the field
     * injection and view binding above.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<FeedbackActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedbackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must already be
            // attached to an activity.
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeedbackActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context,
         * then a plain Context. Launch options are passed only on Jelly Bean and later, and never
         * to the support fragment. A non-Activity context falls back to startActivity and drops
         * requestCode, because no result can be delivered to it.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

    }

}
