/*
 * Shows a unit's sleep curve as a draggable line chart and sends a changed level for one time slot
 * back to the device. After the views are bound the chart is configured, a loading dialog is shown
 * and the sleepData attribute is fetched in the background. LoadSleepCallback hands the result to
 * showSleepData, which parses, sorts and pads it into labelList and valueList before setChartData
 * draws it. A press on the chart picks a point, moving drags it within a fixed band, and lifting
 * sends the level through OpManager; onSetResult then keeps the point or puts it back. The
 * dragging flag and selectedEntry are shared by the chart and scroll view touch listeners, and
 * push messages update single points in place.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.uhome.starbox.main.activity.GoodSleepScrollView;
import com.galdarix.uhome.starbox.main.activity.OpManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.AppConstant;
import com.galdarix.uhome.starbox.common.utils.DensityUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_good_sleep_set)
public class GoodSleepSetActivity extends StarboxLibBaseActivity implements
		com.github.mikephil.charting.listener.OnChartGestureListener, com.github.mikephil.charting.listener.OnChartValueSelectedListener {

	private static String	TAG			= GoodSleepSetActivity.class.getSimpleName();

	@ViewById(R.id.txt_now_time)
	TextView				timeView;
	@ViewById(R.id.mChart)
	LineChart				chart;
	@ViewById(R.id.hScrollView)
	GoodSleepScrollView		scrollView;

	@Pref
	SDkPref_				prefs;

	@Bean
	OpManager			sleepService;
	@Bean
	DeviceStatusHelper		deviceHelper;
	@Bean
	UserDeviceManager		deviceManager;

	private Typeface		typeface;
	String					subNo;

	/**
	 * Chart y values kept parallel to labelList, so index i of both lists is one point; each
	 * stored level is shifted up by minValue. showSleepData puts a padding point of 60 labelled
	 * "-" before the first item, and another after the last item when that item is numeric.
	 */
	List<Integer>			valueList		= new ArrayList<Integer>();
	List<String>			labelList		= new ArrayList<String>();
	/**
	 * Chart value of the picked point at touch-down; commitSelectedValue sends a level only when
	 * the dragged value differs from it.
	 */
	private int				lastValue		= 0;
	private Entry			selectedEntry	= null;
	private Bitmap			background		= null;

	/**
	 * Largest horizontal scroll offset in pixels; setupScroll replaces the 800 before any
	 * scrolling is handled.
	 */
	int						scrollRange		= 800;
	/**
	 * Level (chart value minus minValue) of the picked point before the drag; for example a point
	 * at 62 stores 22.
	 */
	private int				pendingValue	= 20;

	/**
	 * Offset between a device level and its chart value: level 20 is drawn at 60, and the drag
	 * band 56–70 maps to levels 16–30.
	 */
	private final int		minValue		= 40;
	/**
	 * First x index that can be picked for dragging; setChartData sets it from the current hour
	 * and selectPointNear skips entries before it.
	 */
	private int				selectedIndex	= 1;

	/**
	 * True from a touch-down that picked a point until that touch ends; both touch listeners
	 * return it, so they consume events only during a drag.
	 */
	boolean					dragging		= false;

	/**
	 * Returns the latest hour from 17 to 23 read from characters 4–5 of the items, or 0 when none
	 * falls there; for example hours 22, 23 and 05 give 23.
	 */
	private int maxEveningHour(String[] sleepTime) {
		int eveSleep = 0;
		for (String item : sleepTime) {
			// Each item needs at least six characters with digits at positions 4–5, or parsing
			// throws.
			int hour = Integer.valueOf(item.substring(4, 6));
			if (hour >= 17 &&
					hour <= 23 &&
					hour > eveSleep) {
				eveSleep = hour;
			}
		}
		return eveSleep;
	}

	/**
	 * Picks the entry under a touch. It takes the x index the chart highlights for the point,
	 * accepts it only at or after selectedIndex and only when the entry lies within 35 dp above or
	 * below the touch, then marks it, saves its value and sets dragging. The selection and
	 * dragging are cleared first, so a miss leaves nothing selected.
	 */
	private void selectPointNear(float x, float y) {
		dragging = false;
		selectedEntry = null;
		if (chart.getData() != null) {
			List<LineDataSet> dataSets = chart.getData().getDataSets();
			LineDataSet dataSet = dataSets.get(0);
			Highlight h = chart.getHighlightByTouchPoint(x, y);
			int selXIndex;

			// Walks the x indices in order and stops at the first accepted match; the data set
			// holds one entry per x index.
			for (selXIndex = 0; selXIndex < dataSet.getEntryCount(); selXIndex++) {
				if (selXIndex >= selectedIndex) {
					Entry e = dataSet.getEntryForXIndex(selXIndex);
					if (e.getXIndex() == h.getXIndex()) {
						PointF pos = this.chart.getPosition(e, AxisDependency.LEFT);
						// The 35 dp band keeps a touch elsewhere in the same column from grabbing
						// the point.
						if (pos.y >= y - DensityUtils.dpToPx(this, 35) &&
								pos.y <= y + DensityUtils.dpToPx(this, 35)) {
							selectedEntry = e;
							lastValue = (int) e.getVal();
							dragging = true;
							dataSet.e(selectedEntry);
							chart.invalidate();
							// 保存原值，设置失败时恢复
							pendingValue = (int) (e.getVal() - minValue);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Turns the pipe-separated sleepData string into chart points. Each item is split on '_':
	 * field 1 becomes the label, and the numeric field 3 plus minValue becomes the value, in time
	 * order. An empty or null string hides the scroll view and leaves the chart as it was.
	 */
	private void showSleepData(String sleepData) {
		if (TextUtils.isEmpty(sleepData)) {
			scrollView.setVisibility(View.INVISIBLE);
		} else {
			// "[|]" is a character class, so the pipe is matched literally and not as regex
			// alternation.
			String[] sleepTime = sleepData.split("[|]");
			List<String> sortedList = new ArrayList<String>();
			// When the items have both an evening hour (17–23) and an early hour (0–6), early
			// items are rewritten so that they sort after the evening ones.
			boolean hasValidTime = isValidSleepRange(sleepTime);
			for (String item : sleepTime) {
				// An item whose character 4 is '0' has its first '0' replaced by '3' before
				// sorting; a matching swap in the next loop undoes it before parsing.
				if (hasValidTime && item.substring(4, 5).equals("0")) {
					item = item.replaceFirst("" + item.charAt(4), "3");
				}
				sortedList.add(item);
			}
			// TimeComparator compares from character 4 on, so after the swap an item at hour 05
			// compares as 35 and lands after hour 23.
			Collections.sort(sortedList, new TimeComparator(this));
			valueList.clear();
			labelList.clear();

			int total = sleepTime.length;
			// index counts the items seen, so index == total marks the last sorted item.
			int index = 0;
			for (String sleepDataItem : sortedList) {
				if (hasValidTime && sleepDataItem.substring(4, 5).equals("3")) {
					sleepDataItem = sleepDataItem.replaceFirst("" + sleepDataItem.charAt(4), "0");
				}
				String dataArray[] = sleepDataItem.split("_");
				if (index == 0) {
					valueList.add(60);
					labelList.add("-");
				}
				index++;
				// Items whose field 3 is not all digits get neither a point nor a label, which
				// keeps both lists the same length.
				if (!dataArray[3].matches("[0-9]+")) {
					continue;
				}
				// For example, a field 3 of 22 is stored as 62.
				valueList.add(Integer.valueOf(dataArray[3]) + minValue);
				labelList.add(dataArray[1]);
				if (index == total) {
					valueList.add(60);
					labelList.add("-");
				}
			}

			// 显示
			setChartData(labelList, valueList);
		}

	}

	/**
	 * Sends the level for one time label to the current device's unit, identified by its mac and
	 * subNo; SetValueCallback passes the result code to onSetResult.
	 */
	private void sendSleepValue(String time, int level) {
		Device dev = deviceManager.getCurrDevice();
		sleepService.setSleepData(
				dev.getMac(),
				subNo,
				time,
				level,
				new SetValueCallback(this));
	}

	/**
	 * Builds one data set with entry i at x index i from valueList and pairs it with labelList as
	 * the x labels. selectedIndex is set from the current hour before the data is handed to the
	 * chart.
	 */
	private void setChartData(List<String> labelList, List<Integer> valueList) {

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		float val = 20;
		for (int i = 0; i < valueList.size(); i++) {
			if (i < valueList.size()) {
				val = valueList.get(i);
			} else {
				val = 20;
			}
			yVals.add(new Entry(val, i));
		}

		LineDataSet set1 = new LineDataSet(yVals, "1");
		set1.setColor(0xff4345ac);
		set1.b(Color.rgb(134, 160, 255));
		set1.d(Color.rgb(134, 160, 255));
		set1.d(true);
		set1.i(true);
		set1.setFillColor(0xff0d1035);
		set1.setFillAlpha(80);
		set1.e(2f);
		set1.b(7f);
		set1.g(true);
		set1.h(false);
		set1.d(getResources().getDisplayMetrics().density);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(labelList, dataSets);
		data.setValueTypeface(typeface);
		data.setValueTextSize(16f);
		data.setValueTextColor(0xffcfcfcf);
		data.setDrawValues(true);

		// nowTime is the current hour as a zero-padded "HH:00" label, so 9 o'clock gives "09:00"
		// and can equal a label in that form.
		int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String nowTime = nowHour + ":00";
		if (nowHour < 10) {
			nowTime = "0" + nowHour + ":00";
		}
		// Scans the labels between the padding points. selectedIndex moves past each label that
		// sorts before nowTime, and the scan stops at a match or at the first later label. For
		// example, with labels "-", "22:00", "23:00", "00:00" at 23 o'clock, "22:00" moves
		// selectedIndex to 2 and the match at "23:00" stops the scan there.
		selectedIndex = 1;
		for (int i = 1; i < labelList.size() - 1; i++) {
			if (labelList.get(i).compareToIgnoreCase(nowTime) == 0) {
				// On a match, background is passed to the data set, so initViews loads the bitmap
				// before it requests the data.
				set1.a(background);
				set1.o(selectedIndex);
				break;
			} else if (labelList.get(i).compareToIgnoreCase(nowTime) > 0) {
				break;
			}
			selectedIndex++;
		}
		chart.setData(data);
		chart.invalidate();
	}

	/**
	 * Returns the earliest hour from 0 to 6 read from characters 4–5 of the items, or 7 when none
	 * falls there; isValidSleepRange rejects 7.
	 */
	private int minEarlyHour(String[] sleepTime) {
		int lastSleep = 7;
		for (String item : sleepTime) {
			int hour = Integer.valueOf(item.substring(4, 6));
			if (hour >= 0 &&
					hour <= 6 &&
					hour < lastSleep) {
				lastSleep = hour;
			}
		}
		return lastSleep;
	}

	/**
	 * Moves the picked entry to the chart y value under the touch and redraws. Nothing happens
	 * without a selection, or when the data set no longer holds that entry, for example after new
	 * data replaced it.
	 */
	private void dragSelectedPoint(float x, float y) {
		if (selectedEntry != null) {
			if (chart.getData() != null) {
				List<LineDataSet> dataSets = chart.getData().getDataSets();
				LineDataSet dataSet = dataSets.get(0);

				if (dataSet.contains(selectedEntry)) {
					float newVal = chart.getYValueByTouchPoint(x, y, AxisDependency.LEFT);
					// Clamps to 56–70; a touch that maps to 75 stores 70, and one that maps to 40
					// stores 56.
					if (newVal > 70) {
						newVal = 70;
					}
					if (newVal < 56) {
						newVal = 56;
					}
					selectedEntry.setVal(newVal);
					dataSet.e(selectedEntry);
					chart.invalidate();
				}
			}
		}
	}

	/**
	 * Applies a pushed level to the first point whose label equals time, writing both valueList
	 * and the chart entry at the same index; this relies on the labels staying index-aligned with
	 * the entries. An unknown or empty time, or a chart without data, changes nothing.
	 */
	private void updateValueFromPush(String time, int value) {
		if (chart.getData() != null) {
			if (!TextUtils.isEmpty(time)) {
				List<LineDataSet> dataSets = chart.getData().getDataSets();
				LineDataSet dataSet = dataSets.get(0);
				int index = 0;
				for (String lTime : labelList) {
					if (time.equals(lTime)) {
						valueList.set(index, value + minValue);
						dataSet.getEntryForXIndex(index).setVal(value + minValue);
						this.chart.invalidate();
						return;
					}
					index++;
				}
			}
		}
	}

	/**
	 * True only when an evening hour and an early hour were both found, that is, when items fall
	 * on both sides of midnight.
	 */
	private boolean isValidSleepRange(String[] sleepTime) {
		int eveningHour = maxEveningHour(sleepTime);
		int earlyHour = minEarlyHour(sleepTime);
		return eveningHour >= 17 && eveningHour <= 23 && earlyHour >= 0 && earlyHour <= 6;
	}

	private void setupScroll() {
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();

		// Subtracts the screen width from 960 dp in pixels; for example, at density 2 on a 1080 px
		// wide screen the range is 1920 − 1080 = 840.
		this.scrollRange = DensityUtils.dpToPx(this, 960) - d.getWidth();
		scrollView.setXListener(new ScrollListener(this));
	}

	/**
	 * Turns off the chart's own drag, scale and pinch zoom so that touches are left to
	 * ChartTouchListener and the scroll view. The left axis is fixed to 1–100, which holds the
	 * padding value 60 and the drag band 56–70.
	 */
	private void configureChart() {
		chart.setDescription("");
		chart.setTouchEnabled(true);

		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setDrawGridBackground(false);
		chart.setPinchZoom(false);

		chart.getAxisRight().setEnabled(false);
		chart.getLegend().setEnabled(false);

		XAxis xAxis = chart.getXAxis();
		xAxis.setTypeface(typeface);
		xAxis.setEnabled(true);
		xAxis.c(false);
		xAxis.a(false);

		xAxis.c(Integer.MAX_VALUE);
		xAxis.setTextSize(12f);
		xAxis.b(false);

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
		leftAxis.setAxisMaxValue(100f);
		leftAxis.b(false);
		leftAxis.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
		leftAxis.i(false);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setTypeface(typeface);
		rightAxis.setEnabled(true);
		rightAxis.c(false);
		rightAxis.a(false);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		rightAxis.c(0xff1dabda);
		rightAxis.setTextSize(12f);
		rightAxis.b(false);
		rightAxis.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
		rightAxis.i(false);
	}

	private void setupScrollTouch() {
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
	}

	/**
	 * Runs when a drag ends. It truncates the entry's value to an int and, only when that differs
	 * from lastValue, shows the loading dialog and sends level = value − minValue for the entry's
	 * label. For example, a point dragged from 60 to 63.8 sends level 23, and one left at 60 sends
	 * nothing.
	 */
	final void commitSelectedValue() {
		if (selectedEntry != null && this.chart.getData() != null) {
			List<LineDataSet> dataSets = this.chart.getData().getDataSets();
			LineDataSet dataSet = dataSets.get(0);
			if (dataSet.contains(selectedEntry)) {
				int newValue = (int) selectedEntry.getVal();
				if (lastValue != newValue) {
					LoadingDialog.show(this);
					// The entry's x index works as a labelList index because the entries were
					// built at index i from lists of the same length.
					String time = labelList.get(selectedEntry.getXIndex());
					int level = newValue - minValue;
					sendSleepValue(time, level);
				}
			}
		}
	}

	private void setupChartTouch() {
		chart.setOnTouchListener(new ChartTouchListener(this));
	}

	@Override
	public void onNothingSelected() {
	}

	/**
	 * Handles the answer to a sent level. Any code other than 1 puts the point back to
	 * pendingValue + minValue and shows an error toast. In every case the selection is cleared,
	 * the chart is redrawn and the loading dialog is dismissed.
	 */
	@UiThread
	void onSetResult(int ret) {
		// 错误处理
		if (ret != 1 && selectedEntry != null) {
			selectedEntry.setVal(pendingValue + minValue);
			ToastUtil.show(this, R.string.string_op_error);
		}
		List<LineDataSet> dataSets = this.chart.getData().getDataSets();
		LineDataSet dataSet = dataSets.get(0);
		// 恢复为非选中状态
		selectedEntry = null;
		dataSet.e(selectedEntry);
		chart.invalidate();
		LoadingDialog.dismiss();
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
	}

	@Override
	public void onChartScale(MotionEvent me, float x, float y) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@AfterViews
	void initViews() {
		chart.setOnChartValueSelectedListener(this);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		// subNo is the part after the first '_' in the current device's mac, or empty without one;
		// LoadSleepCallback matches status names by that suffix.
		String macParts[] = deviceManager.getCurrDevice().mac.split("_");
		if (macParts.length > 1) {
			subNo = macParts[1];
		} else {
			subNo = "";
		}

		// Chart and touch setup, the background bitmap and the scroll range all come before
		// loadSleepData, which runs in the background and fills the chart later.
		configureChart();
		setupChartTouch();
		setupScrollTouch();

		// 填充背景
		if (deviceHelper.isHeatMode(this, this.deviceManager.getCurrDevice())) {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_warm);
		} else {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_cool);
		}
		// The decoded bitmap is replaced by a copy scaled to 126 dp square.
		background = Bitmap.createScaledBitmap(background, DensityUtils.dpToPx(this, 126), DensityUtils.dpToPx(this, 126), true);

		setupScroll();

		LoadingDialog.show(this);
		loadSleepData();
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	/**
	 * Requests the current device's attributes through OpManager off the UI thread;
	 * LoadSleepCallback moves the result back to the UI thread.
	 */
	@Background
	void loadSleepData() {
		Device dev = deviceManager.getCurrDevice();
		sleepService.getSleepData(dev.getMac(), new LoadSleepCallback(this));
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Click(R.id.btn_sleep_back)
	void onBackClick() {
		finish();
	}

	/**
	 * Confirm, back button and back key all just close the screen; levels are sent when each drag
	 * ends.
	 */
	@Click(R.id.btn_ok)
	void onOkClick() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onBusinessMessageIn(BizPushConcreteBean bizMsg) {
		// Only the first status is read, and only when its name equals the fixed code in timeMode.
		if (bizMsg.statuses.isEmpty() || bizMsg.statuses.get(0) == null) {
			return;
		}
		BizPushConcreteContent extraInfo = bizMsg.statuses.get(0);
		String timeMode = "00000005";
		if (timeMode.equals(extraInfo.name)) {
			// The value is split on '_' like a sleepData item: field 1 is the time label and field
			// 3 the level, and values with fewer than four fields are ignored.
			String[] values = extraInfo.value.split("_");
			if (values.length > 3) {
				updateValueFromPush(values[1], Integer.valueOf(values[3]));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the scaled background bitmap and clears the field before the chart's child
		// views are removed.
		if (background != null) {
			background.recycle();
			background = null;
		}
		this.chart.removeAllViews();
	}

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

	@Override
	public void onSubStatusChange(DeviceAttrMessage attrMsg) {
		uSDKComplexDevice subDev = (uSDKComplexDevice) attrMsg.getMessageTag();
		Device curDev = this.deviceManager.getCurrDevice();
		// Reacts only to messages for this screen's unit, matched on both the mac and the
		// sub-device number.
		if (curDev.getMac().equals(subDev.getDeviceMac()) &&
				String.valueOf(curDev.getSubNo()).equals(subDev.getSubDeviceNumber())) {
			int status = this.deviceHelper.getStarBoxMode(this, curDev);
			// Any status other than good sleep closes the screen.
			if (status != AppConstant.MODE_GOOD_SLEEP) {
				finish();
			}
		}
	}

	/**
	 * Orders the curve's items by their time (from character 4 on), early-morning hours already
	 * shifted to sort after the evening ones.
	 */
	static final class TimeComparator implements java.util.Comparator<String> {

		private final GoodSleepSetActivity activity;

		TimeComparator(GoodSleepSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public int compare(String a, String b) {
			// Strings of four or fewer characters are compared whole.
			String ka = a.length() > 4 ? a.substring(4) : a;
			String kb = b.length() > 4 ? b.substring(4) : b;
			return ka.compareTo(kb);
		}
	}

	/**
	 * The answer to a changed level: onSetResult keeps it or puts the point back.
	 */
	static final class SetValueCallback implements OpManager.RetCallback {

		private final GoodSleepSetActivity activity;

		SetValueCallback(GoodSleepSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void exeResult(int res) {
			// The activity subclass posts onSetResult to the main thread, so the chart updates
			// there whatever thread delivers the result.
			activity.onSetResult(res);
		}
	}

	/**
	 * Shows the unit's sleepData attribute (empty: the chart is hidden).
	 */
	static final class LoadSleepCallback implements RestClientCallback {

		private final GoodSleepSetActivity activity;

		LoadSleepCallback(GoodSleepSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public void success(HaierBaseResultBean resultBean) {
			String value = null;
			// Scans every status whose name ends with "_" plus subNo. The last attribute named
			// sleepData wins, and value stays null when none is found, which hides the chart.
			if (resultBean instanceof PostAttrsResultBean && ((PostAttrsResultBean) resultBean).list != null) {
				for (PostAttrsResultBean.StatusBean status : ((PostAttrsResultBean) resultBean).list) {
					// the unit's own status ("mac_1-n")
					if (status == null || status.stutus == null || !String.valueOf(status.name).endsWith("_" + activity.subNo)) {
						continue;
					}
					for (AttrBean bean : status.stutus) {
						if ("sleepData".equals(bean.name)) {
							value = bean.value;
						}
					}
				}
			}
			// The final copy lets the Runnable capture the value; showSleepData touches views, so
			// it runs on the UI thread.
			final String sleepData = value;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.dismiss();
					activity.showSleepData(sleepData);
				}
			});
		}

		@Override
		public void fail(HaierRestClientException exception) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.dismiss();
					// A failed request hides the chart through showSleepData(null) and then shows
					// a network error toast.
					activity.showSleepData(null);
					ToastUtil.show(activity, R.string.string_net_error);
				}
			});
		}
	}

	/**
	 * Keeps the "now" label over the chart while the chart scrolls sideways.
	 */
	static final class ScrollListener implements GoodSleepScrollView.GoodSleepScrollChangedX {

		private final GoodSleepSetActivity activity;

		ScrollListener(GoodSleepSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean setScrollX(int x) {
			// x is clamped to 0–scrollRange and the label shifts left by that amount. The result
			// is true only when x was already in range; for example, x = 900 with range 840 shifts
			// the label by −840 and returns false.
			int clamped = Math.max(0, Math.min(x, activity.scrollRange));
			if (activity.timeView != null) {
				activity.timeView.setTranslationX(-clamped);
			}
			return clamped == x;
		}
	}

	/**
	 * The chart does not scroll sideways while a point is being dragged.
	 */
	static final class ScrollTouchListener implements View.OnTouchListener {

		private final GoodSleepSetActivity activity;

		ScrollTouchListener(GoodSleepSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the event, so the scroll view does not scroll while a point
			// is being dragged.
			return activity.dragging;
		}
	}

	/**
	 * A touch near a point picks it, moving drags it, lifting sends the new level.
	 */
	static final class ChartTouchListener implements View.OnTouchListener {

		private final GoodSleepSetActivity activity;

		ChartTouchListener(GoodSleepSetActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			GoodSleepSetActivity a = activity;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					a.selectPointNear(event.getX(), event.getY());
					// Once a point is picked, the parent is told not to intercept, so the
					// horizontal scroll view cannot take the move events away from the drag.
					if (a.dragging && v.getParent() != null) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (a.dragging) {
						a.dragSelectedPoint(event.getX(), event.getY());
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (a.dragging) {
						a.commitSelectedValue();
					}
					// After an up or cancel dragging is false, so this listener and the scroll
					// view's listener stop consuming touches.
					a.dragging = false;
					break;
				default:
					break;
			}
			// Returns true only while dragging, so touches that picked nothing fall through to the
			// views' normal handling.
			return a.dragging;
		}
	}
}
