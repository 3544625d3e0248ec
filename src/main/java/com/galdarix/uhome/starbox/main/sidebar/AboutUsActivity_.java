/*
 * Extends AboutUsActivity to connect its views. onCreate registers this object with the
 * view-change notifier and then inflates the about-us layout. Any of the three setContentView
 * overloads then triggers onViewChanged, which fills the title, weixin and version text views,
 * binds the exit click and calls init(). Progress dialog calls are queued on a main-thread
 * Handler, and IntentBuilder_ launches this screen from a context or from either kind of fragment.
 */
package com.galdarix.uhome.starbox.main.sidebar;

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

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutUsActivity_ extends AboutUsActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Every dialog call is posted to this main-looper handler, so the calls run on the UI thread
     * in the order they were made.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and super.onCreate run, this instance's notifier is the one the static
        // registration uses. Restoring the previous notifier keeps later-built objects from
        // registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after super.onCreate, so the view lookups and init() happen only once
        // the superclass is ready.
        setContentView(R.layout.activity_about_us);
    }

    private void init_(Bundle savedInstanceState) {
        // Only the registration is needed here; unlike other screens, no injected fields are
        // filled before super.onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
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
        // The manual back routing applies only to SDK levels below 5 and only to a non-repeated
        // press. super.onKeyDown still receives the event afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A view absent from the layout leaves its field null; init() must cope with that.
        title = (TextView) hasViews.findViewById(R.id.title);
        weixin = (TextView) hasViews.findViewById(R.id.id_weixin);
        version = (TextView) hasViews.findViewById(R.id.id_app_version);
        // If id_exit is missing, no listener is bound and exit() is never reachable from a click.
        View view_left = hasViews.findViewById(R.id.id_exit);
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AboutUsActivity_.this.exit();
                }
            });
        }
        // init() runs after all lookups and the exit binding, so it can rely on them.
        init();
    }

	@Override
	public void dismissProgressDialog() {
		// The dismiss is deferred even when called on the main thread, so it runs after any show
		// posted earlier.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				AboutUsActivity_.super.dismissProgressDialog();
			}
		});
	}

    @Override
	public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener, final String content) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				AboutUsActivity_.super.showProgressDialog(cancelListener, content);
			}
		});
	}

	@Override
	public void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				AboutUsActivity_.super.showProgressDialog(cancelListener);
			}
		});
	}

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutUsActivity_.class);
        }

        /**
         * Both fragment constructors take the context from getActivity(), so a detached fragment
         * yields no usable context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AboutUsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutUsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
		public void startForResult(int requestCode) {
            // The support fragment wins if set; otherwise the framework fragment; otherwise the
            // context. lastOptions is used only from JELLY_BEAN on, and never on the support
            // fragment path.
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
                        // With a context that is not an Activity, requestCode is ignored and a
                        // plain start is made.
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

    @Override
    public View findViewById(int id) {
        // Exposed publicly to meet HasViews; onViewChanged performs all lookups through it.
        return super.findViewById(id);
    }

}
