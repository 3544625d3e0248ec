/*
 * Shows a 24-point curve for the current device as a line chart and lets the user drag one of its
 * points to a new value, which is then written back through the REST client. init sets up the
 * chart and its touch listeners, then fetchCurve loads the curve in the background, parses each
 * point string with addCurvePoint and hands the series to updateChart on the UI thread. A
 * touch-down on the chart picks a point with selectEntryAt, moves drag it through
 * dragSelectedEntry, and the lift runs resetSelection, which either clears the pick or starts
 * saveCurve. saveCurve edits the matching point string inside curveResult, sends the whole curve,
 * and on failure puts the old string back before restoreSelection resets the chart. selectedEntry,
 * savedEntry and curveResult are shared between these UI-thread and background steps.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_sleep_curve_line)
public class SleepCurveLineActivity extends StarboxLibBaseActivity implements OnChartGestureListener, OnChartValueSelectedListener {

    private static String TAG = "SleepLineActivity";

    /**
     * Bound by AndroidAnnotations to the view whose id matches the field name, so it is usable
     * from init onward but not before the layout is set.
     */
    @ViewById
    LineChart chart;
    @ViewById
    HorizontalScrollView scrollView;
    @Pref
    SDkPref_ prefs;

    /**
     * Injected by AndroidAnnotations; fetchCurve and saveCurve make their requests through it.
     */
    @Bean
    BizRestClient restClient;
    @Bean
    UserDeviceManager deviceManager;

    private Typeface typeface;

    /**
     * Read once in init; fetchCurve and saveCurve both send it, and fetchCurve treats an empty
     * value as a failed load without making a request.
     */
    private String devMac;
    /**
     * Holds the last fetched curve; saveCurve edits its args fields in place and sends that whole
     * args object. It starts as a fresh bean and is replaced only when a fetch succeeds.
     */
    PostSmartCurveResultBean curveResult = new PostSmartCurveResultBean();

    /**
     * savedEntry comes from e.copy() when a point on index 2 is picked. resetSelection compares it
     * with selectedEntry to decide whether to save.
     */
    private Entry savedEntry;
    /**
     * The live entry inside a chart data set, not a copy, so setVal on it moves the drawn point;
     * null when nothing is picked.
     */
    private Entry selectedEntry;
    /**
     * Set by each touch-down in selectEntryAt when a point was hit on line index 2 or 3; it gates
     * dragSelectedEntry during ACTION_MOVE.
     */
    boolean selected = false;

    /**
     * Hit-tests a touch: the highlight for the touch point gives the x index, and the entry on
     * that index counts as hit only if its drawn pixel y lies within 20 px of the touch y. For
     * example, an entry drawn at y=300 is hit by touches from y=280 to y=320, but a touch at 321
     * tests 301..341 and misses. Line index 2 is tried first, then line index 3.
     */
    final void selectEntryAt(float x, float y) {
        if (chart.getData() != null) {
            // The previous pick is cleared first, so a miss leaves nothing selected.
            selected = false;
            selectedEntry = null;
            LineData data = chart.getData();
            ArrayList<LineDataSet> lines = (ArrayList<LineDataSet>) data.getDataSets();

            // setChartData always builds exactly four data sets, so indexes 2 and 3 exist once
            // this class has set the data.
            LineDataSet q = lines.get(2);
            Highlight pt = chart.getHighlightByTouchPoint(x, y);
            for (int i = 0; i < q.getEntryCount(); i++) {
                Entry e = q.getEntryForXIndex(i);
                if (e.getXIndex() == pt.getXIndex()) {
                    PointF ptDraw = chart.getPosition(e, YAxis.AxisDependency.LEFT);
                    if (ptDraw.y >= (y - 20) && ptDraw.y <= (y + 20)) {
                        selectedEntry = e;
                        // The copy keeps the value from before the drag, because dragSelectedEntry
                        // changes e itself through setVal; resetSelection compares against it and
                        // restoreSelection rolls back to it.
                        savedEntry = e.copy();
                        selected = true;
                        q.e(selectedEntry);
                        chart.invalidate();
                        break;
                    }
                }
            }

            // Only reached when no point of line index 2 was hit; the same 20 px rule is applied
            // to line index 3.
            if (!selected) {
                LineDataSet r = lines.get(3);
                Highlight pt2 = chart.getHighlightByTouchPoint(x, y);

                for (int i = 0; i < r.getEntryCount(); i++) {
                    Entry e = r.getEntryForXIndex(i);
                    if (e.getXIndex() == pt2.getXIndex()) {
                        PointF ptDraw = chart.getPosition(e, YAxis.AxisDependency.LEFT);
                        if (ptDraw.y >= (y - 20) && ptDraw.y <= (y + 20)) {
                            // No copy is taken into savedEntry here, and dragSelectedEntry only
                            // moves entries that line index 2 contains, so a point of this line
                            // can be marked but not dragged.
                            selectedEntry = e;
                            selected = true;
                            r.e(selectedEntry);
                            chart.invalidate();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one parsed point to all three lists together or to none, so they stay the same
     * length; a null or empty string, or one with fewer than seven fields, adds nothing. Example:
     * "p_L_q_22_r_s_50" gives label "L", value 44 and reference "20.0" from 50 * 20 / 100.0f + 10.
     * A non-numeric field 3 or 6 makes Integer.valueOf throw NumberFormatException.
     */
    private void addCurvePoint(String curvePoint, List<String> xVals, List<Integer> values, List<String> valuesRef) {
        if (!TextUtils.isEmpty(curvePoint)) {
            // "_"-separated fields: [1] x label, [3] value shown doubled, [6] value shown as v * 0.2 + 10
            String[] modes = curvePoint.split("_");
            if (modes != null && modes.length >= 7) {
                xVals.add(modes[1]);
                values.add(Integer.valueOf(modes[3]) * 2);
                // The 100.0f makes the division floating point, so a field of 7 gives 11.4 rather
                // than 11; the result is stored as a string because setChartData parses it back
                // with Float.parseFloat.
                valuesRef.add(((Integer.valueOf(modes[6]) * 20) / 100.0f + 10) + "");
            }
        }
    }

    /**
     * Moves the picked point to the touch's height on the left axis, clamped to 32..60; for
     * example a touch mapping to 71.3 sets 60, one mapping to 30.2 sets 32, and 45.6 stays 45.6.
     * The entry changes in place inside its data set, so invalidate alone redraws it, while
     * savedEntry still holds the old value.
     */
    final void dragSelectedEntry(float x, float y) {
        if (selectedEntry != null && chart.getData() != null) {
            LineData data = chart.getData();
            ArrayList<LineDataSet> lines = (ArrayList<LineDataSet>) data.getDataSets();

            LineDataSet q = lines.get(2);
            // Only points of line index 2 are moved; a pick on line index 3 is ignored here.
            if (q.contains(selectedEntry)) {
                float val = chart.getYValueByTouchPoint(x, y, YAxis.AxisDependency.LEFT);

                if (val > 60) {
                    val = 60;
                }
                if (val < 32) {
                    val = 32;
                }
                selectedEntry.setVal(val);
                q.e(selectedEntry);
                chart.invalidate();
            }
        }

    }

    /**
     * Builds four lines, each entry's x index being its position in its list, and replaces the
     * chart data with them in a fixed order that the touch code relies on: index 2 is the
     * draggable line and index 3 the line that can only be marked. The lists may differ in length;
     * xVals supplies the labels for the x indexes.
     */
    private void setChartData(List<String> xVals, List<Integer> values, List<Integer> previewValues, List<Integer> steamValues, List<String> wvalues) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < values.size(); i++) {
            float val;
            if (i < values.size()) {
                val = values.get(i);
            } else {
                val = 20;
            }
            Entry e = new Entry(val, i);
            yVals1.add(e);
        }

        LineDataSet set1 = new LineDataSet(yVals1, "1");
        set1.setColor(Color.rgb(135, 131, 208));
        set1.d(true);
        set1.i(true);
        set1.e(0.2f);
        set1.setFillAlpha(65);
        set1.c(false);
        set1.e(false);
        set1.f(false);
        set1.a(false);

        ArrayList<Entry> valuesRef = new ArrayList<Entry>();

        for (int i = 0; i < previewValues.size(); i++) {
            float val;
            if (i < previewValues.size()) {
                val = previewValues.get(i);
            } else {
                val = 20;
            }
            Entry e = new Entry(val, i);
            valuesRef.add(e);
        }

        LineDataSet set2 = new LineDataSet(valuesRef, "2");
        set2.setColor(Color.rgb(135, 131, 208));
        set2.b(Color.rgb(8, 10, 34));
        set2.d(false);
        set2.i(false);
        set2.e(1f);
        set2.b(7f);
        set2.setFillAlpha(65);
        set2.a(false);

        ArrayList<Entry> valuesRef1 = new ArrayList<Entry>();

        for (int i = 0; i < steamValues.size(); i++) {
            float val;
            if (i < steamValues.size()) {
                val = steamValues.get(i);
            } else {
                val = 20;
            }
            Entry e = new Entry(val, i);
            valuesRef1.add(e);
        }

        LineDataSet set3 = new LineDataSet(valuesRef1, "2");
        set3.setColor(0xffa19bfe);
        set3.b(0xff6f6bc1);
        set3.d(true);
        set3.i(false);
        set3.e(2f);
        set3.b(7f);
        set3.d(getResources().getDisplayMetrics().density);

        ArrayList<Entry> valuesRef2 = new ArrayList<Entry>();

        for (int i = 0; i < wvalues.size(); i++) {
            float val;
            if (i < wvalues.size()) {
                // A string that is not a number makes Float.parseFloat throw NumberFormatException
                // and no data is set.
                val = Float.parseFloat(wvalues.get(i));
            } else {
                val = 20;
            }
            Entry e = new Entry(val, i);
            valuesRef2.add(e);
        }

        LineDataSet set4 = new LineDataSet(valuesRef2, "2");
        set4.setColor(0xff1dabda);
        set4.b(0xff1dabda);
        set4.d(true);
        set4.i(false);
        set4.e(2f);
        set4.b(7f);
        set4.n(1);
        set4.d(getResources().getDisplayMetrics().density);

        // The order of these adds fixes the indexes that selectEntryAt, dragSelectedEntry,
        // resetSelection and restoreSelection read.
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);

        LineData data = new LineData(xVals, dataSets);
        data.setValueTypeface(typeface);
        data.setValueTextSize(9f);
        // With value labels off, the typeface and text size set just before only take effect if
        // labels are switched back on.
        data.setDrawValues(false);

        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Touch stays enabled for the listeners, while the chart's own drag, scale and pinch zoom are
     * off, so a finger moving on the chart is handled by bindChartTouch instead of panning or
     * zooming it. The left axis spans 1 to 65, which contains the 32..60 range dragSelectedEntry
     * clamps to; the right axis spans 20 to 100.
     */
    private void configureChart() {
        chart.setDescription("");
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.getAxisRight().setEnabled(true);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(typeface);
        xAxis.setEnabled(true);
        xAxis.c(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(true);
        xAxis.c(Integer.MAX_VALUE);
        xAxis.setTextSize(12f);
        xAxis.b(false);
        xAxis.d(2);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(typeface);
        leftAxis.setLabelCount(4);
        leftAxis.setEnabled(true);
        leftAxis.c(false);
        leftAxis.a(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.c(0xffd7d7d7);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinValue(1f);
        leftAxis.setAxisMaxValue(65f);
        leftAxis.b(true);
        leftAxis.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
        leftAxis.i(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTypeface(typeface);
        rightAxis.setLabelCount(4);
        rightAxis.setEnabled(true);
        rightAxis.c(false);
        rightAxis.a(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.c(0xff1dabda);
        rightAxis.setTextSize(12f);
        rightAxis.setAxisMinValue(20f);
        rightAxis.setAxisMaxValue(100f);
        rightAxis.b(true);
        rightAxis.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
        rightAxis.i(false);
    }

    /**
     * A lift on the scroll view also ends any pick through resetSelection; returning false leaves
     * the event to the scroll view's own handling.
     */
    private void bindScrollTouch() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        resetSelection();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs on every finger lift. A save starts only when both savedEntry and selectedEntry are set
     * and the x index or the integer part of the value changed: 40.0 dragged to 40.7 compares 40
     * with 40 and just clears, while 40.0 to 41.2 saves. In the save branch the fields stay set
     * until restoreSelection clears them after the REST answer; otherwise both lines are reset
     * here.
     */
    final void resetSelection() {
        if (chart.getData() != null) {
            if (savedEntry != null && selectedEntry != null && (savedEntry.getXIndex() != selectedEntry.getXIndex() || (int) savedEntry.getVal() != (int) selectedEntry.getVal())) {
                // The dialog opened here is closed by restoreSelection, or by saveCurve itself
                // when it finds no copy to save.
                LoadingDialog.show(this);
                saveCurve();
            } else {
                LineData data = chart.getData();
                ArrayList<LineDataSet> lines = (ArrayList<LineDataSet>) data.getDataSets();
                LineDataSet q = lines.get(2);
                savedEntry = null;
                selectedEntry = null;
                q.e(selectedEntry);
                LineDataSet r = lines.get(3);
                r.e(null);
                chart.invalidate();
            }
        }
    }

    /**
     * Down picks a point, move drags only while a pick is active, and up ends the gesture;
     * returning false lets the chart's own touch handling still see every event.
     */
    private void bindChartTouch() {
        chart.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectEntryAt(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // selected comes from the last touch-down, so moves drag only when that
                        // down hit a point.
                        if (selected) {
                            dragSelectedEntry(event.getX(), event.getY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Asks the parent views not to intercept touch events for this gesture.
                        chart.getParent().requestDisallowInterceptTouchEvent(true);
                        resetSelection();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds 24 fixed sample values per series with labels 1:00 to 24:00 and passes them in
     * setChartData's own parameter order, so here values become line index 0, unlike the order
     * fetchCurve uses.
     */
    private void showDefaultCurve() {
        List<Integer> values = new ArrayList<Integer>();
        values.add(28);
        values.add(26);
        values.add(27);
        values.add(29);
        values.add(26);
        values.add(25);
        values.add(27);
        values.add(27);
        values.add(29);
        values.add(26);
        values.add(25);
        values.add(27);

        values.add(28);
        values.add(26);
        values.add(27);
        values.add(29);
        values.add(26);
        values.add(25);
        values.add(27);
        values.add(27);
        values.add(29);
        values.add(26);
        values.add(25);
        values.add(27);

        List<Integer> previewValues = new ArrayList<Integer>();
        previewValues.add(21);
        previewValues.add(23);
        previewValues.add(21);
        previewValues.add(20);
        previewValues.add(22);
        previewValues.add(20);
        previewValues.add(21);
        previewValues.add(21);
        previewValues.add(20);
        previewValues.add(22);
        previewValues.add(20);
        previewValues.add(21);

        previewValues.add(21);
        previewValues.add(23);
        previewValues.add(21);
        previewValues.add(20);
        previewValues.add(22);
        previewValues.add(20);
        previewValues.add(21);
        previewValues.add(21);
        previewValues.add(20);
        previewValues.add(22);
        previewValues.add(20);
        previewValues.add(21);

        List<Integer> steamValues = new ArrayList<Integer>();
        steamValues.add(27);
        steamValues.add(24);
        steamValues.add(23);
        steamValues.add(25);
        steamValues.add(21);
        steamValues.add(22);
        steamValues.add(27);
        steamValues.add(24);
        steamValues.add(23);
        steamValues.add(25);
        steamValues.add(21);
        steamValues.add(22);

        steamValues.add(27);
        steamValues.add(24);
        steamValues.add(23);
        steamValues.add(25);
        steamValues.add(21);
        steamValues.add(22);
        steamValues.add(27);
        steamValues.add(24);
        steamValues.add(23);
        steamValues.add(25);
        steamValues.add(21);
        steamValues.add(22);

        List<String> wvalues = new ArrayList<String>();
        wvalues.add("15");
        wvalues.add("17");
        wvalues.add("16");
        wvalues.add("13");
        wvalues.add("16");
        wvalues.add("14");
        wvalues.add("15");
        wvalues.add("17");
        wvalues.add("16");
        wvalues.add("13");
        wvalues.add("16");
        wvalues.add("14");

        wvalues.add("15");
        wvalues.add("17");
        wvalues.add("16");
        wvalues.add("13");
        wvalues.add("16");
        wvalues.add("14");
        wvalues.add("15");
        wvalues.add("17");
        wvalues.add("16");
        wvalues.add("13");
        wvalues.add("16");
        wvalues.add("14");

        List<String> xVals = new ArrayList<String>();
        for (int i = 1; i <= 24; i++) {
            xVals.add(i + ":00");
        }

        setChartData(xVals, values, previewValues, steamValues, wvalues);
    }

    /**
     * The gesture and selection callbacks only write to the log.
     */
    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i(TAG, "Chart double-tapped.");
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i(TAG, "Chart longpressed.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i(TAG, "Chart single-tapped.");
    }

    @Override
    public void onNothingSelected() {
        Log.i(TAG, "Nothing selected.");
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i(TAG, "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i(TAG, "Fling -- Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i(TAG, "Entry selected --- " + e.toString());
        Log.i(TAG, "low: " + chart.getLowestVisibleXIndex() + ", high: " + chart.getHighestVisibleXIndex());
    }

    @UiThread
    void updateChart(List<String> xVals, List<Integer> values, List<Integer> previewValues, List<Integer> steamValues, List<String> wvalues) {
        // closes the dialog that init opened for the load
        LoadingDialog.dismiss();
        setChartData(xVals, values, previewValues, steamValues, wvalues);
    }

    /**
     * Used by fetchCurve as its failure path: it always closes the loading dialog and, when isOK
     * is false, shows the error toast.
     */
    @UiThread
    void onSaveResult(boolean isOK) {
        LoadingDialog.dismiss();
        if (!isOK) {
            ToastUtil.show(this, R.string.string_op_error);
        }
    }

    @UiThread
    void restoreSelection(boolean isOK) {
        if (chart.getData() != null) {
            LineData data = chart.getData();
            ArrayList<LineDataSet> lines = (ArrayList<LineDataSet>) data.getDataSets();

            LineDataSet q = lines.get(2);

            if (!isOK) {
                if (selectedEntry != null && savedEntry != null) {
                    selectedEntry.setVal(savedEntry.getVal());
                }
                q.e(savedEntry);
                ToastUtil.show(this, R.string.string_op_error);
            }

            savedEntry = null;
            selectedEntry = null;
            q.e(selectedEntry);
            LineDataSet r = lines.get(3);
            r.e(null);
            chart.invalidate();
            LoadingDialog.dismiss();
        }
    }

    public void btnBackOnClicked(View view) {
        finish();
    }

    public void btnShareOnClicked(View view) {
    }

    /**
     * Runs once views and injected fields are set. The typeface is loaded before configureChart
     * and before any setChartData call, both of which pass it on. The loading dialog shown here is
     * closed by updateChart on success or by onSaveResult on any failure.
     */
    @AfterViews
    void init() {
        chart.setOnChartValueSelectedListener(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

        configureChart();
        bindChartTouch();
        bindScrollTouch();

        // get curve
        devMac = deviceManager.getCurrentDevMac();
        LoadingDialog.show(this);
        fetchCurve();
    }

    /**
     * Runs on a background thread. An empty MAC is reported as a failure without a request. A
     * failed answer, a null body or null data, or an exception thrown by querySmartCurve all end
     * in onSaveResult(false).
     */
    @Background
    void fetchCurve() {
        if (TextUtils.isEmpty(devMac)) {
            onSaveResult(false);
        } else {
            try {
                restClient.querySmartCurve(devMac, new ResponseCallback<PostSmartCurveResultBean>() {
                    @Override
                    public void onCallback(boolean isOk, PostSmartCurveResultBean response) {
                        // All three must be present; anything else counts as a failed load.
                        if (isOk && response != null && response.data != null) {
                            // Kept so that saveCurve can later edit and resend the same args.
                            curveResult = response;
                            List<String> xVals = new ArrayList<String>();
                            List<Integer> values = new ArrayList<Integer>();
                            List<Integer> previewValues = new ArrayList<Integer>();
                            List<Integer> steamValues = new ArrayList<Integer>();
                            // previewValues and steamValues stay empty here; only xVals, values
                            // and wvalues are filled from the response. The temperatures (values)
                            // go in as the third line, the one that selectEntryAt and
                            // dragSelectedEntry edit (index 2).
                            List<String> wvalues = new ArrayList<String>();

                            // Each call appends at most one point, in t0..t23 order, so a full
                            // answer gives 24 x indexes.
                            addCurvePoint(curveResult.data.args.t0, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t1, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t2, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t3, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t4, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t5, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t6, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t7, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t8, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t9, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t10, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t11, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t12, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t13, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t14, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t15, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t16, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t17, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t18, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t19, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t20, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t21, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t22, xVals, values, wvalues);
                            addCurvePoint(curveResult.data.args.t23, xVals, values, wvalues);

                            updateChart(xVals, previewValues, steamValues, values, wvalues);

                        } else {
                            onSaveResult(false);
                        }
                    }
                });
            } catch (Exception e) {
                onSaveResult(false);
            }
        }
    }

    /**
     * Runs on a background thread after resetSelection has shown the loading dialog. It maps the
     * picked point's x index to its tN string, rewrites field 3 from the dragged value, stores the
     * new string in curveResult and sends the whole args set. Nothing is sent when no copy was
     * taken into savedEntry.
     */
    @Background
    void saveCurve() {
        if (savedEntry == null || savedEntry == selectedEntry) {
            LoadingDialog.dismiss();
        } else {
            String curvePoint = "";

            // x index 0..23 selects t0..t23; any other index leaves curvePoint empty, so no point
            // string is changed, though the request below is still sent.
            switch (selectedEntry.getXIndex()) {
                case 0:
                    curvePoint = curveResult.data.args.t0;
                    break;
                case 1:
                    curvePoint = curveResult.data.args.t1;
                    break;
                case 2:
                    curvePoint = curveResult.data.args.t2;
                    break;
                case 3:
                    curvePoint = curveResult.data.args.t3;
                    break;
                case 4:
                    curvePoint = curveResult.data.args.t4;
                    break;
                case 5:
                    curvePoint = curveResult.data.args.t5;
                    break;
                case 6:
                    curvePoint = curveResult.data.args.t6;
                    break;
                case 7:
                    curvePoint = curveResult.data.args.t7;
                    break;
                case 8:
                    curvePoint = curveResult.data.args.t8;
                    break;
                case 9:
                    curvePoint = curveResult.data.args.t9;
                    break;
                case 10:
                    curvePoint = curveResult.data.args.t10;
                    break;
                case 11:
                    curvePoint = curveResult.data.args.t11;
                    break;
                case 12:
                    curvePoint = curveResult.data.args.t12;
                    break;
                case 13:
                    curvePoint = curveResult.data.args.t13;
                    break;
                case 14:
                    curvePoint = curveResult.data.args.t14;
                    break;
                case 15:
                    curvePoint = curveResult.data.args.t15;
                    break;
                case 16:
                    curvePoint = curveResult.data.args.t16;
                    break;
                case 17:
                    curvePoint = curveResult.data.args.t17;
                    break;
                case 18:
                    curvePoint = curveResult.data.args.t18;
                    break;
                case 19:
                    curvePoint = curveResult.data.args.t19;
                    break;
                case 20:
                    curvePoint = curveResult.data.args.t20;
                    break;
                case 21:
                    curvePoint = curveResult.data.args.t21;
                    break;
                case 22:
                    curvePoint = curveResult.data.args.t22;
                    break;
                case 23:
                    curvePoint = curveResult.data.args.t23;
                    break;
                default:
                    break;
            }

            final int pointIndex = selectedEntry.getXIndex();
            // Kept to undo the local edit if the request fails or throws.
            final String previousCurvePoint = curvePoint;
            // An empty or malformed point string is left unchanged.
            if (!TextUtils.isEmpty(curvePoint)) {
                String[] modes = curvePoint.split("_");
                if (modes != null && modes.length >= 7) {
                    // write the dragged value back into field 3 at half the chart scale
                    modes[3] = (int) selectedEntry.getVal() / 2 + "";
                    String newCurvePoint = "";
                    // The cast binds before the division, so a dragged value of 45.7 gives 45 / 2
                    // = 22 in field 3, which addCurvePoint later reads back as 44. The first seven
                    // fields are rejoined with "_"; any fields past the seventh are dropped.
                    for (int i = 0; i < 7; i++) {
                        newCurvePoint += modes[i];
                        if (i != 6) {
                            newCurvePoint += "_";
                        }
                    }

                    // Stored before the request because setSmartCurve sends curveResult.data.args
                    // as it stands.
                    setCurvePoint(pointIndex, newCurvePoint);
                }
            }

            try {
                restClient.setSmartCurve(curveResult.data.args, devMac, new ResponseCallback<HaierBaseResultBean>() {
                    @Override
                    public void onCallback(boolean isOk, HaierBaseResultBean response) {
                        // A reply counts as accepted only with isOk and a non-null body.
                        if (isOk && response != null) {
                            // Both paths clear the selection fields through restoreSelection.
                            restoreSelection(true);
                        } else {
                            // The failure branch and the catch below both put the old string back,
                            // so curveResult holds what it had before this save.
                            setCurvePoint(pointIndex, previousCurvePoint);
                            restoreSelection(false);
                        }
                    }
                });
            } catch (Exception e) {
                setCurvePoint(pointIndex, previousCurvePoint);
                restoreSelection(false);
            }
        }
    }

    /** Writes field t0..t23 of the curve by index; any other index writes nothing. */
    private void setCurvePoint(int index, String curvePoint) {
        switch (index) {
            case 0: curveResult.data.args.t0 = curvePoint; break;
            case 1: curveResult.data.args.t1 = curvePoint; break;
            case 2: curveResult.data.args.t2 = curvePoint; break;
            case 3: curveResult.data.args.t3 = curvePoint; break;
            case 4: curveResult.data.args.t4 = curvePoint; break;
            case 5: curveResult.data.args.t5 = curvePoint; break;
            case 6: curveResult.data.args.t6 = curvePoint; break;
            case 7: curveResult.data.args.t7 = curvePoint; break;
            case 8: curveResult.data.args.t8 = curvePoint; break;
            case 9: curveResult.data.args.t9 = curvePoint; break;
            case 10: curveResult.data.args.t10 = curvePoint; break;
            case 11: curveResult.data.args.t11 = curvePoint; break;
            case 12: curveResult.data.args.t12 = curvePoint; break;
            case 13: curveResult.data.args.t13 = curvePoint; break;
            case 14: curveResult.data.args.t14 = curvePoint; break;
            case 15: curveResult.data.args.t15 = curvePoint; break;
            case 16: curveResult.data.args.t16 = curvePoint; break;
            case 17: curveResult.data.args.t17 = curvePoint; break;
            case 18: curveResult.data.args.t18 = curvePoint; break;
            case 19: curveResult.data.args.t19 = curvePoint; break;
            case 20: curveResult.data.args.t20 = curvePoint; break;
            case 21: curveResult.data.args.t21 = curvePoint; break;
            case 22: curveResult.data.args.t22 = curvePoint; break;
            case 23: curveResult.data.args.t23 = curvePoint; break;
            default: break;
        }
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean command) {
        Log.i(TAG, "onBusinessMessageIn : " + command.toString());
        if (!command.statuses.isEmpty()
                && command.statuses.get(0) != null
                && "00000001".equals(command.statuses.get(0).name)) {
        }
    }

    /**
     * Reports the pause to the analytics agent, paired with the call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * A REST answer as (ok, body): the body of a successful call, or (false, null) when it failed.
     */
    abstract static class ResponseCallback<T extends HaierBaseResultBean> implements RestClientCallback {

        /**
         * Subclasses get success as (true, body) and any failure as (false, null).
         */
        public abstract void onCallback(boolean isOk, T response);

        @Override
        @SuppressWarnings("unchecked")
        public void success(HaierBaseResultBean resultBean) {
            T body;
            try {
                body = (T) resultBean;
            } catch (ClassCastException e) {
                body = null;
            }
            onCallback(true, body);
        }

        @Override
        public void fail(HaierRestClientException exception) {
            onCallback(false, null);
        }
    }
}
