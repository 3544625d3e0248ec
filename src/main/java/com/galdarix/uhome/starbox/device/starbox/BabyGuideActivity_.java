/*
 * Wires BabyGuideActivity at runtime. onCreate injects the operation bean and reads the mac and
 * subNo extras, then inflates the guide layout, and the resulting view callback attaches the ok
 * button to confirm. The progress dialog methods are rerouted through a main-looper handler, so
 * callers on any thread get the base class dialog code run later on the main thread. The nested
 * builder puts mac and subNo into the launching intent under the same keys that readIntentExtras
 * reads.
 */
package com.galdarix.uhome.starbox.device.starbox;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BabyGuideActivity_ extends BabyGuideActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

  /**
   * Keys shared by the builder setters and readIntentExtras; renaming one side alone would leave
   * the field at its default.
   */
  public static final String EXTRA_MAC = "mac";
  public static final String EXTRA_SUB_NO = "subNo";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted dialog tasks run on the UI thread whichever thread posts
   * them.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  public static BabyGuideIntentBuilder intent(Fragment fragment) {
    return new BabyGuideIntentBuilder(fragment);
  }

  public static BabyGuideIntentBuilder intent(Context context) {
    return new BabyGuideIntentBuilder(context);
  }

  public static BabyGuideIntentBuilder intent(android.support.v4.app.Fragment fragment) {
    return new BabyGuideIntentBuilder(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to this instance's notifier, and the prior global notifier is
    // restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.tip_love_baby_first);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    operation = StarBoxOperation_.getInstance_(this);
    // Extras are read before super.onCreate, so mac and subNo are set before the layout is bound
    // and before confirm can run.
    readIntentExtras();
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
    {
      // The listener is wired only if the layout contains button_ok; otherwise confirm is never
      // attached.
      View view = hasViews.findViewById(R.id.button_ok);
      if (view!= null) {
        view.setOnClickListener(new BabyGuideOkListener(BabyGuideActivity_.this));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Fields read from the old intent survive when the new intent lacks a key.
    readIntentExtras();
  }

  @Override
  public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
    // Posting returns at once, and the dialog appears when the main thread reaches the task, even
    // if the caller is already on the main thread.
    handler.post(new ShowProgressTask(this, cancelListener));
  }

  @Override
  public void dismissProgressDialog() {
    // Also posted, so a dismiss called right after a show runs after it, in queue order.
    handler.post(new BabyGuideDismissRunnable(this));
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mac")) {
        this.mac= extras_.getString("mac");
      }
      // Without a subNo extra the field keeps its int default of 0, which confirm then passes on
      // unchanged.
      if (extras_.containsKey("subNo")) {
        this.subNo= extras_.getInt("subNo");
      }
    }
  }

  // Lets the posted runnables reach the base class dialog handling.
  static void callSuperDismissProgressDialog(BabyGuideActivity_ activity) {
    activity.superDismissProgressDialog();
  }

  static void callSuperShowProgressDialog(BabyGuideActivity_ activity, DialogInterface.OnCancelListener cancelListener) {
    activity.superShowProgressDialog(cancelListener);
  }

  /**
   * A static nested runnable cannot call super on the activity, so this private wrapper does it;
   * calling the overridden method instead would only post another task.
   */
  private void superDismissProgressDialog() {
    super.dismissProgressDialog();
  }

  private void superShowProgressDialog(DialogInterface.OnCancelListener cancelListener) {
    super.showProgressDialog(cancelListener);
  }

    public static class BabyGuideIntentBuilder
        extends ActivityIntentBuilder<BabyGuideIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public BabyGuideIntentBuilder(Context context) {
            super(context, BabyGuideActivity_.class);
        }

        public BabyGuideIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), BabyGuideActivity_.class);
            fragment_ = fragment;
        }

        public BabyGuideIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BabyGuideActivity_.class);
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

        public BabyGuideIntentBuilder mac(String mac) {
            return super.extra("mac", mac);
        }

        public BabyGuideIntentBuilder subNo(int subNo) {
            // Stored as an int so that getInt in readIntentExtras reads it back.
            return super.extra("subNo", subNo);
        }

    }

    /**
     * Runs showProgressDialog of the activity on the main thread.
     */
    static final class ShowProgressTask implements Runnable {

        private final BabyGuideActivity_ activity;
        private final DialogInterface.OnCancelListener cancelListener;

        ShowProgressTask(BabyGuideActivity_ activity, DialogInterface.OnCancelListener cancelListener) {
            this.activity = activity;
            this.cancelListener = cancelListener;
        }

        @Override
        public void run() {
            // Goes through the static accessor to reach the base class show rather than the
            // posting override.
            BabyGuideActivity_.callSuperShowProgressDialog(activity, cancelListener);
        }
    }

    /**
     * Runs dismissProgressDialog of the activity on the main thread.
     */
    static final class BabyGuideDismissRunnable implements Runnable {

        private final BabyGuideActivity_ activity;

        BabyGuideDismissRunnable(BabyGuideActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            BabyGuideActivity_.callSuperDismissProgressDialog(activity);
        }
    }

    /**
     * Runs confirm when R.id.button_ok is clicked.
     */
    static final class BabyGuideOkListener implements View.OnClickListener {

        private final BabyGuideActivity_ owner;

        BabyGuideOkListener(BabyGuideActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.confirm();
        }
    }

}
