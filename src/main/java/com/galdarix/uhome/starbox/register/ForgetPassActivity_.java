/*
 * Subclass of ForgetPassActivity that binds its views, click handlers and REST client, and moves
 * selected calls onto the right thread. In onCreate, init_ registers this class with its own
 * OnViewChangedNotifier and sets the REST client before the superclass onCreate runs. The later
 * setContentView call fires that notifier, so onViewChanged can bind fields and listeners and then
 * call init(). Progress-dialog calls are posted to the main thread, and the password-reset and
 * verify-code calls run on BackgroundExecutor. IntentBuilder_ builds the Intent that opens this
 * activity from a Context or either kind of Fragment.
 */
package com.galdarix.uhome.starbox.register;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPassActivity_
  extends ForgetPassActivity
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Delegates to Activity.findViewById; onViewChanged looks up every view through this method
     * via the HasViews interface.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Belongs to this activity, and only listeners registered while it is the current notifier are
   * called when setContentView runs.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Tied to the main looper, so runnables posted here run on the UI thread whichever thread posts
   * them.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  /**
   * registerOnViewChangedListener adds this activity to whichever notifier is current, so this
   * must run while onCreate has onViewChangedNotifier_ swapped in.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

    commonRestClient = CommonRestClient_.getInstance_(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned by OnViewChangedNotifier.replaceNotifier is passed back to it once super.onCreate returns, so the swap
    // covers only init_ and the superclass onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so commonRestClient is already set when the superclass onCreate
    // executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the notifier is restored; the override below still notifies
    // onViewChangedNotifier_, because it uses the field directly.
    setContentView(R.layout.activity_forget_pass);
  }

  /**
   * Each setContentView variant notifies only after super has set the content, so onViewChanged
   * finds the new views.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  /**
   * Keeps a reference to the fragment it was built from, so that startForResult can return the
   * result to that fragment and not just to its activity.
   */
  public static class IntentBuilder_
      extends org.androidannotations.api.builder.ActivityIntentBuilder<ForgetPassActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;
    private android.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, ForgetPassActivity_.class);
    }

    /**
     * The context comes from fragment.getActivity(), so the fragment must already be attached when
     * the builder is created.
     */
    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), ForgetPassActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ForgetPassActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else if (fragment_!= null) {
        // The overloads that take an options Bundle are used only from SDK 16 on; on older
        // versions lastOptions is ignored.
        if (Build.VERSION.SDK_INT >= 16) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          fragment_.startActivityForResult(intent, requestCode);
        }
      } else if (context instanceof Activity) {
        Activity activity = ((Activity) context);
        if (Build.VERSION.SDK_INT >= 16) {
          activity.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          activity.startActivityForResult(intent, requestCode);
        }
      } else {
        if (Build.VERSION.SDK_INT >= 16) {
          context.startActivity(intent, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // onBackPressed fires only on a first, non-repeated back event, and only while SdkVersionHelper.getSdkInt() is
        // below 5. super.onKeyDown still runs for every key.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(event.getRepeatCount() == 0)) {
          this.onBackPressed();
        }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Binds each field by view id. A listener is attached only when its view is found, so a layout
   * without one of these ids leaves that field null and gets no handler. The eye checkbox is held
   * only in a local variable, since its listener is all it needs.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    textviewSendVerifyCode = ((TextView) hasViews.findViewById(R.id.send_verify_code));
    textViewCommit = ((TextView) hasViews.findViewById(R.id.id_commit));
    userName = ((EditText) hasViews.findViewById(R.id.username));
    mLeftButton = ((ImageButton) hasViews.findViewById(R.id.left_icon));
    editTextVerifyCode = ((EditText) hasViews.findViewById(R.id.id_verify_code));
    phoneDelete = ((ImageView) hasViews.findViewById(R.id.phoneDelete));
    passDelete = ((ImageView) hasViews.findViewById(R.id.passDelete));
    codeDelete = ((ImageView) hasViews.findViewById(R.id.codeDelete));
    mTitleTextView = ((TextView) hasViews.findViewById(R.id.title));
    editTextPassword = ((EditText) hasViews.findViewById(R.id.password));
    if (textViewCommit != null) {
      textViewCommit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          commit();
        }
      }
      );
    }
    if (textviewSendVerifyCode != null) {
      textviewSendVerifyCode.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          sendCode();
        }
      }
      );
    }
    if (mLeftButton != null) {
      mLeftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          exit();
        }
      }
      );
    }
    CompoundButton checkboxEye = ((CompoundButton) hasViews.findViewById(R.id.checkbox_eye));
    if (checkboxEye != null) {
      checkboxEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          showHidePass(isChecked);
        }
      }
      );
    }
    // Runs last, so init() can use every bound field and listener set above.
    init();
  }

  /**
   * Posted to the main handler so callers on background threads can show the dialog; the call
   * returns before the dialog appears.
   */
  @Override
  public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener, final String msg) {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        ForgetPassActivity_.super.showProgressDialog(cancelListener, msg);
      }
    }
    );
  }

  @Override
  public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        ForgetPassActivity_.super.showProgressDialog(cancelListener);
      }
    }
    );
  }

  /**
   * Uses the same main-thread queue as the show calls, so a dismiss posted after a show runs after
   * it.
   */
  @Override
  public void dismissProgressDialog() {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        ForgetPassActivity_.super.dismissProgressDialog();
      }
    }
    );
  }

  /**
   * The superclass call runs inside the task given to BackgroundExecutor.execute, not on the caller's stack. A
   * Throwable goes to the default uncaught exception handler instead of back to the caller.
   */
  @Override
  public void doResetPassword(final String loginId, final String uvc, final String newPwd, final String ip, final String userAgent) {
    // Returns as soon as the task is queued, so the caller gets neither the reset's result nor its
    // exception; the parameters are final so that the task can capture them.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "")        {

          @Override
          public void execute() {
            try {
              ForgetPassActivity_.super.doResetPassword(loginId, uvc, newPwd, ip, userAgent);
            } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
          }

        }
    );
  }

  /**
   * Uses the same background hand-off as doResetPassword: the superclass getVerifyCode runs on
   * BackgroundExecutor, and any Throwable goes to the default uncaught exception handler.
   */
  @Override
  public void getVerifyCode() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("base_task_id", 0, "")        {

          @Override
          public void execute() {
            try {
              ForgetPassActivity_.super.getVerifyCode();
            } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
          }

        }
    );
  }

}
