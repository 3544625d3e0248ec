/*
 * Subclass of IntelligentSettingActivity that loads the two setting string arrays, injects the
 * user device manager and the roomId extra, and binds the title, list and back icon. It also
 * offers a builder to start it. Injection happens before the parent onCreate, with this instance's
 * notifier made current. After the previous notifier is restored, setting the layout fires
 * changeNotifier, and onViewChanged binds the views and runs initViews, which needs the arrays and
 * manager set here. The builder writes the same roomId key that injectExtras reads.
 */
package com.galdarix.uhome.starbox.device.starbox;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntelligentSettingActivity_
  extends IntelligentSettingActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Lets onViewChanged find views through this activity as a HasViews.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Key used both by injectExtras and by the builder's roomId method.
   */
  public static final String EXTRA_ROOM_ID = "roomId";
  private final OnViewChangedNotifier changeNotifier = new OnViewChangedNotifier();
  
  public static IntelligentSettingActivityBuilder newBuilder(Fragment fragment)
  {
    return new IntelligentSettingActivityBuilder(fragment);
  }
  
  public static IntelligentSettingActivityBuilder newBuilder(Context context)
  {
    return new IntelligentSettingActivityBuilder(context);
  }
  
  public static IntelligentSettingActivityBuilder newBuilder(android.support.v4.app.Fragment fragment)
  {
    return new IntelligentSettingActivityBuilder(fragment);
  }
  
  /**
   * The string arrays are read from resources here, before super.onCreate, so buildItems can pair
   * titles with descriptions when initViews runs. The operation is not injected here; initViews
   * creates it.
   */
  private void injectServices(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    Resources resources = getResources();
    settingItems = resources.getStringArray(R.array.intelligent_setting_item);
    settingDescs = resources.getStringArray(R.array.intelligent_setting_item_desc);
    deviceManager = UserDeviceManager_.getInstance_(this);
    injectExtras();
  }
  
  private void injectExtras()
  {
    // roomId is copied only when the key is present, so on a first creation without it, it stays
    // null.
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("roomId"))) {
      roomId = extras.getString("roomId");
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping notifiers makes the registration in injectServices attach to changeNotifier only.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier);
    injectServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_intelligentsetting_layout);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // onBackPressed is not dispatched by the platform below API level 5, so a first, non-repeated
    // back key press (key code 4) is routed to it by hand; the event still goes on to super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // A missing id leaves the field null, and initViews uses titleView and listView directly, so
    // the layout must provide both.
    titleView = ((TextView)hasViews.findViewById(R.id.title));
    listView = ((ListView)hasViews.findViewById(R.id.listView));
    View view = hasViews.findViewById(R.id.left_icon);
    if (view != null) {
      // The left icon, when present, runs onBackClick and so finishes the screen.
      view.setOnClickListener(new SettingLeftIconClickListener(this));
    }
    // initViews runs after binding so it sees the bound title and list.
    initViews();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    // Each content change re-runs onViewChanged and therefore initViews.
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
    // A replacement intent re-reads roomId; the list is not rebuilt.
    injectExtras();
  }

    public static class IntelligentSettingActivityBuilder
        extends ActivityIntentBuilder<IntelligentSettingActivityBuilder>
    {

        /**
         * Each constructor sets at most one of these, and startForResult checks them in order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntelligentSettingActivityBuilder(Context context) {
            super(context, IntelligentSettingActivity_.class);
        }

        public IntelligentSettingActivityBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), IntelligentSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntelligentSettingActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IntelligentSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // No options bundle is passed on this path.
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
         * Writes the key that injectExtras reads into roomId.
         */
        public IntelligentSettingActivityBuilder roomId(String roomId) {
            return super.extra("roomId", roomId);
        }

    }

    /**
     * Runs onBackClick when R.id.left_icon is clicked.
     */
    static final class SettingLeftIconClickListener implements View.OnClickListener {

        /**
         * Holds the activity so that a click runs its onBackClick.
         */
        private final IntelligentSettingActivity_ owner;

        SettingLeftIconClickListener(IntelligentSettingActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onBackClick();
        }
    }

}
