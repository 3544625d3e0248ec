/*
 * Extends AddSceneActivity by injecting a REST client, a shared scene bean and the isFromZigbee
 * extra, then binding views and click handlers before calling init(). Creation follows this order:
 * injection and extras, the superclass's onCreate, then setContentView, which makes onViewChanged
 * bind fields and listeners. Progress-dialog calls are posted to the main thread, and op runs on a
 * background thread through BackgroundExecutor. Because of this, op's work can show or dismiss
 * dialogs from its thread. The IntentBuilder_ starts the activity and can set the Zigbee flag.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean_;
import com.zcw.togglebutton.ToggleButton;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddSceneActivity_
    extends AddSceneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's isFromZigbee method and injectExtras_, so both sides must use
     * this constant.
     */
    public final static String IS_FROM_ZIGBEE_EXTRA = "isFromZigbee";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so dialog methods posted through it run on the UI thread whichever
     * thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap sends the registration in init_ to this activity and puts the previous
        // notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_scene);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bizRestClient = BizRestClient_.getInstance_(this);
        this.sceneSingleBean = SceneSingleBean_.getInstance_(this);
        // Extras are read before super.onCreate, so the superclass already sees isFromZigbee in
        // its onCreate.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload triggers onViewChanged, so the fields are bound again
        // whenever the content is replaced.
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

    public static AddSceneActivity_.IntentBuilder_ intent(Context context) {
        return new AddSceneActivity_.IntentBuilder_(context);
    }

    public static AddSceneActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddSceneActivity_.IntentBuilder_(fragment);
    }

    public static AddSceneActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddSceneActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields bind by id; an id absent from the layout leaves its field null.
        title = ((TextView) hasViews.findViewById(R.id.title));
        id_right_txt = ((TextView) hasViews.findViewById(R.id.id_right_txt));
        id_icon = ((ImageView) hasViews.findViewById(R.id.id_icon));
        id_name = ((TextView) hasViews.findViewById(R.id.id_name));
        id_status = ((TextView) hasViews.findViewById(R.id.id_status));
        recyclerview_device = ((RecyclerView) hasViews.findViewById(R.id.recyclerview_device));
        layout_trigger = ((ViewGroup) hasViews.findViewById(R.id.layout_trigger));
        layout_add_trigger = ((ViewGroup) hasViews.findViewById(R.id.layout_add_trigger));
        layout_delete = ((LinearLayout) hasViews.findViewById(R.id.layout_delete));
        layout_select_time = ((LinearLayout) hasViews.findViewById(R.id.layout_select_time));
        textview_start_time = ((TextView) hasViews.findViewById(R.id.textview_start_time));
        textview_end_time = ((TextView) hasViews.findViewById(R.id.textview_end_time));
        id_switch_status = ((TextView) hasViews.findViewById(R.id.id_switch_status));
        togglebButton_time = ((ToggleButton) hasViews.findViewById(R.id.togglebButton_time));
        {
            View view = hasViews.findViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.back();
                    }

                }
                );
            }
        }
        {
            // layout_add_trigger is kept as a field and also opens the trigger device picker.
            View view = hasViews.findViewById(R.id.layout_add_trigger);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.selectTriggerDevice();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_add_device);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.selectAnswerDevice();
                    }

                }
                );
            }
        }
        {
            // Tapping an existing trigger edits it, while layout_add_trigger adds one.
            View view = hasViews.findViewById(R.id.layout_trigger);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.editTrigger();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.saveScene();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_delete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.deleteScene();
                    }

                }
                );
            }
        }
        {
            // The start and end time views open the same selectTime handler.
            View view = hasViews.findViewById(R.id.textview_start_time);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.selectTime();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.textview_end_time);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddSceneActivity_.this.selectTime();
                    }

                }
                );
            }
        }
        // Runs after every field and handler is set, so init() can use any bound view.
        init();
    }

    private void injectExtras_() {
        // The flag is changed only when the key is present; otherwise isFromZigbee keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_FROM_ZIGBEE_EXTRA)) {
                isFromZigbee = extras_.getBoolean(IS_FROM_ZIGBEE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent's extras are read again, so a new isFromZigbee replaces the old one. An
        // intent without the key leaves the old value.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void dismissProgressDialog() {
        // Posted rather than run directly, so it happens on the main thread after this method
        // returns, even when called from op's background thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddSceneActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        // Posted to the main thread like dismissProgressDialog, so a show and a later dismiss
        // posted from one thread run in order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddSceneActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AddSceneActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    @Override
    public void op(final String apiStr, final String mac, final String command, final String message) {
        // The superclass's op runs on a background thread, and this method returns at once without
        // waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AddSceneActivity_.super.op(apiStr, mac, command, message);
                } catch (final Throwable e) {
                    // Anything thrown is handed to the thread's default uncaught-exception handler
                    // instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same start rules as other builders: support fragment, then platform fragment, then activity,
     * then plain context. It also adds a setter for the Zigbee flag.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AddSceneActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddSceneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddSceneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddSceneActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        /**
         * Stores the flag under IS_FROM_ZIGBEE_EXTRA, where injectExtras_ reads it when the
         * activity is created.
         */
        public AddSceneActivity_.IntentBuilder_ isFromZigbee(boolean isFromZigbee) {
            return super.extra(IS_FROM_ZIGBEE_EXTRA, isFromZigbee);
        }

    }

}
