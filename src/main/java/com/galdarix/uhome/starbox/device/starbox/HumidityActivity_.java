/*
 * Subclass of HumidityActivity that fills its injected fields, binds its views and offers an
 * intent builder for starting it. onCreate first makes this activity's own view-change notifier
 * current. It then injects the device manager, environment helper, StarBox operation and intent
 * extras, runs the parent onCreate, restores the prior notifier and sets the layout. Each
 * setContentView call fires the notifier, which calls back onViewChanged to look up the views,
 * attach the stop-button listener and run initViews. The builder writes the same three extra keys
 * that injectExtras reads back, so callers and this class must agree on them.
 */
package com.galdarix.uhome.starbox.device.starbox;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HumidityActivity_
  extends HumidityActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Defers to Activity, so onViewChanged can look up views through this activity as a HasViews.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Extra keys, each read in injectExtras and written by two alias methods of the builder below.
   */
  public static final String HUMI_VALUE_EXTRA = "humiValue";
  public static final String LAST_MODE_EXTRA = "lastMode";
  public static final String ROOM_NAME_EXTRA = "roomName";
  /**
   * Notifier owned by this activity; onCreate makes it current while registering, and every
   * setContentView variant fires it.
   */
  private final OnViewChangedNotifier changeNotifier = new OnViewChangedNotifier();
  
  /**
   * A builder made from a framework fragment lets startForResult deliver the result to that
   * fragment.
   */
  public static HumidityActivityBuilder newBuilder(Fragment fragment)
  {
    return new HumidityActivityBuilder(fragment);
  }
  
  public static HumidityActivityBuilder newBuilder(Context context)
  {
    return new HumidityActivityBuilder(context);
  }
  
  public static HumidityActivityBuilder newBuilder(android.support.v4.app.Fragment fragment)
  {
    return new HumidityActivityBuilder(fragment);
  }
  
  /**
   * Must run before super.onCreate so the parent code already sees the manager, helper, operation
   * and extras set. The listener registration lands on changeNotifier because onCreate has made it
   * the current notifier.
   */
  private void injectServices(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    deviceManager = UserDeviceManager_.getInstance_(this);
    deviceHelper = DeviceEnvironmentFactory.getInstance_(this);
    operation = StarBoxOperation_.getInstance_(this);
    injectExtras();
  }
  
  private void injectExtras()
  {
    // Each extra is copied only when its key is present, so a missing key keeps the field's
    // previous value, and with no extras nothing changes. For example, an intent holding only
    // humiValue = 55 sets lastHumidity to 55 and leaves deviceTitle and deviceType as they were.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("roomName")) {
        deviceTitle = extras.getString("roomName");
      }
      if (extras.containsKey("lastMode")) {
        deviceType = extras.getInt("lastMode");
      }
      if (extras.containsKey("humiValue")) {
        lastHumidity = extras.getInt("humiValue");
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping in changeNotifier and restoring the previous one after super.onCreate confines the
    // registration in injectServices to this instance.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier);
    injectServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the previous notifier is restored and still reaches onViewChanged,
    // because setContentView fires changeNotifier directly.
    setContentView(R.layout.activity_humudity);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // onBackPressed is not dispatched by the platform below API level 5, so a first, non-repeated
    // press of the back key (key code 4) is routed to it by hand; the event is still passed on to
    // super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup returns null when the id is absent from the current layout, leaving that field
    // null.
    modeLayout = ((RelativeLayout)hasViews.findViewById(R.id.layout_connecting));
    titleView = ((TextView)hasViews.findViewById(R.id.txt_title));
    refreshIcon = ((ImageView)hasViews.findViewById(R.id.anim_humidity));
    statusText = ((TextView)hasViews.findViewById(R.id.mode_humidity_txt2));
    View view = hasViews.findViewById(R.id.btn_stop_humudity);
    // The stop listener is attached only when the button exists in the layout.
    if (view != null) {
      view.setOnClickListener(new HumidityStopClickListener(this));
    }
    // initViews runs last so that it sees every view bound above.
    initViews();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    changeNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    changeNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    changeNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // A replacement intent re-reads title, mode and humidity into the fields; the views are not
    // refreshed here.
    injectExtras();
  }

    /**
     * Collects extras for HumidityActivity_ and starts it from a context or from either kind of
     * fragment.
     */
    public static class HumidityActivityBuilder
        extends ActivityIntentBuilder<HumidityActivityBuilder>
    {

        /**
         * Each constructor sets at most one of these, and startForResult checks them in order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public HumidityActivityBuilder(Context context) {
            super(context, HumidityActivity_.class);
        }

        public HumidityActivityBuilder(android.app.Fragment fragment) {
            // The fragment's activity becomes the context the intent is built with.
            super(fragment.getActivity(), HumidityActivity_.class);
            fragment_ = fragment;
        }

        public HumidityActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HumidityActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // This path passes no options bundle, so lastOptions is not used here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * deviceTitle and roomName both write the roomName key; if both are called, the later
         * value is the one stored.
         */
        public HumidityActivityBuilder deviceTitle(String deviceTitle) {
            return super.extra("roomName", deviceTitle);
        }

        public HumidityActivityBuilder roomName(String deviceTitle) {
            return super.extra("roomName", deviceTitle);
        }

        /**
         * deviceType and lastMode both write lastMode, which injectExtras reads into deviceType.
         */
        public HumidityActivityBuilder deviceType(int deviceType) {
            return super.extra("lastMode", deviceType);
        }

        public HumidityActivityBuilder lastMode(int deviceType) {
            return super.extra("lastMode", deviceType);
        }

        /**
         * lastHumidity and humiValue both write humiValue, which injectExtras reads into
         * lastHumidity.
         */
        public HumidityActivityBuilder lastHumidity(int lastHumidity) {
            return super.extra("humiValue", lastHumidity);
        }

        public HumidityActivityBuilder humiValue(int lastHumidity) {
            return super.extra("humiValue", lastHumidity);
        }

    }

    /**
     * Runs onSmartClick when R.id.btn_stop_humudity is clicked.
     */
    static final class HumidityStopClickListener implements View.OnClickListener {

        /**
         * Keeps the activity so that a click reaches its onSmartClick.
         */
        private final HumidityActivity_ owner;

        HumidityStopClickListener(HumidityActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onSmartClick();
        }
    }

}
