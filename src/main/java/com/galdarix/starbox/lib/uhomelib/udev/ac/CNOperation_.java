/*
 * Supplies the singleton: getInstance_ builds one instance from the application context, and init_
 * fills mControlManager before the instance is returned.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CNOperation_
  extends CNOperation
{
  private static CNOperation_ instance_;
  private Context context_;

  private CNOperation_(Context context)
  {
    context_ = context;
  }

  /**
   * Only the first call creates the instance; later calls ignore their context and return the same
   * object.
   */
  public static CNOperation_ getInstance_(Context context)
  {
    if (instance_ == null)
    {
      // The value returned by OnViewChangedNotifier.replaceNotifier is restored once init_ has run.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new CNOperation_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_()
  {
    // Must run before any CNOperation method that dereferences the manager.
    mControlManager = uPlusManager_.getInstance_(context_);
  }
}
