/*
 * Subclass that wires BizAcRoomSetNextActivity to its layout, injected objects and intent extras,
 * and offers a builder for starting it. onCreate injects the fields and reads the "mac" extra
 * before the base onCreate runs. setContentView then fires the view-changed notifier, whose
 * callback binds the views, attaches the back and next click handlers and calls updateView.
 * Progress-dialog calls are posted to the main looper so they run on the UI thread. The database
 * helper taken in onCreate is released in onDestroy.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BizAcRoomSetNextActivity_ extends BizAcRoomSetNextActivity implements HasViews, OnViewChangedListener {
    /**
     * Extra key for the device mac; the builder and readMacExtra use the same literal "mac".
     */
    public static final String EXTRA_MAC = "mac";
    /**
     * Taken from OpenHelperManager in init_ and released in onDestroy; the two calls must stay
     * paired.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Per-activity notifier; onViewChanged runs whenever setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted dialog work runs on the UI thread whichever thread posts
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * The factories only choose what the builder will later start from: a framework fragment, a
     * support fragment or a context.
     */
    public static BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_ intent(Fragment fragment) {
        return new BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_(fragment);
    }

    public static BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_ builder(Context context) {
        return new BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_(context);
    }

    public static BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_ intent(Context context) {
        return new BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_(context);
    }

    public static BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_(supportFragment);
    }

    /**
     * Runs before super.onCreate, so the base class already finds prefs, the managers and the dao
     * set. If getDao fails, deviceDao stays null and the error is only logged.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new BizAcRoomPrefs(this);
        // Registers this activity with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        acOperation = HomeACOperation_.getInstance_(this);
        plusManager = uPlusManager_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

        try {
            deviceDao = new RuntimeExceptionDao<>(databaseHelper.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("BizAcRoomSetNextActivity_", "Could not create DAO deviceDao", e);
        }

        // The extra is read here so deviceMac is set before the views are bound and updateView
        // runs.
        this.readMacExtra();
    }

    /**
     * If the extras lack "mac", deviceMac keeps its previous value instead of becoming null.
     */
    private void readMacExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("mac")) {
            this.deviceMac = extras_.getString("mac");
        }

    }

    @Override
    public void dismissProgressDialog() {
        // Posting instead of calling directly lets callers on any thread close the dialog; the
        // runnable reaches the base version through callSuperDismissProgressDialog.
        handler_.post(new BizAcRoomSetNextActivity_.DismissProgressRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and the base onCreate run, then restores
        // the previous one, so other components register where they expect.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which fires onViewChanged; view binding and
        // updateView therefore happen here, after the base onCreate.
        this.setContentView(R.layout.activity_multi_device_set_next_room);
    }

    @Override
    public void onDestroy() {
        // Releases the helper taken in init_; the field is cleared afterwards.
        OpenHelperManager.releaseHelper();
        this.databaseHelper = null;
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both text views are bound before updateView runs at the end of this method, because it
        // writes to them.
        this.titleText = (TextView)hasViews.findViewById(R.id.title);
        this.findDevText = (TextView)hasViews.findViewById(R.id.txt_find_dev);
        View view_left_icon = hasViews.findViewById(R.id.left_icon);
        // The listener is attached only when the id exists in the layout, so a missing view is
        // tolerated.
        if(view_left_icon != null) {
            view_left_icon.setOnClickListener(new BizAcRoomSetNextActivity_.BackClickListener2(this));
        }

        View view_btn_next = hasViews.findViewById(R.id.btn_next);
        if(view_btn_next != null) {
            view_btn_next.setOnClickListener(new BizAcRoomSetNextActivity_.NextClickListener(this));
        }

        // updateView runs here once the views are bound; onNewIntent also calls it directly.
        this.updateView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies listeners after the layout is set, so any of them
        // leads to view binding.
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the mac extra, so an intent delivered through onNewIntent updates deviceMac.
        super.setIntent(newIntent);
        this.readMacExtra();
    }

    @Override
    public void showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        handler_.post(new BizAcRoomSetNextActivity_.ShowProgressRunnable(this, onCancelListener));
    }

    /**
     * The runnables cannot call super themselves, so these private methods give them the base
     * dialog behaviour.
     */
    private void callSuperDismissProgressDialog() {
        super.dismissProgressDialog();
    }

    private void callSuperShowProgressDialog(DialogInterface.OnCancelListener listener) {
        super.showProgressDialog(listener);
    }

    /**
     * Holds the Intent being built plus one launch source. The constructor used decides which
     * source field is set, and start checks them in this order: support fragment, then framework
     * fragment, then context.
     */
    public static class BizAcRoomSetNextActivityBuilder_ {
        private Intent intent_;
        private android.support.v4.app.Fragment fragment_;
        private Context context_;
        private android.app.Fragment fragment;

        private BizAcRoomSetNextActivityBuilder_(Context context) {
            this.intent_ = new Intent(context, BizAcRoomSetNextActivity_.class);
            this.context_ = context;
        }

        private BizAcRoomSetNextActivityBuilder_(Fragment fragment) {
            this.intent_ = new Intent(fragment.getActivity(), BizAcRoomSetNextActivity_.class);
            this.fragment = fragment;
        }

        private BizAcRoomSetNextActivityBuilder_(android.support.v4.app.Fragment fragment) {
            this.intent_ = new Intent(fragment.getActivity(), BizAcRoomSetNextActivity_.class);
            this.fragment_ = fragment;
        }

        public Intent get() {
            return this.intent_;
        }

        public BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_ flags(int flags) {
            this.intent_.setFlags(flags);
            return this;
        }

        /**
         * Request code -1 on the fragment paths asks for no result. The framework-fragment path
         * starts nothing below API 11.
         */
        public void start() {
            if(this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent_, -1);
            } else if(this.fragment != null) {
                if(Build.VERSION.SDK_INT >= 11) {
                    this.fragment.startActivityForResult(this.intent_, -1);
                }
            } else {
                this.context_.startActivity(this.intent_);
            }

        }

        public void startForResult(int requestCode) {
            if(this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent_, requestCode);
            } else if(this.fragment != null) {
                if(Build.VERSION.SDK_INT >= 11) {
                    this.fragment.startActivityForResult(this.intent_, requestCode);
                }
            } else {
                // A result can only be delivered to an Activity, so any other context is refused
                // here.
                if(!(this.context_ instanceof Activity)) {
                    throw new UnsupportedOperationException("Calling startForResult from a non android.app.Activity");
                }

                ((Activity)this.context_).startActivityForResult(this.intent_, requestCode);
            }

        }

        /**
         * Replaces, rather than adds to, any flags set earlier on the intent.
         */
        public void start(int flags) {
            this.intent_.setFlags(flags);
            this.start();
        }

        /**
         * Stored under the key that readMacExtra reads.
         */
        public BizAcRoomSetNextActivity_.BizAcRoomSetNextActivityBuilder_ mac(String mac) {
            this.intent_.putExtra("mac", mac);
            return this;
        }
    }

    /**
     * Forwards clicks on R.id.btn_next to onNextClick.
     */
    private static class NextClickListener implements View.OnClickListener {
        private final BizAcRoomSetNextActivity_ target;

        private NextClickListener(BizAcRoomSetNextActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            this.target.onNextClick();
        }
    }

    /**
     * Forwards clicks on R.id.left_icon to onBackClick, which closes the page.
     */
    private static class BackClickListener2 implements View.OnClickListener {
        private final BizAcRoomSetNextActivity_ target;

        private BackClickListener2(BizAcRoomSetNextActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            this.target.onBackClick();
        }
    }

    /**
     * Posted by dismissProgressDialog; runs the base dismiss on the main thread.
     */
    private static class DismissProgressRunnable implements Runnable {
        private final BizAcRoomSetNextActivity_ target;

        private DismissProgressRunnable(BizAcRoomSetNextActivity_ target) {
            this.target = target;
        }

        @Override
        public void run() {
            this.target.callSuperDismissProgressDialog();
        }
    }

    /**
     * Carries the cancel listener to the base showProgressDialog and runs it on the main thread.
     */
    private static class ShowProgressRunnable implements Runnable {
        private final BizAcRoomSetNextActivity_ target;
        private final DialogInterface.OnCancelListener listener;

        private ShowProgressRunnable(BizAcRoomSetNextActivity_ target, DialogInterface.OnCancelListener listener) {
            this.target = target;
            this.listener = listener;
        }

        @Override
        public void run() {
            this.target.callSuperShowProgressDialog(this.listener);
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
