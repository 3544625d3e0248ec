/*
 * Wires BabyHeathMonitorActivity at runtime. onCreate injects the device manager and the
 * environment reader, then inflates activity_baby_health. The view callback binds the thirteen
 * views by id, attaches the ok layout and the back icon to their handlers, and runs refreshScore.
 * Dialog calls are rerouted through a main-looper handler, and the nested builder starts the
 * screen with no extras.
 */
package com.galdarix.uhome.starbox.device.starbox;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BabyHeathMonitorActivity_ extends BabyHeathMonitorActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

  /**
   * Holds this screen's view listeners and is the target of the registration in init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Main-looper handler that runs the posted progress dialog tasks on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  public static BabyHeathMonitorIntentBuilder intent(Fragment fragment) {
    return new BabyHeathMonitorIntentBuilder(fragment);
  }

  public static BabyHeathMonitorIntentBuilder intent(Context context) {
    return new BabyHeathMonitorIntentBuilder(context);
  }

  public static BabyHeathMonitorIntentBuilder intent(android.support.v4.app.Fragment fragment) {
    return new BabyHeathMonitorIntentBuilder(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The global notifier is swapped only around init_ and super.onCreate, so the listener
    // registered in init_ belongs to this instance and other screens' notifiers are untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here calls the overridden setContentView, which notifies this instance and so
    // triggers onViewChanged and refreshScore.
    setContentView(R.layout.activity_baby_health);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    deviceManager = UserDeviceManager_.getInstance_(this);
    // The environment reader is taken from DeviceEnvironmentFactory; both beans are in place
    // before super.onCreate and before refreshScore reads them.
    environmentReader = DeviceEnvironmentFactory.getInstance_(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below platform level 5 a first back key press calls onBackPressed, which ends the screen
    // with result 0; the event is still handed to the base handler.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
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
    // Ids and field names differ; for example, txt_fen fills scoreUnitText and title fills
    // titleText. A cast throws ClassCastException if a view has another type, and a missing id
    // leaves its field null.
    okLayout = ((RelativeLayout) hasViews.findViewById(R.id.layout_ok));
    scoreLayout = ((RelativeLayout) hasViews.findViewById(R.id.layout_score));
    environmentImage = ((ImageView) hasViews.findViewById(R.id.img_environment));
    leftIcon = ((ImageButton) hasViews.findViewById(R.id.left_icon));
    okText = ((TextView) hasViews.findViewById(R.id.txt_ok));
    tipText = ((TextView) hasViews.findViewById(R.id.txt_tip));
    scoreText = ((TextView) hasViews.findViewById(R.id.txt_score));
    babyAgeText = ((TextView) hasViews.findViewById(R.id.baby_age));
    calculationText = ((TextView) hasViews.findViewById(R.id.txt_calculation));
    environmentText = ((TextView) hasViews.findViewById(R.id.txt_environment));
    scoreUnitText = ((TextView) hasViews.findViewById(R.id.txt_fen));
    titleText = ((TextView) hasViews.findViewById(R.id.title));
    collectionText = ((TextView) hasViews.findViewById(R.id.txt_collection));
    // Listeners are attached only to views that exist, but refreshScore below uses the bound
    // fields directly.
    if (okLayout != null) {
      okLayout.setOnClickListener(new BabyHeathOkListener(BabyHeathMonitorActivity_.this));
    }
    if (leftIcon != null) {
      leftIcon.setOnClickListener(new BabyHeathBackListener(BabyHeathMonitorActivity_.this));
    }
    // Runs after every field is bound, since it writes to titleText, the step views and the texts.
    refreshScore();
  }

  @Override
  public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
    // Posting returns at once, and the base dialog is shown when the main thread reaches the task.
    handler.post(new BabyHeathProgressRunnable(this, cancelListener));
  }

  @Override
  public void dismissProgressDialog() {
    handler.post(new BabyHeathDismissRunnable(this));
  }

  // Lets the posted runnables reach the base class dialog handling.
  static void callSuperDismissProgressDialog(BabyHeathMonitorActivity_ activity) {
    activity.superDismissProgressDialog();
  }

  static void callSuperShowProgressDialog(BabyHeathMonitorActivity_ activity, DialogInterface.OnCancelListener cancelListener) {
    activity.superShowProgressDialog(cancelListener);
  }

  private void superDismissProgressDialog() {
    // A static runnable cannot call super on the activity, so this wrapper reaches the base
    // method; calling the override would only post again.
    super.dismissProgressDialog();
  }

  private void superShowProgressDialog(DialogInterface.OnCancelListener cancelListener) {
    super.showProgressDialog(cancelListener);
  }

    public static class BabyHeathMonitorIntentBuilder
        extends ActivityIntentBuilder<BabyHeathMonitorIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public BabyHeathMonitorIntentBuilder(Context context) {
            super(context, BabyHeathMonitorActivity_.class);
        }

        public BabyHeathMonitorIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), BabyHeathMonitorActivity_.class);
            fragment_ = fragment;
        }

        public BabyHeathMonitorIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BabyHeathMonitorActivity_.class);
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
     * Runs showProgressDialog of the activity on the main thread.
     */
    static final class BabyHeathProgressRunnable implements Runnable {

        private final BabyHeathMonitorActivity_ activity;
        private final DialogInterface.OnCancelListener cancelListener;

        BabyHeathProgressRunnable(BabyHeathMonitorActivity_ activity, DialogInterface.OnCancelListener cancelListener) {
            this.activity = activity;
            this.cancelListener = cancelListener;
        }

        @Override
        public void run() {
            BabyHeathMonitorActivity_.callSuperShowProgressDialog(activity, cancelListener);
        }
    }

    /**
     * Runs dismissProgressDialog of the activity on the main thread.
     */
    static final class BabyHeathDismissRunnable implements Runnable {

        private final BabyHeathMonitorActivity_ activity;

        BabyHeathDismissRunnable(BabyHeathMonitorActivity_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            BabyHeathMonitorActivity_.callSuperDismissProgressDialog(activity);
        }
    }

    /**
     * Runs onNextClicked when R.id.layout_ok is clicked.
     */
    static final class BabyHeathOkListener implements View.OnClickListener {

        private final BabyHeathMonitorActivity_ owner;

        BabyHeathOkListener(BabyHeathMonitorActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onNextClicked();
        }
    }

    /**
     * Runs onBackClicked when R.id.left_icon is clicked.
     */
    static final class BabyHeathBackListener implements View.OnClickListener {

        private final BabyHeathMonitorActivity_ owner;

        BabyHeathBackListener(BabyHeathMonitorActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Leads to cancelAndExit, which ends the screen with result 0 from either step.
            owner.onBackClicked();
        }
    }

}
