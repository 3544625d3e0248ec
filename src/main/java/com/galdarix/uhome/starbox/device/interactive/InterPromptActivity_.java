/*
 * Adds dependency wiring, view binding, click handling and thread dispatch on top of
 * InterPromptActivity. In onCreate, init_ registers this activity as a view-change listener and
 * fills the manager fields before the parent's onCreate runs. The setContentView call that follows
 * fires the notifier, so onViewChanged looks up the views, attaches click handlers and then calls
 * init(). Dialog methods are re-posted to the main thread, while getZigbeeList and op run on
 * background serial queues. IntentBuilder_ starts the activity from a context, a platform fragment
 * or a support fragment.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.main.activity.OpManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterPromptActivity_ extends InterPromptActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Holds the listener registered in init_ and notifies it after every setContentView overload,
     * so views are re-bound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * the dialog methods.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes our notifier the current one so the registration inside init_ attaches to it; the
        // previous notifier is put back once the parent's onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the manager fields are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers notifyViewChanged, which leads to onViewChanged and init(); the views only
        // exist after this call.
        setContentView(R.layout.activity_inter_prompt);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        opManager = OpManager_.getInstance_(this);
        sceneManager = SceneManager_.getInstance_(this);
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        bizRestClient = BizRestClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after the hierarchy is installed so findViewById in onViewChanged can
        // resolve the ids.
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

    public static InterPromptActivity_.IntentBuilder_ intent(Context context) {
        return new InterPromptActivity_.IntentBuilder_(context);
    }

    public static InterPromptActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new InterPromptActivity_.IntentBuilder_(supportFragment);
    }

    public static InterPromptActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new InterPromptActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older platforms don't call onBackPressed on their own
        if ((SdkVersionHelper.getSdkInt() < 5)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // A repeat count of zero means only the first event of a held key calls
                    // onBackPressed, not every auto-repeat.
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        // Runs on every SDK level, so the default key handling still happens after the back
        // handling above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Any of these lookups can return null if the layout lacks the id; only the views that get
        // click listeners are null-checked.
        recyclerview_scene = ((RecyclerView) hasViews.findViewById(R.id.recyclerview_scene));
        title = ((TextView) hasViews.findViewById(R.id.title));
        layout_no_scene = ((ViewGroup) hasViews.findViewById(R.id.layout_no_scene));
        id_right_icon = ((ImageButton) hasViews.findViewById(R.id.id_right_icon));
        if (id_right_icon != null) {
            id_right_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addScene();
                }
            });
        }
        View viewById_ = hasViews.findViewById(R.id.id_add_scene);
        if (viewById_ != null) {
            viewById_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addScene();
                }
            });
        }
        View viewById__ = hasViews.findViewById(R.id.left_icon);
        if (viewById__ != null) {
            viewById__.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
        // Called last, so init() can rely on every bound view and click handler being in place.
        init();
    }

    @Override
    public void dismissProgressDialog() {
        // The work is always posted, even from the main thread, so the dialog is dismissed after
        // the current message finishes rather than at once.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InterPromptActivity_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener listener,
                                   final String text) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InterPromptActivity_.super.showProgressDialog(listener, text);
            }
        });
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener listener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                InterPromptActivity_.super.showProgressDialog(listener);
            }
        });
    }

    @Override
    public void getZigbeeList(final String mac) {
        // Task arguments are an empty id, zero delay and serial "zigbee"; tasks sharing that
        // serial run one after another instead of concurrently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "zigbee") {
            @Override
            public void execute() {
                try {
                    InterPromptActivity_.super.getZigbeeList(mac);
                } catch (Throwable e) {
                    // Failures are passed to the default uncaught-exception handler, so they reach
                    // the same place as an uncaught exception on the calling thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void op(final String apiStr, final String mac, final String command, final int position) {
        // Using the serial "op", separate from "zigbee", queues op calls behind each other while
        // leaving them free to overlap a list fetch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "op") {
            @Override
            public void execute() {
                try {
                    InterPromptActivity_.super.op(apiStr, mac, command, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor;
         * startForResult uses whichever one is set to decide what launches the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InterPromptActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InterPromptActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InterPromptActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then the context, so
         * results are delivered to the fragment that built the intent.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle exists only from Jelly Bean on, so
                    // lastOptions is dropped on older platforms.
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
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is ignored and a plain start is done.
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

    /**
     * Delegates unchanged; this public override is the lookup onViewChanged uses through the
     * HasViews interface.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
