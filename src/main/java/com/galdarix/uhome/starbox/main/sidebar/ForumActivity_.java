package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds ForumActivity's annotated views. It is the class actually launched, through
 * intent().
 */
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
		// While super.onCreate runs, listeners registered in init_ go to this instance's notifier.
		// The previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires onViewChanged, which binds webView and then calls init.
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
		// Runs after every setContentView, so init runs again whenever the content view is
		// replaced.
		webView = ((WebView) hasViews
				.findViewById(R.id.id_web_content));
		init();
	}

	public static ForumActivity_$IntentBuilder_ intent(Context context) {
		return new ForumActivity_$IntentBuilder_(context);
	}

	public static ForumActivity_$IntentBuilder_ intent(Fragment fragment) {
		return new ForumActivity_$IntentBuilder_(fragment);
	}

	public static ForumActivity_$IntentBuilder_ intent(
			android.support.v4.app.Fragment supportFragment) {
		return new ForumActivity_$IntentBuilder_(supportFragment);
	}

	@Override
	public void dismissProgressDialog() {
		// Posted to the main looper, so callers on any thread may use these. The dialog changes
		// therefore happen after this method returns.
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

}
