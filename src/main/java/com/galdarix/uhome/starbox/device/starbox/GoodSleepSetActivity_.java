/*
 * Binds GoodSleepSetActivity to its layout, shared instances and threads at runtime. onCreate
 * makes this activity's notifier current around the field setup and super.onCreate, then sets the
 * layout. Setting the layout fires onViewChanged, which binds the views and click handlers and
 * only then calls initViews. The result handler is moved to the main thread, and the data request
 * to a background executor. A nested builder starts the screen from a context or either kind of
 * fragment.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.uhome.starbox.main.activity.GoodSleepScrollView;
import com.galdarix.uhome.starbox.main.activity.OpManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodSleepSetActivity_ extends GoodSleepSetActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

	/**
	 * Notifier that initFields registers this activity with and that every setContentView form
	 * fires.
	 */
	private final OnViewChangedNotifier	viewChangeNotifier	= new OnViewChangedNotifier();
	/**
	 * Handler on the main looper, used to bring onSetResult onto the UI thread.
	 */
	private Handler						mainHandler			= new Handler(Looper.getMainLooper());

	public static GoodSleepSetActivityBuilder intent(Context context) {
		return new GoodSleepSetActivityBuilder(context);
	}

	public static GoodSleepSetActivityBuilder intent(Fragment fragment) {
		return new GoodSleepSetActivityBuilder(fragment);
	}

	public static GoodSleepSetActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
		return new GoodSleepSetActivityBuilder(supportFragment);
	}

	private void initFields(Bundle savedInstanceState) {
		prefs = new SDkPref_(this);
		// Registers with whichever notifier is current, which onCreate has just made
		// viewChangeNotifier.
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		sleepService = OpManager_.getInstance_(this);
		deviceManager = UserDeviceManager_.getInstance_(this);
		deviceHelper = DeviceEnvironmentFactory.getInstance_(this);
	}

	@Override
	public void onSetResult(final int ret) {
		// Posting makes the point restore, the chart redraw and the dialog dismissal run on the
		// main thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				GoodSleepSetActivity_.super.onSetResult(ret);
			}
		});
	}

	@Override
	public void loadSleepData() {
		// Runs the device request off the UI thread through BackgroundExecutor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				GoodSleepSetActivity_.super.loadSleepData();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
		initFields(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The previous notifier is restored after super.onCreate, so only this activity's
		// registration lands in viewChangeNotifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires onViewChanged, so the injected fields must already be in place,
		// as initFields ensures.
		setContentView(R.layout.activity_good_sleep_set);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below platform level 5 onBackPressed is not dispatched for the back key, so the first
		// press calls it here before the default key handling.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event
				.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		timeView = ((TextView) hasViews.findViewById(R.id.txt_now_time));
		chart = ((LineChart) hasViews.findViewById(R.id.mChart));
		scrollView = ((GoodSleepScrollView) hasViews.findViewById(R.id.hScrollView));
		{
			View view = hasViews.findViewById(R.id.btn_sleep_back);
			// Click listeners are attached only when the button exists in the layout.
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackClick();
					}
				});
			}
		}
		{
			View view = hasViews.findViewById(R.id.btn_ok);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						onOkClick();
					}
				});
			}
		}
		// initViews runs last, so the chart, scroll view and time label are bound before it uses
		// them.
		initViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView form notifies listeners, so any way of setting the layout binds the
		// views.
		viewChangeNotifier.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangeNotifier.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangeNotifier.notifyViewChanged((HasViews) this);
	}

    public static class GoodSleepSetActivityBuilder
        extends ActivityIntentBuilder<GoodSleepSetActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public GoodSleepSetActivityBuilder(Context context) {
            super(context, GoodSleepSetActivity_.class);
        }

        public GoodSleepSetActivityBuilder(android.app.Fragment fragment) {
            // Fragment constructors use the fragment's activity as the context and keep the
            // fragment so that a result returns to it.
            super(fragment.getActivity(), GoodSleepSetActivity_.class);
            fragment_ = fragment;
        }

        public GoodSleepSetActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GoodSleepSetActivity_.class);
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

}
