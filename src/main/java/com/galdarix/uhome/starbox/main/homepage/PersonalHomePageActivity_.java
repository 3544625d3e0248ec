/*
 * Extends PersonalHomePageActivity with the wiring its fields and callbacks need. onCreate fills
 * the preference and manager fields and registers this object for view callbacks, then inflates
 * the personal home page layout. Each setContentView overload fires the notifier, so onViewChanged
 * looks up the title and phone text views, binds the back and logout clicks, and calls init(). The
 * progress dialog methods are moved onto the main thread through one shared Handler, and
 * IntentBuilder_ chooses how to launch this screen from a context or from either kind of fragment.
 */
package com.galdarix.uhome.starbox.main.homepage;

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
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalHomePageActivity_ extends PersonalHomePageActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Public so the class meets HasViews; onViewChanged looks up every view through this method.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so dialog calls posted here run on the UI thread no matter which
     * thread made them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class-wide notifier is swapped for this instance's one while init_ and
        // super.onCreate run, so the registration in init_ lands on onViewChangedNotifier_. The
        // previous notifier is restored afterwards, so objects created later are not attached to
        // this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here, after super.onCreate, means onViewChanged and init() run only once the
        // superclass is set up and the fields from init_ are filled.
        setContentView(R.layout.activity_personal_home_page);
    }

    private void init_(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so the superclass's onCreate can already use
        // them.
        libPref = new SDkPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        userDeviceManager = UserDeviceManager_.getInstance_(this);
        sceneManager = SceneManager_.getInstance_(this);
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(this);
    }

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
     * Each entry point returns a builder aimed at PersonalHomePageActivity_, so a launch reaches
     * this wiring and not the bare superclass.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the platform does not dispatch onBackPressed, so a first, non-repeated
        // back press is routed there by hand. The key event still goes to super in every case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Runs after every setContentView. Views missing from the layout leave null fields, and
        // the click bindings below are skipped for a missing view rather than failing.
        title = (TextView) hasViews.findViewById(R.id.title);
        textview_phone = (TextView) hasViews.findViewById(R.id.textview_phone);
        View view_left = hasViews.findViewById(R.id.toolbar_back);
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PersonalHomePageActivity_.this.onClickBack(view);
                }
            });
        }
        View view_right = hasViews.findViewById(R.id.logout_func);
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PersonalHomePageActivity_.this.logout();
                }
            });
        }
        // Called last so init() sees the looked-up views and the bound listeners.
        init();
    }

	@Override
	public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener, final String content) {
		// Posting defers the superclass call even on the main thread. A show followed by a dismiss
		// therefore keeps its order on the single queue.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				PersonalHomePageActivity_.super.showProgressDialog(cancelListener, content);
			}
		});
	}

	@Override
	public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				PersonalHomePageActivity_.super.showProgressDialog(cancelListener);
			}
		});
	}
	
	@Override
	public void dismissProgressDialog() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				PersonalHomePageActivity_.super.dismissProgressDialog();
			}
		});
	}

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalHomePageActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), so the fragment must be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonalHomePageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalHomePageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
		public void startForResult(int requestCode) {
            // Order of choice is the support fragment, then the framework fragment, then the
            // context. For example, a builder made from a plain Activity with requestCode 7 ends
            // at activity.startActivityForResult(intent, 7, lastOptions) on JELLY_BEAN or later.
            // The support fragment path never passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A context that is not an Activity cannot get a result back, so
                        // requestCode is dropped and the screen is simply started.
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
