/*
 * Subclass of RoomActivity that supplies its managers, an OrmLite device DAO and the type id from
 * the launch Intent, then binds the title, drag-sort list, subtitle and three buttons. onCreate
 * installs this instance's notifier, fills everything in init_, runs the parent onCreate, restores
 * the previous notifier, and then sets the layout. Setting the layout fires onViewChanged, which
 * binds the views, hooks the back, all-on and all-off buttons, and calls initView(). The database
 * helper taken in init_ is released in onDestroy. setIntent re-reads typeId, and IntentBuilder_
 * builds the launch Intent with a typeId() setter.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.manager.IndoorParamManager_;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.OpValue_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.mobeta.android.dslv.DragSortListView;
import java.sql.SQLException;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomActivity_
    extends RoomActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.typeId and injectExtras_; both must use the same string.
     */
    public final static String TYPE_ID_EXTRA = "typeId";
    /**
     * Fired by every setContentView overload, which reruns onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Held from init_ until onDestroy; it backs deviceDao.
     */
    private DatabaseHelper databaseHelper_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so init_'s registration targets this instance's notifier, and restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Managers, DAO and typeId are ready before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last; this triggers the view binding and initView().
        setContentView(R.layout.room_listview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created anew for each activity, while the managers come from getInstance_ calls.
        this.sharePref = new SDkPref_(this);
        this.mPlusManager = uPlusManager_.getInstance_(this);
        this.opValue = OpValue_.getInstance_(this);
        this.indoorParamManager = IndoorParamManager_.getInstance_(this);
        this.userDeviceManager = UserDeviceManager_.getInstance_(this);
        // OpenHelperManager counts each getHelper, and the matching releaseHelper in onDestroy
        // keeps that count balanced.
        this.databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // The wrapper rethrows later SQLExceptions as runtime exceptions, so callers of
            // deviceDao need no checked handling.
            this.deviceDao = new RuntimeExceptionDao<>(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            // If getDao fails, the error is only logged and deviceDao keeps its previous value;
            // creation carries on.
            Log.e("RoomActivity_", "Could not create DAO deviceDao", e);
        }
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must exist before notifying; each call binds the views again, sets the
        // listeners again and reruns initView().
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

    public static RoomActivity_.IntentBuilder_ intent(Context context) {
        return new RoomActivity_.IntentBuilder_(context);
    }

    public static RoomActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RoomActivity_.IntentBuilder_(fragment);
    }

    public static RoomActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RoomActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hand-made back dispatch applies only below API 5 and only on the first key event of
        // a press.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        // The casts assume these ids hold these view types; a missing id leaves the field null.
        roomListView = ((DragSortListView) hasViews.findViewById(R.id.listiew_rooms));
        homeSubTitle = ((TextView) hasViews.findViewById(R.id.home_sub_title));
        {
            View view = hasViews.findViewById(R.id.head_left_btn);
            // Each button gets a listener only if the layout has it; missing buttons are skipped
            // without error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoomActivity_.this.onClickBack(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_allon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoomActivity_.this.allOn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_alloff);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoomActivity_.this.allOff();
                    }

                }
                );
            }
        }
        // Runs after all bindings, so it sees the list, the titles and the wired buttons.
        initView();
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call from init_; nulling the field keeps the released helper from
        // being reached through it.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        // The helper is released before the parent's onDestroy runs.
        super.onDestroy();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The key check leaves typeId unchanged when the extra is absent.
            if (extras_.containsKey(TYPE_ID_EXTRA)) {
                // Bundle.getInt returns 0 if the stored value is not an int, so a wrongly typed
                // extra reads as 0.
                typeId = extras_.getInt(TYPE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps typeId in step with a replacement Intent; without this it would keep the old
        // value.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RoomActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RoomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RoomActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RoomActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then the framework fragment, then the context; the support
            // path never passes lastOptions.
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
                    // Only an Activity can receive a result; other contexts launch without
                    // requestCode.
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
         * Stored as an int, which matches the getInt read in injectExtras_.
         */
        public RoomActivity_.IntentBuilder_ typeId(int typeId) {
            return super.extra(TYPE_ID_EXTRA, typeId);
        }

    }

}
