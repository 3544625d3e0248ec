/*
 * Subclasses SleepCurveLineActivity to set up its collaborators and threads. Before the base
 * onCreate runs, it fills prefs, deviceManager and restClient and registers itself for view
 * callbacks. Setting the sleep-curve layout then binds the horizontal scroll view and the line
 * chart and calls init(). Calls to updateChart, onSaveResult and restoreSelection are re-posted to
 * the main thread, and fetchCurve and saveCurve are moved onto a background executor, so each base
 * method runs on a fixed thread whichever thread calls it. The nested builder makes the Intent
 * that starts this activity from a context or a fragment.
 */
package com.galdarix.uhome.starbox.device.starbox;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SleepCurveLineActivity_
    extends SleepCurveLineActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Only delegates to Activity; the override exists so this class can serve as the HasViews
        // that onViewChanged looks views up in.
        return super.findViewById(id);
    }

    /**
     * Receives the listener registration made in initComponents, because onCreate installs it as
     * the current notifier for that call; it fires each time a setContentView variant completes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread even when the
     * caller is a background thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, otherwise this activity would
     * register with whatever notifier is installed at the time and never get onViewChanged.
     */
    private void initComponents(Bundle savedInstanceState) {
        prefs = new SDkPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceManager = UserDeviceManager_.getInstance_(this);
        restClient = BizRestClient_.getInstance_(this);
    }

    /**
     * Each builder overload picks the fragment or context that startForResult later uses to launch
     * the activity.
     */
    public static SleepCurveLineIntentBuilder_ builder(Fragment fragment) {
        return new SleepCurveLineIntentBuilder_(fragment);
    }

    public static SleepCurveLineIntentBuilder_ builder(android.support.v4.app.Fragment supportFragment) {
        return new SleepCurveLineIntentBuilder_(supportFragment);
    }

    public static SleepCurveLineIntentBuilder_ builder(Context context) {
        return new SleepCurveLineIntentBuilder_(context);
    }

    @Override
    public void updateChart(final List<String> xVals, final List<Integer> values, final List<Integer> previewValues, final List<Integer> steamValues, final List<String> wvalues) {
        // The call is posted even from the main thread, so the base method runs later, after the
        // current message; the lists are captured by reference, so changes made to them before
        // then are seen.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SleepCurveLineActivity_.super.updateChart(xVals, values, previewValues, steamValues, wvalues);
            }

        });
    }

    @Override
    public void onSaveResult(final boolean successful) {
        // Same main-thread hop as updateChart; the result flag is captured when the call is made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SleepCurveLineActivity_.super.onSaveResult(successful);
            }

        });
    }

    @Override
    public void restoreSelection(final boolean isOK) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SleepCurveLineActivity_.super.restoreSelection(isOK);
            }

        });
    }

    @Override
    public void fetchCurve() {
        // The base fetchCurve runs on the executor's thread instead of the caller's, so this
        // method returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                SleepCurveLineActivity_.super.fetchCurve();
            }

        });
    }

    @Override
    public void saveCurve() {
        // Like fetchCurve, the base saveCurve is handed to the background executor and this call
        // does not wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                SleepCurveLineActivity_.super.saveCurve();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside initComponents lands there;
        // the previous notifier is put back right after the base onCreate, leaving other
        // components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initComponents(savedInstanceState);
        // Runs after initComponents, so the base onCreate already sees prefs, deviceManager and
        // restClient set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which leads to onViewChanged binding the
        // views and calling init().
        setContentView(R.layout.activity_sleep_curve_line);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only platforms older than Eclair need this manual routing of the back key to
        // onBackPressed; newer ones do it in the framework.
        if (SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((HorizontalScrollView) hasViews.findViewById(R.id.hScrollView));
        chart = ((LineChart) hasViews.findViewById(R.id.mChart));
        // Called after both view fields are assigned, so init() can use scrollView and chart.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies after the content is in place, so onViewChanged,
        // and therefore init(), runs again on each call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class SleepCurveLineIntentBuilder_
        extends ActivityIntentBuilder<SleepCurveLineIntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the constructor that took a fragment;
         * startForResult checks them in that order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public SleepCurveLineIntentBuilder_(Context context) {
            super(context, SleepCurveLineActivity_.class);
        }

        public SleepCurveLineIntentBuilder_(android.app.Fragment fragment) {
            // The fragment must already be attached, because its activity is used as the context
            // for the Intent.
            super(fragment.getActivity(), SleepCurveLineActivity_.class);
            fragment_ = fragment;
        }

        public SleepCurveLineIntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SleepCurveLineActivity_.class);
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
