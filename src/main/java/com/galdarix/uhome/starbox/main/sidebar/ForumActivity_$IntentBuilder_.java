package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the intent for ForumActivity_ and starts it from the host it was created with.
 */
public class ForumActivity_$IntentBuilder_ extends ActivityIntentBuilder<ForumActivity_$IntentBuilder_> {

	private Fragment fragment_;
	private android.support.v4.app.Fragment fragmentSupport_;

	public ForumActivity_$IntentBuilder_(Context context) {
		super(context, ForumActivity_.class);
	}

	public ForumActivity_$IntentBuilder_(Fragment fragment) {
		super(fragment.getActivity(), ForumActivity_.class);
		fragment_ = fragment;
	}

	public ForumActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
		super(fragment.getActivity(), ForumActivity_.class);
		fragmentSupport_ = fragment;
	}

	@Override
	public void startForResult(int requestCode) {
		// A support fragment is tried first, then a framework fragment, then an Activity context.
		// Only these hosts receive the result.
		if (fragmentSupport_!= null) {fragmentSupport_.startActivityForResult(intent, requestCode);
		} else if (fragment_ != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				fragment_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				fragment_.startActivityForResult(intent, requestCode);
			}
		} else if (context instanceof Activity) {
			ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
		} else {
			// A plain Context gets no result, so requestCode is dropped. Options are passed only
			// from JELLY_BEAN on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				context.startActivity(intent, lastOptions);
			} else {
				context.startActivity(intent);
			}
		}
	}
}
