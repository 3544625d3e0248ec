/*
 * Generated singleton holder for FreshAirOperation. On the first call, getInstance_ builds one
 * instance from the application context and wires mControlManager in init_; every later call
 * returns that same object.
 */
package com.galdarix.starbox.lib.uhomelib.udev.bizac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreshAirOperation_ extends FreshAirOperation {

	private Context context_;

	private static FreshAirOperation_ instance_;

	private FreshAirOperation_(Context context) {
		context_ = context;
	}

	public static FreshAirOperation_ getInstance_(Context context) {
		if (instance_ == null) {
			// The current notifier is saved and restored after init_, so the global notifier is
			// unchanged when the call returns.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new FreshAirOperation_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		mControlManager = uPlusManager_.getInstance_(context_);
	}

}
