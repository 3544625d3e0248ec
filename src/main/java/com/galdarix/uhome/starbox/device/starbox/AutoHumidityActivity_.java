/*
 * Starts and wires the humidity prompt screen on top of AutoHumidityActivity. onCreate injects the
 * operation and device manager beans and copies the roomName extra, then inflates the layout; that
 * setContentView call fires onViewChanged, which binds statusText and the cancel and ok buttons
 * before initViews runs. The nested builder stores its string in the launching intent under the
 * roomName key and starts the screen from a context, a framework fragment or a support fragment.
 * Each click listener holds the activity and forwards to its cancel or confirm handler.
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
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutoHumidityActivity_ extends AutoHumidityActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

  /**
   * Key of the single extra: both builder setters write under it, and finishWithAnimation reads it
   * back into deviceMac.
   */
  public static final String EXTRA_ROOM_NAME = "roomName";
  /**
   * Collects this activity's view listeners; init_ registers into it while it is installed as the
   * current notifier during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static AutoHumidityIntentBuilder intent(Fragment fragment) {
    return new AutoHumidityIntentBuilder(fragment);
  }

  public static AutoHumidityIntentBuilder intent(Context context) {
    return new AutoHumidityIntentBuilder(context);
  }

  public static AutoHumidityIntentBuilder intent(android.support.v4.app.Fragment fragment) {
    return new AutoHumidityIntentBuilder(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this instance's notifier as the global one so the registration in init_ lands here;
    // the old notifier is put back right after super.onCreate, so other screens keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that operation, deviceManager and deviceMac are set before any
    // base class setup can read them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating after the notifier is restored still works, because setContentView notifies this
    // instance's own notifier, which calls onViewChanged.
    setContentView(R.layout.activity_auto_humuidity_tip);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    operation = StarBoxOperation_.getInstance_(this);
    deviceManager = UserDeviceManager_.getInstance_(this);
    finishWithAnimation();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below platform level 5 a first back key press is turned into onBackPressed by hand, and
    // repeats from a held key are ignored; the event is still passed to the base handler
    // afterwards.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  private void finishWithAnimation() {
    // With no extras or no roomName key, deviceMac keeps its current value, so a later setIntent
    // without the key leaves it unchanged.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("roomName")) {
        this.deviceMac = extras_.getString("roomName");
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // statusText is cast without a null check and is null if the layout has no textview_title; the
    // buttons below get a listener only when they are present.
    statusText= ((TextView) hasViews.findViewById(R.id.textview_title));
    {
      View view = hasViews.findViewById(R.id.btn_cancel);
      if (view!= null) {
        view.setOnClickListener(new AutoHumidityCancelListener(AutoHumidityActivity_.this));
      }
    }
    {
      View view = hasViews.findViewById(R.id.btn_ok);
      if (view!= null) {
        view.setOnClickListener(new AutoHumidityOkListener(AutoHumidityActivity_.this));
      }
    }
    // Runs last, so the subclass setup finds statusText and both listeners already in place.
    initViews();
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extra so that the new intent's roomName replaces deviceMac.
    finishWithAnimation();
  }

    public static class AutoHumidityIntentBuilder
        extends ActivityIntentBuilder<AutoHumidityIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public AutoHumidityIntentBuilder(Context context) {
            super(context, AutoHumidityActivity_.class);
        }

        public AutoHumidityIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), AutoHumidityActivity_.class);
            fragment_ = fragment;
        }

        public AutoHumidityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AutoHumidityActivity_.class);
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

        /**
         * Stores the value under roomName, the same key that roomName() uses; a later call to
         * either setter overwrites the earlier value.
         */
        public AutoHumidityIntentBuilder deviceMac(String deviceMac) {
            return super.extra("roomName", deviceMac);
        }

        public AutoHumidityIntentBuilder roomName(String deviceMac) {
            return super.extra("roomName", deviceMac);
        }

    }

    /**
     * Runs onCancelClicked when R.id.btn_cancel is clicked.
     */
    static final class AutoHumidityCancelListener implements View.OnClickListener {

        private final AutoHumidityActivity_ owner;

        AutoHumidityCancelListener(AutoHumidityActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onCancelClicked();
        }
    }

    /**
     * Runs onConfirmClicked when R.id.btn_ok is clicked.
     */
    static final class AutoHumidityOkListener implements View.OnClickListener {

        private final AutoHumidityActivity_ owner;

        AutoHumidityOkListener(AutoHumidityActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onConfirmClicked();
        }
    }

}
