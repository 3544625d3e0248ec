/*
 * Screen that draws a line chart of four fixed series over the ten labels 1:00 to 10:00, and on
 * confirmation asks the StarBox operation to switch a device into smart mode. Once the views are
 * bound, setUpChart loads a font, then styles the chart's axes, then builds the data. That order
 * matters because both the styling and the data use the loaded typeface. The mac and subNo extras
 * identify the device for the confirm action, and page pause and resume are reported to Umeng
 * analytics.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.HorizontalScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart and scroll view from this layout are bound into chart and scrollView before setUpChart
 * runs.
 */
@EActivity(R.layout.activity_first_curve_line)
public class IntellCurveFirstActivity
  extends Activity
{
  private static String TAG = "IntellCurveActivity";
  /**
   * Device address and sub-device number from the intent; confirmSmartMode sends both with its
   * command.
   */
  @Extra
  String mac;
  @Bean
  StarBoxOperation operation;
  @Extra
  int subNo;
  /**
   * Assigned in setUpChart before styleChart and populateChart pass it to the axes and the data.
   */
  private Typeface typeface;
  @ViewById(R.id.mChart)
  LineChart chart;
  @ViewById(R.id.hScrollView)
  HorizontalScrollView scrollView;
  
  /**
   * Turns four integer lists into four data sets whose entries use the list index as x position,
   * so value k of each list lines up with label k of xValues. For example, firstValues [28, 26,
   * ...] becomes entries (28, 0), (26, 1), and so on, and an empty list gives an empty data set.
   * All four sets go into one LineData, which replaces the chart's data.
   */
  private void populateChart(List<String> xValues, List<Integer> firstValues, List<Integer> secondValues, List<Integer> thirdValues, List<Integer> fourthValues)
  {
    ArrayList<Entry> entries = new ArrayList<Entry>();
    int i = 0;
    while (i < firstValues.size())
    {
      float f;
      if (i < firstValues.size()) {
        f = firstValues.get(i).intValue();
      } else {
        f = 20.0F;
      }
      entries.add(new Entry(f, i));
      i += 1;
    }
    // The first series is drawn in RGB 135, 131, 208.
    LineDataSet firstDataSet = new LineDataSet(entries, "1");
    firstDataSet.setColor(Color.rgb(135, 131, 208));
    firstDataSet.d(true);
    firstDataSet.i(true);
    firstDataSet.e(0.2F);
    firstDataSet.setFillAlpha(65);
    firstDataSet.c(false);
    firstDataSet.e(false);
    firstDataSet.f(false);
    firstDataSet.a(false);
    entries = new ArrayList<Entry>();
    i = 0;
    while (i < secondValues.size())
    {
      float f;
      if (i < secondValues.size()) {
        f = secondValues.get(i).intValue();
      } else {
        f = 20.0F;
      }
      entries.add(new Entry(f, i));
      i += 1;
    }
    // The second series uses the same line colour as the first.
    LineDataSet secondDataSet = new LineDataSet(entries, "2");
    secondDataSet.setColor(Color.rgb(135, 131, 208));
    secondDataSet.b(Color.rgb(8, 10, 34));
    secondDataSet.d(false);
    secondDataSet.i(false);
    secondDataSet.e(1.0F);
    secondDataSet.b(7.0F);
    secondDataSet.setFillAlpha(65);
    secondDataSet.a(false);
    entries = new ArrayList<Entry>();
    i = 0;
    while (i < thirdValues.size())
    {
      float f;
      if (i < thirdValues.size()) {
        f = thirdValues.get(i).intValue();
      } else {
        f = 20.0F;
      }
      entries.add(new Entry(f, i));
      i += 1;
    }
    LineDataSet thirdDataSet = new LineDataSet(entries, "2");
    thirdDataSet.setColor(-6185986);
    thirdDataSet.b(-9475135);
    thirdDataSet.d(true);
    thirdDataSet.i(false);
    thirdDataSet.e(2.0F);
    thirdDataSet.b(7.0F);
    thirdDataSet.d(getResources().getDisplayMetrics().density);
    entries = new ArrayList<Entry>();
    i = 0;
    while (i < fourthValues.size())
    {
      float f;
      if (i < fourthValues.size()) {
        f = fourthValues.get(i).intValue();
      } else {
        f = 20.0F;
      }
      entries.add(new Entry(f, i));
      i += 1;
    }
    LineDataSet fourthDataSet = new LineDataSet(entries, "2");
    fourthDataSet.setColor(-14832678);
    fourthDataSet.b(-14832678);
    fourthDataSet.d(true);
    fourthDataSet.i(false);
    fourthDataSet.e(2.0F);
    fourthDataSet.b(7.0F);
    fourthDataSet.n(1);
    fourthDataSet.d(getResources().getDisplayMetrics().density);
    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    dataSets.add(firstDataSet);
    dataSets.add(secondDataSet);
    dataSets.add(thirdDataSet);
    dataSets.add(fourthDataSet);
    // xValues supplies the x-axis labels, and each data set's entries refer to them by index.
    LineData lineData = new LineData(xValues, dataSets);
    lineData.setValueTypeface(this.typeface);
    lineData.setValueTextSize(9.0F);
    // Values are not written at the points, so only the lines and axis labels show.
    lineData.setDrawValues(false);
    this.chart.setData(lineData);
    // Forces a redraw so the new data appears at once.
    this.chart.invalidate();
  }
  
  /**
   * Fixes the chart in place: touch stays on, but dragging, scaling and pinch zoom are off, and
   * the legend is hidden. X labels sit at the bottom. Both y axes show four labels inside the
   * chart, the left axis fixed to 10–30 and the right to 20–100, so values outside those ranges
   * fall off the plot.
   */
  private void styleChart()
  {
    this.chart.setDescription("");
    this.chart.setTouchEnabled(true);
    this.chart.setDragEnabled(false);
    this.chart.setScaleEnabled(false);
    this.chart.setDrawGridBackground(false);
    this.chart.setPinchZoom(false);
    this.chart.getAxisRight().setEnabled(true);
    this.chart.getLegend().setEnabled(false);
    XAxis xAxis = this.chart.getXAxis();
    xAxis.setTypeface(this.typeface);
    xAxis.setEnabled(true);
    xAxis.c(true);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.a(true);
    xAxis.c(Integer.MAX_VALUE);
    xAxis.setTextSize(12.0F);
    xAxis.b(false);
    xAxis.d(2);
    YAxis yAxis = this.chart.getAxisLeft();
    yAxis.setTypeface(this.typeface);
    yAxis.setLabelCount(4);
    yAxis.setEnabled(true);
    yAxis.c(false);
    yAxis.a(false);
    yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    yAxis.c(-2631721);
    yAxis.setTextSize(12.0F);
    yAxis.setAxisMinValue(10.0F);
    yAxis.setAxisMaxValue(30.0F);
    yAxis.b(true);
    yAxis.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
    yAxis.i(false);
    yAxis = this.chart.getAxisRight();
    yAxis.setTypeface(this.typeface);
    yAxis.setLabelCount(4);
    yAxis.setEnabled(true);
    yAxis.c(false);
    yAxis.a(false);
    yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    yAxis.c(-14832678);
    yAxis.setTextSize(12.0F);
    yAxis.setAxisMinValue(20.0F);
    yAxis.setAxisMaxValue(100.0F);
    yAxis.b(true);
    yAxis.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
    yAxis.i(false);
  }
  
  /**
   * Supplies fixed sample values, ten per series, matching the ten x labels, so every series
   * covers every label.
   */
  private void loadChartData()
  {
    ArrayList firstValues = new ArrayList();
    firstValues.add(Integer.valueOf(28));
    firstValues.add(Integer.valueOf(26));
    firstValues.add(Integer.valueOf(27));
    firstValues.add(Integer.valueOf(29));
    firstValues.add(Integer.valueOf(26));
    firstValues.add(Integer.valueOf(25));
    firstValues.add(Integer.valueOf(27));
    firstValues.add(Integer.valueOf(27));
    firstValues.add(Integer.valueOf(29));
    firstValues.add(Integer.valueOf(26));
    ArrayList secondValues = new ArrayList();
    secondValues.add(Integer.valueOf(21));
    secondValues.add(Integer.valueOf(23));
    secondValues.add(Integer.valueOf(21));
    secondValues.add(Integer.valueOf(20));
    secondValues.add(Integer.valueOf(22));
    secondValues.add(Integer.valueOf(20));
    secondValues.add(Integer.valueOf(21));
    secondValues.add(Integer.valueOf(21));
    secondValues.add(Integer.valueOf(20));
    secondValues.add(Integer.valueOf(22));
    ArrayList thirdValues = new ArrayList();
    thirdValues.add(Integer.valueOf(27));
    thirdValues.add(Integer.valueOf(24));
    thirdValues.add(Integer.valueOf(23));
    thirdValues.add(Integer.valueOf(25));
    thirdValues.add(Integer.valueOf(21));
    thirdValues.add(Integer.valueOf(22));
    thirdValues.add(Integer.valueOf(27));
    thirdValues.add(Integer.valueOf(24));
    thirdValues.add(Integer.valueOf(23));
    thirdValues.add(Integer.valueOf(25));
    ArrayList fourthValues = new ArrayList();
    fourthValues.add(Integer.valueOf(15));
    fourthValues.add(Integer.valueOf(17));
    fourthValues.add(Integer.valueOf(16));
    fourthValues.add(Integer.valueOf(13));
    fourthValues.add(Integer.valueOf(16));
    fourthValues.add(Integer.valueOf(14));
    fourthValues.add(Integer.valueOf(15));
    fourthValues.add(Integer.valueOf(17));
    fourthValues.add(Integer.valueOf(16));
    fourthValues.add(Integer.valueOf(13));
    ArrayList xValues = new ArrayList();
    // Builds the labels 1:00 through 10:00; for i = 3 the builder yields "3:00".
    int i = 1;
    while (i <= 10)
    {
      StringBuilder label = new StringBuilder();
      label.append(i);
      label.append(":00");
      xValues.add(label.toString());
      i += 1;
    }
    populateChart(xValues, firstValues, secondValues, thirdValues, fourthValues);
  }
  
  /**
   * Runs only after views are bound, since every chart call needs chart non-null. The font is
   * loaded from the app assets before styleChart and loadChartData read it.
   */
  @AfterViews
  void setUpChart()
  {
    this.typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    styleChart();
    loadChartData();
  }
  
  /**
   * Sends the smart-mode command for the device named by the extras and closes the screen at once,
   * without waiting for a command result.
   */
  @Click(R.id.btn_ok)
  void confirmSmartMode()
  {
    this.operation.setModeSmart(this.mac, this.subNo);
    finish();
  }
  
  /**
   * Each analytics call runs after the superclass lifecycle call, so pause and resume reports pair
   * with the activity's own lifecycle.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
