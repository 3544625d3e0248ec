/*
 * Lazily creates the single CNOperation_ instance on the application context and sets its
 * mControlManager to the uPlusManager_ singleton before the instance is returned.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CNOperation_ extends CNOperation {
  private Context context_;

  private CNOperation_(Context context) {
    context_ = context;
  }

  public static CNOperation_ getInstance_(Context context) {
    if (instance_ == null) {
      // The current view-change notifier is set aside while the instance is built and restored
      // afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new CNOperation_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static CNOperation_ instance_;

  private void init_() {
    mControlManager = uPlusManager_.getInstance_(context_);
  }
}
