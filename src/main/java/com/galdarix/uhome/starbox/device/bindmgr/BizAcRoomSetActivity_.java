/*
 * Connects BizAcRoomSetActivity to its service objects, a database DAO, its layout and its launch
 * extras, and supplies its builder. init_ runs before the parent's onCreate: it creates prefs,
 * fetches the rest client, device manager and uplus manager, opens the ORMLite helper and DAO, and
 * reads mac and subDevSum. The layout is then inflated, which fires onViewChanged to bind the
 * views, attach three click listeners and run refreshUi. bindRooms is moved onto
 * BackgroundExecutor and the dialog calls onto the main thread, and the helper taken in init_ is
 * released in onDestroy.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BizAcRoomSetActivity_
    extends BizAcRoomSetActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key read by readExtras; the builder's subDevSum setter writes the same text as a literal.
     */
    public final static String EXTRA_SUB_DEV_SUM = "subDevSum";

    /**
     * Key for mac, likewise spelled as a literal in the builder's mac setter.
     */
    public final static String EXTRA_MAC = "mac";
    /**
     * Taken in init_ and released in onDestroy; each getHelper must be matched by one
     * releaseHelper.
     */
    private DatabaseHelper databaseHelper;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used to run dialog calls on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static BizAcRoomSetActivityBuilder builder(Context context) {
        return new BizAcRoomSetActivityBuilder(context);
    }

    public static BizAcRoomSetActivityBuilder builder(Fragment fragment) {
        return new BizAcRoomSetActivityBuilder(fragment);
    }

    public static BizAcRoomSetActivityBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new BizAcRoomSetActivityBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Notifier swap so the registration in init_ belongs to this instance; the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged, so refreshUi runs with mac and subDevSum already read.
        setContentView(R.layout.activity_multi_device_set_room);
    }

    private void init_(Bundle savedInstanceState) {
        // prefs, the service objects and the DAO are all set before super.onCreate runs.
        this.prefs = new SDkPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = BizRestClient_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        this.uplusManager = uPlusManager_.getInstance_(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // Wraps the DAO in RuntimeExceptionDao so callers need no SQLException handling; if
            // creating it fails, the error is logged and deviceDao stays unset.
            deviceDao = new RuntimeExceptionDao<Device, String>(databaseHelper.getDao(Device.class));
        } catch (SQLException e) {
            Log.e(BizAcRoomSetActivity_.class.getSimpleName(), "Could not create DAO deviceDao", e);
        }
        readExtras();
    }

    @Override
    public void onDestroy() {
        // Releases the helper taken in init_ before the parent tears the activity down.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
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
        // A new intent updates mac and subDevSum, but refreshUi does not run again here.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        // tipView is looked up by R.id.txt_tip and titleView by R.id.title, not by their field
        // names.
        tipView = ((TextView) hasViews.findViewById(R.id.txt_tip));
        {
            // The ok button submits rooms, the back arrow closes the page and the cancel button
            // opens the next page.
            View view = hasViews.findViewById(R.id.btn_ok);
            if (view!= null) {
                view.setOnClickListener(new RoomSetOkClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new RoomSetBackClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_cancel);
            if (view!= null) {
                view.setOnClickListener(new RoomSetCancelClickListener(this));
            }
        }
        // Runs last, once titleView and tipView are bound, because refreshUi writes to both.
        refreshUi();
    }

    private void readExtras() {
        // Only keys present in the intent overwrite fields; missing ones keep their current
        // values, subDevSum 0 and mac null on first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_SUB_DEV_SUM)) {
                subDevSum = extras_.getInt(EXTRA_SUB_DEV_SUM);
            }
            if (extras_.containsKey(EXTRA_MAC)) {
                mac = extras_.getString(EXTRA_MAC);
            }
        }
    }

    @Override
    public void bindRooms(final List<RoomInfoEntity> rooms) {
        // The parent's bindRooms runs on a BackgroundExecutor thread and this call returns at
        // once, so the rest request does not run on the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                BizAcRoomSetActivity_.super.bindRooms(rooms);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancel) {
        // Deferred to the main thread even when called there, so submitRooms returns before the
        // dialog shows.
        handler.post(new Runnable() {

            @Override
            public void run() {
                BizAcRoomSetActivity_.super.showProgressDialog(onCancel);
            }

        }
        );
    }

    @Override
    public void dismissProgressDialog() {
        // Same handler as showProgressDialog, so a dismiss posted after a show runs after it.
        handler.post(new Runnable() {

            @Override
            public void run() {
                BizAcRoomSetActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Builds the intent for BizAcRoomSetActivity_ and starts it from the context or fragment given.
     */
    public static class BizAcRoomSetActivityBuilder extends ActivityIntentBuilder<BizAcRoomSetActivityBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public BizAcRoomSetActivityBuilder(Context context) {
            super(context, BizAcRoomSetActivity_.class);
        }

        public BizAcRoomSetActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), BizAcRoomSetActivity_.class);
            fragment_ = fragment;
        }

        public BizAcRoomSetActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BizAcRoomSetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The result goes to the support fragment, else the framework fragment, else an
            // activity context; a plain context starts without a result.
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

        public BizAcRoomSetActivityBuilder mac(String mac) {
            // Uses the same "mac" key as EXTRA_MAC.
            return super.extra("mac", mac);
        }

        public BizAcRoomSetActivityBuilder subDevSum(int subDevSum) {
            return super.extra("subDevSum", subDevSum);
        }

    }

    private static class RoomSetOkClickListener implements View.OnClickListener {
        private final BizAcRoomSetActivity_ target;

        private RoomSetOkClickListener(BizAcRoomSetActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            // Builds room entries from the known children and starts the bind.
            target.submitRooms();
        }
    }

    private static class RoomSetBackClickListener implements View.OnClickListener {
        private final BizAcRoomSetActivity_ target;

        private RoomSetBackClickListener(BizAcRoomSetActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            target.closePage();
        }
    }

    private static class RoomSetCancelClickListener implements View.OnClickListener {
        private final BizAcRoomSetActivity_ target;

        private RoomSetCancelClickListener(BizAcRoomSetActivity_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            // The cancel button opens the next room page through goToNext; this page stays open.
            target.goToNext();
        }
    }

}
