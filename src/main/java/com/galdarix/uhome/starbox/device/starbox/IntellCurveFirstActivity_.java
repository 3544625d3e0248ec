package com.galdarix.uhome.starbox.device.starbox;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the chart views, the operation bean and the mac and subNo extras into
 * IntellCurveFirstActivity.
 */
public final class IntellCurveFirstActivity_
  extends IntellCurveFirstActivity
  implements HasViews, OnViewChangedListener
{
  public static final String EXTRA_MAC = "mac";
  public static final String EXTRA_SUB_NO = "subNo";
  private final OnViewChangedNotifier changeNotifier = new OnViewChangedNotifier();
  
  public static IntellCurveFirstActivityBuilder newBuilder(Fragment fragment)
  {
    return new IntellCurveFirstActivityBuilder(fragment);
  }
  
  public static IntellCurveFirstActivityBuilder newBuilder(Context context)
  {
    return new IntellCurveFirstActivityBuilder(context);
  }
  
  public static IntellCurveFirstActivityBuilder newBuilder(android.support.v4.app.Fragment fragment)
  {
    return new IntellCurveFirstActivityBuilder(fragment);
  }
  
  private void injectServices(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    operation = StarBoxOperation_.getInstance_(this);
    injectExtras();
  }
  
  private void injectExtras()
  {
    // Extras only overwrite a field when their key is present. Otherwise mac and subNo keep their
    // current values.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("subNo")) {
        subNo = extras.getString("subNo");
      }
      if (extras.containsKey("mac")) {
        mac = extras.getString("mac");
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The listener is registered while this activity's notifier is installed. The previous one is
    // back in place before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier);
    injectServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_first_curve_line);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    chart = ((LineChart)hasViews.findViewById(R.id.mChart));
    scrollView = ((HorizontalScrollView)hasViews.findViewById(R.id.hScrollView));
    View view = hasViews.findViewById(R.id.btn_ok);
    if (view != null) {
      view.setOnClickListener(new IntellCurveFirstConfirmClickListener(this));
    }
    // setUpChart dereferences chart, so the layout must contain mChart. This runs again on every
    // setContentView call.
    setUpChart();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    changeNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    changeNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    changeNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Re-reads extras so a later confirm uses the new intent's mac and subNo.
    injectExtras();
  }
}
