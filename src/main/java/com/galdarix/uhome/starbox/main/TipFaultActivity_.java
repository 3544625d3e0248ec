/*
 * Subclass that supplies TipFaultActivity's beans, its warning DAO, its views and its two click
 * handlers. It moves getFaultMsg to a background executor and setFaultMsg onto the main thread. In
 * onCreate the beans and DAO are set up, then setContentView triggers onViewChanged, which binds
 * views and listeners and calls init. So init, and with it the background query, starts during
 * onCreate. onDestroy releases the database helper taken in init_, and IntentBuilder_ starts this
 * activity from a context, a platform fragment or a support fragment.
 */
package com.galdarix.uhome.starbox.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipFaultActivity_
    extends TipFaultActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper_;
    /**
     * Bound to the main looper so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bizRestClient = BizRestClient_.getInstance_(this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        // Takes a reference on the shared helper; onDestroy releases it so acquire and release
        // stay balanced.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // If the DAO cannot be created, the error is only logged and deviceWarnInfoDao stays
            // null.
            deviceWarnInfoDao = new RuntimeExceptionDao(databaseHelper_.getDao(DeviceWarnInfo.class));
        } catch (SQLException e) {
            Log.e("TipFaultActivity_", "Could not create DAO deviceWarnInfoDao", e);
        }
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void getFaultMsg() {
        // Queues the base query on a background thread. The query reaches the views only through
        // setFaultMsg, which this subclass posts back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TipFaultActivity_.super.getFaultMsg();
                } catch (Throwable e) {
                    // Any failure, unchecked ones included, goes to the default uncaught handler
                    // instead of being dropped on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so views and click listeners are bound and
        // init runs before onCreate returns.
        setContentView(R.layout.tip_fault);
    }

    @Override
    public void onDestroy() {
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // TextViews missing from the layout come back null; the buttons below get listeners only
        // when found.
        textview_msg = ((TextView) hasViews.findViewById(R.id.textview_msg));
        textview_title = ((TextView) hasViews.findViewById(R.id.textview_title));
        textview_tip = ((TextView) hasViews.findViewById(R.id.textview_tip));
        View view_button_ok = hasViews.findViewById(R.id.button_ok);
        if (view_button_ok!= null) {
            view_button_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    button_ok();
                }

            });
        }
        View view_button_cancel = hasViews.findViewById(R.id.button_cancel);
        if (view_button_cancel!= null) {
            view_button_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    button_cancel();
                }

            });
        }
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so setting a layout by any of them rebinds views
        // and reruns init.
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
    public void setFaultMsg(final DeviceWarnInfo info, final String typeId) {
        // Posts to the main thread because getFaultMsg calls this from the background thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TipFaultActivity_.super.setFaultMsg(info, typeId);
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, TipFaultActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TipFaultActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TipFaultActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, then platform fragment, then an
         * activity context; only these can deliver a result. A plain context starts the activity
         * without a result. The platform calls get launch options only on Jelly Bean and later,
         * where those overloads exist.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
