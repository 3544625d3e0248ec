/*
 * Wires SelectDeviceStatusActivity into the AndroidAnnotations runtime. Before the parent's
 * onCreate runs, it fetches the device manager and scene bean and copies the launch extras into
 * the parent's fields. Once the layout is set, it binds the views and click handlers and then
 * calls the parent's init(). Every setContentView overload fires the private
 * OnViewChangedNotifier, so onViewChanged runs after each content change. Progress-dialog calls
 * are posted to the main looper, and the nested IntentBuilder_ writes the four extras under the
 * same keys that injectExtras_ reads back.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDeviceStatusActivity_
    extends SelectDeviceStatusActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_, so a launch and the
     * activity only agree while both use these constants.
     */
    public final static String IS_FROM_ZIGBEE_EXTRA = "isFromZigbee";
    public final static String IS_TRIGGER_EXTRA = "isTrigger";
    public final static String CAN_DELETE_EXTRA = "canDelete";
    public final static String BEAN_EXTRA = "bean";
    /**
     * Notifier owned by this activity; onViewChanged is registered on it during init_ and fired by
     * each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted dialog work runs on the UI thread whichever thread calls
     * the dialog methods.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and the parent's onCreate
        // run, so registerOnViewChangedListener in init_ attaches to onViewChangedNotifier_. The
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent's onCreate already sees the managers and the
        // extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and then calls init();
        // registration in init_ must come first or init() would never run.
        setContentView(R.layout.activity_select_device_status);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The parent's code relies on these fields, so they are filled before anything else reads
        // them.
        this.zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(this);
        this.sceneSingleBean = SceneSingleBean_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies only after super has inflated the views, so the
     * lookups in onViewChanged can find them.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Plain pass-through that lets this activity serve as the HasViews that onViewChanged reads
     * from.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Entry points for launching this screen; the three overloads differ only in which caller the
     * builder starts the activity from.
     */
    public static SelectDeviceStatusActivity_.IntentBuilder_ intent(Context context) {
        return new SelectDeviceStatusActivity_.IntentBuilder_(context);
    }

    public static SelectDeviceStatusActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectDeviceStatusActivity_.IntentBuilder_(fragment);
    }

    public static SelectDeviceStatusActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectDeviceStatusActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not route the back key to onBackPressed, so the
        // first, non-repeated press is sent there by hand. The key still goes on to super
        // afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, since casting a null lookup does
        // not throw.
        home_sub_title = ((TextView) hasViews.findViewById(R.id.home_sub_title));
        textview_device_off = ((TextView) hasViews.findViewById(R.id.textview_device_off));
        textview_device_on = ((TextView) hasViews.findViewById(R.id.textview_device_on));
        bg_device_on = ((ImageView) hasViews.findViewById(R.id.bg_device_on));
        bg_device_off = ((ImageView) hasViews.findViewById(R.id.bg_device_off));
        imageview_device_on = ((ImageView) hasViews.findViewById(R.id.imageview_device_on));
        imageview_device_off = ((ImageView) hasViews.findViewById(R.id.imageview_device_off));
        imageview_on_selected = ((ImageView) hasViews.findViewById(R.id.imageview_on_selected));
        imageview_off_selected = ((ImageView) hasViews.findViewById(R.id.imageview_off_selected));
        layout_delete = ((ViewGroup) hasViews.findViewById(R.id.layout_delete));
        {
            // A click handler is bound only when its view exists. bg_device_on and bg_device_off
            // are both stored fields and click targets.
            View view = hasViews.findViewById(R.id.home_left_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SelectDeviceStatusActivity_.this.back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bg_device_on);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SelectDeviceStatusActivity_.this.clickOn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bg_device_off);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SelectDeviceStatusActivity_.this.clickOff();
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
                        SelectDeviceStatusActivity_.this.deleteDevice();
                    }

                }
                );
            }
        }
        // Called last, once every field and listener is in place, so init() can use all of them.
        init();
    }

    private void injectExtras_() {
        // With no extras, or with a key absent, the field keeps the value the parent gave it; only
        // keys that are present overwrite.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_FROM_ZIGBEE_EXTRA)) {
                isFromZigbee = extras_.getBoolean(IS_FROM_ZIGBEE_EXTRA);
            }
            if (extras_.containsKey(IS_TRIGGER_EXTRA)) {
                isTrigger = extras_.getBoolean(IS_TRIGGER_EXTRA);
            }
            if (extras_.containsKey(CAN_DELETE_EXTRA)) {
                canDelete = extras_.getBoolean(CAN_DELETE_EXTRA);
            }
            if (extras_.containsKey(BEAN_EXTRA)) {
                // Read back as a Serializable and cast; anything other than a SceneDeviceBean
                // stored under this key throws ClassCastException here.
                bean = ((SceneDeviceBean) extras_.getSerializable(BEAN_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras so the fields follow the replacement Intent, not the one the activity
     * was created with.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Always posted, even from the UI thread, so the dialog is still showing when this method
     * returns and goes on the next looper pass.
     */
    @Override
    public void dismissProgressDialog() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SelectDeviceStatusActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    /**
     * Posted like the dismiss, so a show and a dismiss run in the order they were called on the
     * main handler.
     */
    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SelectDeviceStatusActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SelectDeviceStatusActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    /**
     * Builds the Intent for this activity. Each setter returns the builder, so calls chain before
     * the start or startForResult call.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<SelectDeviceStatusActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectDeviceStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from fragment.getActivity(), so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), SelectDeviceStatusActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectDeviceStatusActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in order: support fragment, then framework fragment, then an
         * Activity context; the result then comes back to that caller. The options-taking
         * overloads, with lastOptions, are used only from API 16 (JELLY_BEAN) on, where they
         * exist.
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
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is dropped.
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
         * Stores the flag under IS_FROM_ZIGBEE_EXTRA; if a setter is not called, the key is absent
         * and the activity keeps its default.
         */
        public SelectDeviceStatusActivity_.IntentBuilder_ isFromZigbee(boolean isFromZigbee) {
            return super.extra(IS_FROM_ZIGBEE_EXTRA, isFromZigbee);
        }

        public SelectDeviceStatusActivity_.IntentBuilder_ isTrigger(boolean isTrigger) {
            return super.extra(IS_TRIGGER_EXTRA, isTrigger);
        }

        public SelectDeviceStatusActivity_.IntentBuilder_ canDelete(boolean canDelete) {
            return super.extra(CAN_DELETE_EXTRA, canDelete);
        }

        /**
         * Stored as a Serializable extra, so the bean is passed by serialization rather than by
         * reference.
         */
        public SelectDeviceStatusActivity_.IntentBuilder_ bean(SceneDeviceBean bean) {
            return super.extra(BEAN_EXTRA, bean);
        }

    }

}
