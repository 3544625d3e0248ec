package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.uPlusManager_;

import org.androidannotations.api.f.c;

public final class CNOperation_
  extends CNOperation
{
  /**
   * Created once on first call and reused afterwards.
   */
  private static CNOperation_ instance_;
  private Context context_;

  private CNOperation_(Context context)
  {
    context_ = context;
  }

  public static CNOperation_ getInstance_(Context context)
  {
    if (instance_ == null)
    {
      // The value returned by c.a is restored once init_ has run.
      c previous = c.a((c) null);
      // The application context keeps the singleton from holding a shorter-lived context.
      instance_ = new CNOperation_(context.getApplicationContext());
      instance_.init_();
      c.a(previous);
    }
    return instance_;
  }

  private void init_()
  {
    mControlManager = uPlusManager_.getInstance_(context_);
  }
}
