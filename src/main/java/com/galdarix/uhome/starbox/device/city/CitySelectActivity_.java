/*
 * Hosts the city-selection screen by extending CitySelectActivity with its wiring. onCreate runs
 * init_ first, which fills in preferences, REST clients, managers, the city database and the
 * ORMLite DAOs, and then reads the intent extras, all before the superclass onCreate runs. Each
 * setContentView call triggers onViewChanged, which binds the views and the click handlers.
 * Network and database work (op, bindRoomInfoForComplexDevice, syncCityInfo) runs on
 * BackgroundExecutor threads, while progress-dialog calls are posted to the main thread.
 * IntentBuilder_ builds the launching intent with the same extra keys and starts the screen from a
 * context, activity or fragment.
 */
package com.galdarix.uhome.starbox.device.city;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Overrides selected superclass methods only to move them onto the right thread or to run the
 * injection steps; the actual screen logic stays in CitySelectActivity.
 */
public final class CitySelectActivity_ extends CitySelectActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * These keys must match the literals in injectExtras_ and IntentBuilder_, because those methods
   * use the strings directly rather than these constants.
   */
  public static final String CITY_NAME_EXTRA = "cityName";
  public static final String DEVICE_ID_EXTRA = "deviceId";
  public static final String MODE_EXTRA = "mode";
  /**
   * Obtained from OpenHelperManager in init_ and released in onDestroy; each getHelper must be
   * matched by one releaseHelper.
   */
  private DatabaseHelper databaseHelper_;
  /**
   * Receives the listeners that init_ registers; setContentView later fires it so that
   * onViewChanged runs once the layout exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bound to the main looper, so runnables posted here run on the UI thread whichever thread posts
   * them, in the order they were posted.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  /**
   * Runs inside onCreate before super.onCreate, so the superclass sees every dependency and extra
   * already set. The static register call goes to whichever notifier is current, which onCreate
   * has just swapped to this activity's own notifier.
   */
  private void init_(Bundle savedInstanceState)
  {
    this.sDkPref = new SDkPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.commonRestClient = CommonRestClient_.getInstance_(this);
    this.userDeviceManager = UserDeviceManager_.getInstance_(this);
    this.bizRestClient = BizRestClient_.getInstance_(this);
    this.sdkManager = uPlusManager_.getInstance_(this);
    this.db = CityDatabase_.getInstance_(this);
    this.databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
    // A failed DAO lookup is only logged, which leaves that DAO field null for the rest of the
    // activity's life.
    try
    {
      this.deviceLocationDao = new RuntimeExceptionDao(this.databaseHelper_.getDao(DeviceLocation.class));
    }
    catch (SQLException e)
    {
      Log.e("CitySelectActivity_", "Could not create DAO deviceLocationDao", e);
    }
    try
    {
      this.deviceDao = new RuntimeExceptionDao(this.databaseHelper_.getDao(Device.class));
    }
    catch (SQLException e)
    {
      Log.e("CitySelectActivity_", "Could not create DAO deviceDao", e);
    }
    // Extras are read last; they only assign fields and depend on none of the objects created
    // above.
    injectExtras_();
  }

  /**
   * Returns at once and runs the superclass op on a background thread; any Throwable is passed to
   * the default uncaught-exception handler instead of being swallowed.
   */
  @Override
  public void op(final String deviceId, final String args)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          CitySelectActivity_.super.op(deviceId, args);
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Same background pattern as op: the caller does not wait, and failures go to the default
   * uncaught-exception handler.
   */
  @Override
  public void bindRoomInfoForComplexDevice(final String cityNameCn)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          CitySelectActivity_.super.bindRoomInfoForComplexDevice(cityNameCn);
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Posted rather than called directly, so it is safe to call from background tasks. Because it
   * uses the same handler as the show calls, a show followed by a dismiss still runs in that
   * order.
   */
  @Override
  public void dismissProgressDialog()
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        CitySelectActivity_.super.dismissProgressDialog();
      }
    });
  }

  /**
   * Only on SDK levels below 5 does a first (non-repeated) back-key press, key code 4, trigger
   * onBackPressed by hand; the event still goes to super.onKeyDown afterwards.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (SdkVersionHelper.getSdkInt() < 5)
      if (keyCode == 4)
        if (event.getRepeatCount() == 0)
          onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Each lookup may return null if the layout lacks that id, so the click listeners are attached
   * only to views that were found.
   */
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.back = ((ImageButton)hasViews.findViewById(R.id.left_icon));
    this.del = ((ImageView)hasViews.findViewById(R.id.id_search_delete));
    this.mLoadingView = ((ProgressBar)hasViews.findViewById(R.id.loading_view));
    this.mEmptyView = ((TextView)hasViews.findViewById(R.id.empty_view));
    this.title = ((TextView)hasViews.findViewById(R.id.title));
    this.mSearchView = ((EditText)hasViews.findViewById(R.id.id_search_view));
    this.mListView = ((PinnedHeaderListView)hasViews.findViewById(R.id.list_view));
    if (this.del != null)
      this.del.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          CitySelectActivity_.this.delSearchContent();
        }
      });
    if (this.back != null)
      this.back.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          CitySelectActivity_.this.exit();
        }
      });
  }

  /**
   * The helper is released before super.onDestroy, and the field is nulled so the released helper
   * is not reused.
   */
  @Override
  public void onDestroy()
  {
    OpenHelperManager.releaseHelper();
    this.databaseHelper_ = null;
    super.onDestroy();
  }

  /**
   * The previous notifier is restored after super.onCreate, so the listener registrations made in
   * init_ land only on this activity's notifier and do not leak to others.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Every setContentView variant notifies after the layout is set, so onViewChanged always finds
   * the inflated views.
   */
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Re-reads the extras so that cityName, mode and deviceId follow the new intent. A key missing
   * from the new intent keeps the previous field value.
   */
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    injectExtras_();
  }

  @Override
  public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener)
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        CitySelectActivity_.super.showProgressDialog(cancelListener);
      }
    });
  }

  @Override
  public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener, final String msg)
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        CitySelectActivity_.super.showProgressDialog(cancelListener, msg);
      }
    });
  }

  @Override
  public void syncCityInfo(final String cityNameCn)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          CitySelectActivity_.super.syncCityInfo(cityNameCn);
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * With null extras nothing changes. Each field is overwritten only when its key is present, so
   * an absent key keeps whatever value the field already had.
   */
  private void injectExtras_()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("cityName"))
        this.cityName = extras.getString("cityName");
      if (extras.containsKey("mode"))
        this.mode = extras.getInt("mode");
      if (extras.containsKey("deviceId"))
        this.deviceId = extras.getString("deviceId");
    }
  }

  /**
   * Each setter returns the builder, so calls chain, for example
   * intent(ctx).cityName(name).mode(m).startForResult(code).
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<CitySelectActivity_.IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, CitySelectActivity_.class);
    }

    /**
     * Uses the fragment's activity as the context but keeps the fragment, so startForResult can
     * deliver the result back to that fragment.
     */
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), CitySelectActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), CitySelectActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    public IntentBuilder_ cityName(String cityName)
    {
      return super.extra("cityName", cityName);
    }

    public IntentBuilder_ deviceId(String deviceId)
    {
      return super.extra("deviceId", deviceId);
    }

    public IntentBuilder_ mode(int mode)
    {
      return super.extra("mode", mode);
    }

    /**
     * The names the device settings use: mac is the device id, fromType the mode.
     */
    public IntentBuilder_ mac(String mac)
    {
      return deviceId(mac);
    }

    public IntentBuilder_ fromType(int fromType)
    {
      return mode(fromType);
    }

    /**
     * Picks the launcher in this order: support fragment, framework fragment, an Activity context,
     * then a plain context. Only the last branch uses startActivity, so no result comes back
     * there. lastOptions is passed only on API 16 and above, because the older overloads take no
     * options.
     */
    @Override
    public void startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment_ != null)
      {
        if (Build.VERSION.SDK_INT >= 16)
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        else
          this.fragment_.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
      {
        Activity activity = (Activity)this.context;
        if (Build.VERSION.SDK_INT >= 16)
          activity.startActivityForResult(this.intent, requestCode, this.lastOptions);
        else
          activity.startActivityForResult(this.intent, requestCode);
      }
      else if (Build.VERSION.SDK_INT >= 16)
      {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
    }
  }

    /**
     * Delegates to the Activity lookup; this is the method onViewChanged calls through the
     * HasViews argument to find each view.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
