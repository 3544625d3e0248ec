package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the intent for MoreActivity_ and starts it from the host passed in.
 */
public class MoreActivity_$IntentBuilder_ extends
		ActivityIntentBuilder<MoreActivity_$IntentBuilder_> {

	private Fragment fragment_;
	private android.support.v4.app.Fragment fragmentSupport_;

	public MoreActivity_$IntentBuilder_(Context context) {
		super(context, MoreActivity_.class);
	}

	public MoreActivity_$IntentBuilder_(Fragment fragment) {
		super(fragment.getActivity(), MoreActivity_.class);
		fragment_ = fragment;
	}

	public MoreActivity_$IntentBuilder_(
			android.support.v4.app.Fragment fragment) {
		super(fragment.getActivity(), MoreActivity_.class);
		fragmentSupport_ = fragment;
	}

	@Override
	public void startForResult(int requestCode) {
		// A support fragment wins, then a framework fragment, then an Activity context. Only these
		// can deliver a result.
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
			// A non-Activity Context has no result channel, so requestCode is ignored. Options are
			// passed only from JELLY_BEAN on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				context.startActivity(intent, lastOptions);
			} else {
				context.startActivity(intent);
			}
		}
	}
}
