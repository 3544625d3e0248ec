/*
 * Subclass of MoreActivity that supplies its preferences and REST client, binds its views and
 * click handlers, and builds intents to launch it. onCreate installs its own OnViewChangedNotifier
 * around the base onCreate, so init_ can register this activity and fill libPref and restClient.
 * It then sets the layout. Each setContentView overload notifies listeners, and onViewChanged
 * looks up the views, attaches click listeners to those present and finally calls init. onKeyDown
 * maps the back key to onBackPressed on platforms below API 5.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreActivity_ extends MoreActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ must run while this notifier is current, so the listener registration lands on it.
		// The previous notifier is restored after the base onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_more);
	}

	private void init_(Bundle savedInstanceState) {
		// Filled before any setContentView call, so init can already read preferences when
		// onViewChanged calls it.
		libPref = new SDkPref_(this);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		restClient = CommonRestClient_.getInstance_(this);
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
		// These fields are assigned before init runs, because init writes to title, versionInfo
		// and currentUser.
		title = ((TextView) hasViews.findViewById(R.id.title));
		currentUser = ((TextView) hasViews
				.findViewById(R.id.tv_more_current_user));
		back = ((ImageButton) hasViews
				.findViewById(R.id.left_icon));
		versionInfo = ((TextView) hasViews
				.findViewById(R.id.tv_more_is_update));
		View logoutLayout = hasViews
				.findViewById(R.id.id_more_logout_layout);
		// A view missing from the layout simply gets no listener, with no error.
		if (logoutLayout != null) {
			logoutLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					MoreActivity_.this.showLogoutDialog();
				}
			});
		}
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					MoreActivity_.this.exit();
				}
			});
		}
		View updateLayout = hasViews
				.findViewById(R.id.id_more_software_edition_update_layout);
		if (updateLayout != null) {
			updateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					MoreActivity_.this.checkAppVersion();
				}
			});
		}
		View questionsLayout = hasViews
				.findViewById(R.id.id_more_questions_layout);
		if (questionsLayout != null) {
			questionsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					MoreActivity_.this.moreQuestion();
				}
			});
		}
		View aboutUsLayout = hasViews
				.findViewById(R.id.id_more_about_us_layout);
		if (aboutUsLayout != null) {
			aboutUsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					MoreActivity_.this.aboutUs();
				}
			});
		}
		// Runs last, after every field and click listener is bound. A later setContentView call
		// would run it again.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBackPressed exists only from API 5, so older platforms route back here. For example,
		// on SDK 4 the first press, with repeat count 0, calls onBackPressed, and held-key repeats
		// are ignored. super.onKeyDown runs in every case.
		if ((SdkVersionHelper.getSdkInt() < 5) && ((keyCode == KeyEvent.KEYCODE_BACK))) {
			if (event.getRepeatCount() == 0) {
				MoreActivity_.this.onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the launch intent for MoreActivity_ and remembers which fragment, if any, made the
	 * request.
	 */
	public static class IntentBuilder_ extends
			ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, MoreActivity_.class);
		}

		/**
		 * Uses the fragment's host activity as the context and keeps the fragment so that a result
		 * returns to it.
		 */
		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), MoreActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(
				android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), MoreActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public void startForResult(int requestCode) {
			// Tries the support fragment, then the platform fragment, then an Activity context. A
			// plain Context can only start the activity without a result, so requestCode is
			// dropped there.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					fragment_
							.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					fragment_.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
						lastOptions);
			} else {
				// The startActivity overload that takes options exists only from Jelly Bean, so
				// older versions launch without lastOptions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					context.startActivity(intent, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
		}
	}
}
