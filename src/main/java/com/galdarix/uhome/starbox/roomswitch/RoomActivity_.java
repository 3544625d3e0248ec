/*
 * Extends the room screen with its wiring. onCreate installs a view notifier and injects the
 * preferences, the device managers, the status helper and an ORMLite database helper and device
 * DAO. setContentView then triggers onViewChanged, which binds the list and title, attaches the
 * back and item listeners and calls initViews to fill the list. onDestroy releases the database
 * helper taken in initDependencies. A builder starts the screen from a context or either kind of
 * fragment, and two small listener classes forward taps into the activity.
 */
package com.galdarix.uhome.starbox.roomswitch;

import android.widget.AdapterView;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.IndoorParamManager_;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomActivity_
    extends RoomActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * The field is set in initDependencies and cleared in onDestroy after releaseHelper, so each
     * getHelper is paired with one release.
     */
    private DatabaseHelper databaseHelper;

    private void initDependencies(Bundle savedInstanceState) {
        prefs = new SDkPref_(this);
        // Registers on whichever notifier is installed, which onCreate arranges to be
        // viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        deviceStatusHelper = DeviceEnvironmentFactory.getInstance_(this);
        indoorParamManager = IndoorParamManager_.getInstance_(this);
        plusManager = uPlusManager_.getInstance_(this);
        // OpenHelperManager.getHelper counts each use, and the releaseHelper call in onDestroy
        // balances this one.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            deviceDao = new RuntimeExceptionDao<Device, String>(databaseHelper.getDao(Device.class));
        } catch (SQLException e) {
            // If the DAO cannot be created the error is only logged, and deviceDao stays null.
            Log.e("RoomActivity_", "Could not create DAO deviceDao", e);
        }
    }

    /**
     * These intent overloads create a builder for a framework fragment, a context or a support
     * fragment.
     */
    public static RoomActivityBuilder intent(Fragment fragment) {
        return new RoomActivityBuilder(fragment);
    }

    public static RoomActivityBuilder intent(Context context) {
        return new RoomActivityBuilder(context);
    }

    public static RoomActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new RoomActivityBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in the registration screen, the notifier is swapped in around injection and the
        // parent's onCreate, then restored before setContentView notifies viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.room_listview);
    }

    @Override
    public void onDestroy() {
        // Releases the helper before the parent's teardown and drops the reference.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the back key (code 4) does not reach onBackPressed by itself, so a
        // first, non-repeated press calls it here. The key still goes on to the parent.
        if ((SdkVersionHelper.getSdkInt() < 5)
            && (keyCode == 4)
            && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds both views first, then attaches listeners only when the views exist, and calls
        // initViews last because it uses roomListView and title.
        roomListView = ((ListView) hasViews.findViewById(R.id.listiew_rooms));
        title = ((TextView) hasViews.findViewById(R.id.title));
        View view = hasViews.findViewById(R.id.left_icon);
        if (view!= null) {
            view.setOnClickListener(new RoomBackClickListener(this));
        }
        if (roomListView!= null) {
            roomListView.setOnItemClickListener(new RoomItemClickListener(this));
        }
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class RoomBackClickListener implements View.OnClickListener {

        private final RoomActivity_ owner;

        RoomBackClickListener(RoomActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Passes the tapped view through, because onBackClick takes a View argument.
            owner.onBackClick(view);
        }
    }

    public static class RoomActivityBuilder
        extends ActivityIntentBuilder<RoomActivityBuilder>
    {

        /**
         * At most one of these is set, and startForResult uses it to choose who receives the
         * result.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public RoomActivityBuilder(Context context) {
            super(context, RoomActivity_.class);
        }

        public RoomActivityBuilder(android.app.Fragment fragment) {
            // The fragment must be attached, since its activity is used as the context for the
            // intent.
            super(fragment.getActivity(), RoomActivity_.class);
            fragment_ = fragment;
        }

        public RoomActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RoomActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

    }

    /**
     * Hands the position of a tapped room row to the activity.
     */
    static final class RoomItemClickListener implements AdapterView.OnItemClickListener {

        private final RoomActivity_ activity;

        RoomItemClickListener(RoomActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the position is passed on; the parent, the view and the row id are not used.
            activity.onRoomItemClick(position);
        }
    }
}
