/*
 * Extends UserOpHistoryActivity to wire its views, click handlers, REST client and threading at
 * run time. onCreate makes this instance's view-change notifier current only while init_ registers
 * the activity and injects bizRestClient. It then sets the layout, which fires the notifier, so
 * onViewChanged binds the fields, attaches the clicks and calls setView. Progress-dialog calls are
 * posted to the main thread, and getUserHistoryRecords runs on BackgroundExecutor. IntentBuilder_
 * builds the launching intent from a context or from either kind of fragment.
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
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserOpHistoryActivity_
    extends UserOpHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Satisfies HasViews by delegating to the activity's own lookup, so onViewChanged can find
     * views through this instance.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Notifier owned by this instance. onCreate makes it current only while init_ registers this
     * activity, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper so that dialog calls made from background callbacks still touch the
     * UI on the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ land on it. The
        // previous notifier is restored right after, so the global current notifier is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the listener and bizRestClient are in place before
        // the layout is set and setView runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the old notifier is restored. This overload still fires this instance's own
        // notifier, which triggers onViewChanged.
        setContentView(R.layout.activity_userop);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bizRestClient = BizRestClient_.getInstance_(this);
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
    public void dismissProgressDialog() {
        // Posting moves the dismiss to the main thread. It is posted even when already on that
        // thread, so it runs after any messages queued before it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // Calls the base implementation directly, because calling this class's override
                // would only post again.
                UserOpHistoryActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void getUserHistoryRecords() {
        // Wraps the base fetch so that it runs on BackgroundExecutor with zero delay instead of on
        // the calling thread.
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserOpHistoryActivity_.super.getUserHistoryRecords();
                } catch (Throwable e) {
                    // A failure on the executor thread is passed to the default uncaught-exception
                    // handler rather than dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task);
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                UserOpHistoryActivity_.super.showProgressDialog(cancelListener);
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound by id; an id missing from the layout leaves its field null.
        currentMonth = ((TextView) hasViews.findViewById(R.id.id_current_month));
        listView = ((AnimatedExpandableListView) hasViews.findViewById(R.id.listView));
        share = ((ImageView) hasViews.findViewById(R.id.id_share));
        View view_left_icon = hasViews.findViewById(R.id.left_icon);
        // Click handlers are attached only to views that are present in the layout.
        if (view_left_icon != null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserOpHistoryActivity_.this.onClickBack();
                }

            }
            );
        }
        if (share!= null) {
            share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserOpHistoryActivity_.this.onClickShare();
                }

            }
            );
        }
        // Runs last so that setView sees every bound field.
        setView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of the two fragment fields; both stay null for a
         * plain context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserOpHistoryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserOpHistoryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserOpHistoryActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks who receives the result: a support fragment first, then a framework fragment, then
         * an activity. A context that is not an activity only starts the activity, so requestCode
         * is dropped.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options are passed only on Jelly Bean (API 16) and up, where the
                    // overload that takes a Bundle exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
