/*
 * Subclass of IntellCurveFirstActivity that injects the StarBox operation and the mac and subNo
 * extras, binds the chart views and wires the confirm button. It also offers a builder that starts
 * it. onCreate makes this instance's notifier current, injects before the parent onCreate,
 * restores the notifier, then sets the layout. Each setContentView fires the notifier, which calls
 * onViewChanged to bind mChart and hScrollView, attach the btn_ok listener and run setUpChart. The
 * builder writes the same mac and subNo keys that injectExtras reads.
 */
package com.galdarix.uhome.starbox.device.starbox;

import org.androidannotations.api.builder.ActivityIntentBuilder;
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

public final class IntellCurveFirstActivity_
  extends IntellCurveFirstActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Lets onViewChanged find views through this activity as a HasViews.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
  /**
   * Keys shared by injectExtras and the builder's mac and subNo methods.
   */
  public static final String EXTRA_MAC = "mac";
  public static final String EXTRA_SUB_NO = "subNo";
  /**
   * Fired by every setContentView variant below.
   */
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
  
  /**
   * Runs before super.onCreate, so operation, mac and subNo are set before any parent code runs.
   */
  private void injectServices(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    operation = StarBoxOperation_.getInstance_(this);
    injectExtras();
  }
  
  private void injectExtras()
  {
    // Only present keys are copied; on a first creation without a subNo extra, subNo keeps its int
    // default of 0, and mac stays null without a mac extra.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("subNo")) {
        subNo = extras.getInt("subNo");
      }
      if (extras.containsKey("mac")) {
        mac = extras.getString("mac");
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping notifiers here makes the registration in injectServices attach to changeNotifier
    // only.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier);
    injectServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires changeNotifier, which binds the views and draws the chart.
    setContentView(R.layout.activity_first_curve_line);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // setUpChart uses chart right after this, so the layout must contain mChart.
    chart = ((LineChart)hasViews.findViewById(R.id.mChart));
    scrollView = ((HorizontalScrollView)hasViews.findViewById(R.id.hScrollView));
    View view = hasViews.findViewById(R.id.btn_ok);
    if (view != null) {
      // The confirm listener is attached only when btn_ok exists in the layout.
      view.setOnClickListener(new IntellCurveFirstConfirmClickListener(this));
    }
    setUpChart();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    // Every content change re-binds the views and re-runs setUpChart, which reloads the font and
    // rebuilds the chart data.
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
    // A replacement intent re-reads mac and subNo, so a later confirm targets the new device.
    injectExtras();
  }

    /**
     * Runs confirmSmartMode when R.id.btn_ok is clicked.
     */
    static final class IntellCurveFirstConfirmClickListener implements View.OnClickListener {

        /**
         * Holds the activity so that a click runs its confirmSmartMode.
         */
        private final IntellCurveFirstActivity_ owner;

        IntellCurveFirstConfirmClickListener(IntellCurveFirstActivity_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.confirmSmartMode();
        }
    }

    public static class IntellCurveFirstActivityBuilder
        extends ActivityIntentBuilder<IntellCurveFirstActivityBuilder>
    {

        /**
         * Each constructor sets at most one of these, and startForResult checks them in order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntellCurveFirstActivityBuilder(Context context) {
            super(context, IntellCurveFirstActivity_.class);
        }

        public IntellCurveFirstActivityBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), IntellCurveFirstActivity_.class);
            fragment_ = fragment;
        }

        public IntellCurveFirstActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IntellCurveFirstActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // No options bundle is passed on this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * subNo and mac write the keys that injectExtras reads back.
         */
        public IntellCurveFirstActivityBuilder subNo(int subNo) {
            return super.extra("subNo", subNo);
        }

        public IntellCurveFirstActivityBuilder mac(String mac) {
            return super.extra("mac", mac);
        }

    }

}
