/*
 * Subclass of ForumActivity that binds its WebView, runs init once the layout is set, and builds
 * intents to launch it. onCreate installs its own OnViewChangedNotifier while the base onCreate
 * runs, so that init_ registers this activity as a listener. It then restores the previous
 * notifier and sets the layout. Each setContentView overload notifies listeners, and onViewChanged
 * looks up the WebView and calls init. The progress-dialog overrides post the base call to a
 * main-looper Handler, so the call runs on the UI thread whatever thread makes it.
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
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumActivity_ extends ForumActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private Handler handler_ = new Handler(Looper
			.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener attaches to whichever notifier is current, so this
		// activity's notifier is installed first and the previous one is put back once
		// registration is done.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after the base onCreate fires notifyViewChanged, which leads through
		// onViewChanged to init, so views are bound only after base setup.
		setContentView(R.layout.activity_forum);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(final View view,
			final ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void onViewChanged(
			HasViews hasViews) {
		// init dereferences webView at once, so the layout must contain id_web_content.
		webView = ((WebView) hasViews
				.findViewById(R.id.id_web_content));
		// Runs on every setContentView call, so a second call would run init again and show
		// another dialog.
		init();
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(
			android.support.v4.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public void dismissProgressDialog() {
		// Posting defers the call to the main thread's queue, so it runs after the current message
		// rather than immediately.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumActivity_.super.dismissProgressDialog();
			}
		});
	}

	@Override
	public void showProgressDialog(final DialogInterface.OnCancelListener listener) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumActivity_.super.showProgressDialog(listener);
			}
		});
	}

	/**
	 * Remembers which fragment, if any, started the launch so that startForResult can route the
	 * result back to it.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ForumActivity_.class);
		}

		/**
		 * Uses the fragment's host activity as the context and keeps the fragment for result
		 * delivery.
		 */
		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ForumActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ForumActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// Checks the support fragment first, then the platform fragment, then an Activity
			// context, and last a plain Context. With a non-Activity context on API 16 or above,
			// context.startActivity(intent, lastOptions) runs and requestCode is dropped, because
			// only an activity or fragment can receive a result.
			if (fragmentSupport_!= null) {fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
				// The platform Fragment overload that takes options exists only from Jelly Bean,
				// so older versions lose lastOptions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					fragment_.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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
