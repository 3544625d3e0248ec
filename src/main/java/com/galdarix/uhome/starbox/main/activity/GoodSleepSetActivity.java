/*
 * Shows the current device's sleep temperature schedule as a line chart and lets the user drag
 * future points to change it. init takes the sub-unit number from the device mac, sets up the
 * chart, the touch listeners and the scroll limit, and then starts getSleepData. The fetched
 * record string is parsed by setSleepData into timeList and yValList, which setData turns into the
 * chart. A drag goes through onDown, onMove and onUp on the shared moveEntry, and the new value is
 * sent by setUpTemp; sleepRet ends the edit and rolls the point back on failure. Pushed status
 * messages update a single point through setValFromMessage.
 */
package com.galdarix.uhome.starbox.main.activity;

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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.AppConstant;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.StatusBarUtil;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.OpValue;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_good_sleep_set)
public class GoodSleepSetActivity extends StarboxLightActivity implements com.github.mikephil.charting.listener.OnChartGestureListener,
		com.github.mikephil.charting.listener.OnChartValueSelectedListener {

	private static String TAG = GoodSleepSetActivity.class.getSimpleName();

	@ViewById
	LineChart mChart;
	@ViewById
	TextView title;
	@ViewById
	GoodSleepScrollView hScrollView;
	/**
	 * Chart y values, one per point, each a temperature plus VAL; the first and last items are 60
	 * placeholders added by setSleepData.
	 */
	List<Integer> yValList = new ArrayList<Integer>();
	/**
	 * X-axis labels kept parallel to yValList, with "-" at both ends; onUp and setValFromMessage
	 * look up times by index here.
	 */
	List<String> timeList = new ArrayList<String>();

	/**
	 * Chart value of the grabbed entry when it was pressed; onUp sends a change only when the
	 * released value differs from it.
	 */
	private int downValue = 0;
	/**
	 * Entry being dragged, or null when there is no drag; it is set by onDown, read by onMove and
	 * onUp, and cleared by sleepRet.
	 */
	private Entry moveEntry = null;
	private Typeface tf;
	private Bitmap customBitmap = null;
	/**
	 * Replaced in initScrollView by the measured scroll range.
	 */
	int scrollW = 800;

	/**
	 * Temperature without the offset at press time; sleepRet puts it back on the entry if sending
	 * fails.
	 */
	private int oldTemperatureValue = 20;
	
	/**
	 * Offset between a temperature and its chart value, so 20 degrees is plotted as 60.
	 */
	private final int VAL = 40;
	
	/**
	 * Index of the first point that onDown lets the user grab; setData moves it to the current
	 * hour so earlier points stay fixed.
	 */
	private int currSelectIndex = 1;
	@Bean
	OpManager opManager;
	@Bean
	uPlusManager sdkManager;
	@Bean
	UserDeviceManager userDeviceManager;
	@org.androidannotations.annotations.sharedpreferences.Pref
	SDkPref_ sharePref;
	@Bean
	OpValue opValue;
	String subNo ;

	@AfterViews
	void init() {
		StatusBarUtil.setStatusBarLight(this);
		StatusBarUtil.setPadding(this);
		title.setText(R.string.string_sleep_line);
		mChart.setOnChartValueSelectedListener(this);
		tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		// A mac such as "A_B" gives subNo "B"; a mac with no underscore gives an empty subNo,
		// which no record name can match.
		String[] subs = userDeviceManager.getCurrDevice().mac.split("_");
		
		if (subs.length > 1){
			subNo = subs[1];
		}else {
			subNo = "";
		}
		setChart();
		setChartOnTouch();
		setScrollOnThouch();
		if (opValue.isHeatMode(this, userDeviceManager.getCurrDevice())) {
			customBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_point);
		} else {
			customBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_point);
		}
		initScrollView();
		// The loading dialog is closed in both getSleepData callbacks.
		Loading.show(this);
		getSleepData();
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Runs off the UI thread. It looks for the list item whose name has subNo as its second "_"
	 * part and passes that item's "sleepData" status to setSleepData; if no item matches, the
	 * dialog closes and the chart stays empty.
	 */
	@Background
	void getSleepData() {
		Device device = userDeviceManager.getCurrDevice();
		opManager.getSleepData(device.getMac(), new RestClientCallback() {
			
			@Override
			public void success(HaierBaseResultBean vo) {
				PostAttrsResultBean attrListVO = (PostAttrsResultBean) vo;
				Loading.close();
				if (attrListVO != null && attrListVO.list != null) {
					for(int i=0; i<attrListVO.list.length; i++){
						if (attrListVO.list[i].name != null){
							// Names without an underscore are skipped because reading index 1 of
							// the split would throw.
							if(attrListVO.list[i].name.split("_").length < 2){
								continue;
							}
							String tempName = attrListVO.list[i].name.split("_")[1];
							if (subNo.equals(tempName)) {
								for (AttrBean mAttrBean : attrListVO.list[i].stutus) {
									if ("sleepData".equals(mAttrBean.name)) {
										setSleepData(mAttrBean.value);
										break;
									}
								}
								break;								
							}
						}
					}
					
				}else{
					setSleepData(null);
				}

			}

			@Override
			public void fail(HaierRestClientException exception) {
				Loading.close();
				setSleepData(null);
			}
		});
	}
	
	/**
	 * Parses characters 4 to 6 of each record as an hour and returns the largest one in 17..23, or
	 * 0 if there is none; a shorter or non-numeric record throws.
	 */
	private int getTempMax(String[] sLeepTempLists){
		int max = 0;
		for (String ind: sLeepTempLists) {
			
			int be = Integer.valueOf(ind.substring(4,6));
			if (be >=17 && be <= 23 && be >max){
				max = be;
			}
		}
		return max;
	}
	
	/**
	 * Returns the smallest parsed hour in 0..6, or 7 if there is none, so the caller can tell that
	 * no early-morning record exists.
	 */
	private int getTempMin(String[] sLeepTempLists){
		int min = 7;
		for (String ind: sLeepTempLists) {
			
			int be = Integer.valueOf(ind.substring(4,6));
			if (be >=0 && be <= 6 && min > be){
				min = be;
			}
		}
		return min;
	}
	
	/**
	 * True only when the records hold both an evening hour (17..23) and an early-morning hour
	 * (0..6), meaning the schedule crosses midnight.
	 */
	private boolean isHave24And01Time(String[] sLeepTempLists){
		int max = getTempMax(sLeepTempLists);
		int min = getTempMin(sLeepTempLists);
		
		return max>=17 && max <=23 && min >= 0 && min<=6;
	}
	

	final void setSleepData(String sleepData) {
		if (TextUtils.isEmpty(sleepData)) {
			hScrollView.setVisibility(View.INVISIBLE);
			return;
		}

		// The regex "[|]" matches a literal pipe, which would otherwise mean alternation.
		String[] sLeepTempLists = sleepData.split("[|]");
		List<String> ChangedList = new ArrayList<String>();
		boolean is24And01Now = isHave24And01Time(sLeepTempLists);
		for (String ind : sLeepTempLists) {
			if (is24And01Now && ind.substring(4,5).equals("0")){
				ind = ind.replaceFirst(ind.charAt(4)+"", "3");
			}
				
			ChangedList.add(ind);
		}
		Collections.sort(ChangedList, new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				return o1.compareToIgnoreCase(o2);
			}
		});
		yValList.clear();
		timeList.clear();
		int i = 0;
		// Count of raw records, used to notice the last record and add the trailing placeholder.
		int k = sLeepTempLists.length;
		for (String ind : ChangedList) {
			if (is24And01Now && ind.substring(4,5).equals("3")){
				ind = ind.replaceFirst(ind.charAt(4)+"", "0");
			}
			
			
			String[] mi = ind.split("_");
			// Leading placeholder point at 60 with label "-", placed before the first record.
			if (i == 0) {
				yValList.add(60);
				timeList.add("-");
			}
			i++;
			// Records whose fourth "_" field is not all digits are left out of the chart.
			if (!mi[3].matches("[0-9]+")) {
				continue;
			}

			// The fourth field is the temperature and the second is the time label; a temperature
			// of 22 is stored as 62.
			yValList.add(Integer.valueOf(mi[3]) + 40);
			timeList.add(mi[1]);
			if (i == k) {
				yValList.add(60);
				timeList.add("-");
			}
		}

		setData(timeList, yValList);
	}

	/**
	 * Limits horizontal scrolling to the 960dp chart width minus the screen width, less 100px. For
	 * example, at density 2 on a 1080px screen, scrollW is 1920 - 1080 = 840, so scrolling stops
	 * at 740.
	 */
	private void initScrollView() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		scrollW = CommonUtil.dip2px(this, 960) - display.getWidth();
		hScrollView.setXListener(new GoodSleepScrollView.GoodSleepScrollChangedX() {

			@Override
			public boolean setScrollX(int x) {
				if (x > scrollW - 100) {
					hScrollView.scrollTo(scrollW - 100, 0);
				}
				return false;
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (customBitmap != null) {
			// Frees the marker bitmap that the chart dataset draws.
			customBitmap.recycle();
			customBitmap = null;
		}
		mChart.removeAllViews();
	}

	@Click(R.id.ll_lineback)
	public void exit() {
		finish();
	}

	/**
	 * chart inits
	 */
	private void setChart() {
		mChart.setDescription("");

		mChart.setTouchEnabled(true);

		// Chart dragging and scaling are off, so the raw touch listeners below are the only thing
		// that moves points.
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.setDrawGridBackground(false);

		mChart.setPinchZoom(false);

		mChart.getAxisRight().setEnabled(false);
		mChart.getLegend().setEnabled(false);
		mChart.setNoDataText("");

		XAxis x = mChart.getXAxis();
		x.setTypeface(tf);
		x.setEnabled(true);
		x.c(false);
		x.a(false);
		x.c(Integer.MAX_VALUE);
		x.setTextSize(12f);
		x.b(false);

		YAxis l = mChart.getAxisLeft();
		l.setTypeface(tf);
		l.setLabelCount(4);
		l.setEnabled(true);
		l.c(false);
		l.a(false);
		l.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		l.c(0xffD7D7D7);
		l.setTextSize(12f);
		// Left axis is fixed to 1..100, and onMove uses it to turn a touch y into a chart value.
		l.setAxisMinValue(1f);
		l.setAxisMaxValue(100f);
		l.b(false);
		l.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
		l.i(false);

		YAxis r = mChart.getAxisRight();
		r.setTypeface(tf);
		r.setEnabled(true);
		r.c(false);
		r.a(false);
		r.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		r.c(0xFFFFFFFF);
		r.setTextSize(12f);
		r.b(false);
		r.setValueFormatter((com.github.mikephil.charting.utils.ValueFormatter) null);
		r.i(false);
	}

	/**
	 * Builds one entry per yValList item, with the list index as the x index, so entry positions
	 * match timeList indexes.
	 */
	private void setData(List<String> xVals, List<Integer> yValList) {

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < yValList.size(); i++) {

			float val = 20;
			if (i < yValList.size()) {
				val = yValList.get(i);
			}

			yVals.add(new Entry(val, i));
		}

		// create a dataset and give it a type
		com.github.mikephil.charting.data.LineDataSet set1 = new com.github.mikephil.charting.data.LineDataSet(yVals, "1");

		set1.setColor(0xffffffff);// ~白色
		set1.e(false);
		set1.a(customBitmap);

		set1.d(true);

		set1.i(false);

		set1.setFillColor(0xff0d1035);
		set1.setFillAlpha(80);

		set1.e(1f);

		set1.b(7f);
		set1.g(true);
		set1.h(false);

		set1.d(getResources().getDisplayMetrics().density);

		// create a data object with the datasets
		ArrayList<com.github.mikephil.charting.data.LineDataSet> dataSets = new ArrayList<com.github.mikephil.charting.data.LineDataSet>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(xVals, dataSets);

		// set data
		data.setValueTypeface(tf);
		data.setValueTextSize(14f);

		data.setValueTextColor(Color.WHITE);
		data.setDrawValues(true);
		// The current hour is formatted as "HH:00" with a leading zero (7 becomes "07:00") so it
		// compares correctly as a string with the labels.
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String currentTime = currentHour + ":00";
		if (currentHour < 10) {
			currentTime = "0" + currentHour + ":00";
		}

		currSelectIndex = 1;
		// Starts after the leading placeholder and stops at the first label equal to or later than
		// the current hour; currSelectIndex becomes that label's index, or the trailing
		// placeholder's index when every label is earlier.
		for (int i = 1; i < timeList.size() - 1; i++) {
			if (timeList.get(i).compareToIgnoreCase(currentTime) == 0) {
				set1.a(customBitmap);
				set1.o(currSelectIndex);
				break;
			} else if (timeList.get(i).compareToIgnoreCase(currentTime) > 0) {
				break;
			}
			currSelectIndex++;

		}
		mChart.setData(data);
		mChart.invalidate();
	}

	/**
	 * True while an entry is grabbed; the scroll view's touch listener returns it so the view does
	 * not scroll during a drag.
	 */
	boolean isStopHScoll = false;

	private void setScrollOnThouch() {
		// Forwards move and up events seen by the scroll view to the same drag handlers the chart
		// uses.
		hScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				int y = (int) event.getRawY();
				switch (action) {
				case MotionEvent.ACTION_UP:
					onUp();
					break;
				case MotionEvent.ACTION_MOVE:
					onMove(event.getX(), event.getY());
					break;

				default:
					break;

				}
				return isStopHScoll;
			}

		});

	}

	/**
	 * Grabs the entry at the touched x index only if its index is at least currSelectIndex and its
	 * drawn point lies within 35dp above or below the touch; otherwise moveEntry stays null and no
	 * drag starts.
	 */
	final void onDown(float x, float y) {
		isStopHScoll = false;
		moveEntry = null;
		if (mChart.getData() == null)
			return;
		com.github.mikephil.charting.data.LineDataSet dataSet = (com.github.mikephil.charting.data.LineDataSet) ((com.github.mikephil.charting.data.LineData) mChart.getData())
				.getDataSets().get(0);
		Highlight select = mChart.getHighlightByTouchPoint(x, y);
		for (int i = 0; i < dataSet.getEntryCount(); i++) {
			if(i < currSelectIndex){
				continue;
			}
			Entry entry = dataSet.getEntryForXIndex(i);
			if (entry.getXIndex() == select.getXIndex()) {

				PointF top = mChart.getPosition(entry, YAxis.AxisDependency.LEFT);
				if (top.y < y - CommonUtil.dip2px(this, 35) || top.y > y + CommonUtil.dip2px(this, 35)) {
					continue;
				}

				moveEntry = entry;

				downValue = (int) entry.getVal();
				isStopHScoll = true;
				dataSet.e(moveEntry);
				mChart.invalidate();
				// A chart value of 62 is stored as temperature 22.
				oldTemperatureValue = (int) (entry.getVal() - VAL);
				return;
			}
		}

	}

	/**
	 * Moves the grabbed entry to the left-axis value under the finger.
	 */
	final void onMove(float x, float y) {

		if (moveEntry == null)
			return;
		if (mChart.getData() == null)
			return;
		com.github.mikephil.charting.data.LineDataSet dataSet = (com.github.mikephil.charting.data.LineDataSet) ((com.github.mikephil.charting.data.LineData) mChart.getData())
				.getDataSets().get(0);
		// Stops if the dataset was rebuilt since the press, which would leave moveEntry stale.
		if (!dataSet.contains(moveEntry)) {
			return;
		}
		float yValue = mChart.getYValueByTouchPoint(x, y, YAxis.AxisDependency.LEFT);

		// Limits chart values to 56..70, which are temperatures 16..30.
		if (yValue > 70) {
			yValue = 70;
		}
		if (yValue < 56) {
			yValue = 56;
		}

		moveEntry.setVal(yValue);
		dataSet.e(moveEntry);
		mChart.invalidate();
	}

	/**
	 * Sends the change when the whole-number value differs from the press value. For example, a
	 * drag from 62 to 65.7 gives moveValue 65 and sends temperature 25 for that point's time
	 * label.
	 */
	final void onUp() {

		if (moveEntry == null) {
			return;
		}
		if (mChart.getData() == null)
			return;
		com.github.mikephil.charting.data.LineDataSet dataSet = (com.github.mikephil.charting.data.LineDataSet) ((com.github.mikephil.charting.data.LineData) mChart.getData())
				.getDataSets().get(0);
		if (!dataSet.contains(moveEntry)) {
			return;
		}
		int moveValue = (int) moveEntry.getVal();
		if (downValue != moveValue) {
			Loading.show(this);
			String key = timeList.get(moveEntry.getXIndex());
			setUpTemp(key, moveValue - VAL);
		}

	}

	/**
	 * Sends the new temperature for one time slot of this sub-unit; the result code is handed to
	 * sleepRet.
	 */
	private void setUpTemp(String time, int scope) {
		Device device = userDeviceManager.getCurrDevice();
		opManager.setSleepData(device.getMac(), subNo, time, scope, new OpManager.RetCallback() {
			
			@Override
			public void exeResult(int res) {
				sleepRet(res);
				
			}
		});
	}

	/**
	 * Runs on the UI thread. Any result other than 1 restores the pre-drag value and shows an
	 * error; in every case the drag ends and the highlight is cleared.
	 */
	@UiThread
	void sleepRet(int result) {

		if (result != 1) {
			if (moveEntry != null) {
				moveEntry.setVal(oldTemperatureValue+VAL);
				ToastUtil.showToast(this,R.string.string_op_error);

			}
		}
		com.github.mikephil.charting.data.LineDataSet dataSet = (com.github.mikephil.charting.data.LineDataSet) ((com.github.mikephil.charting.data.LineData) mChart.getData())
				.getDataSets().get(0);
		moveEntry = null;
		dataSet.e(moveEntry);
		mChart.invalidate();
		Loading.close();
	}

	private void setChartOnTouch() {
		// Returning true makes the chart take every touch event, so the drag handlers see the full
		// down-move-up sequence.
		mChart.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					onDown(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					onUp();
					break;
				case MotionEvent.ACTION_MOVE:
					onMove(event.getX(), event.getY());
					break;

				default:
					break;

				}
				return true;
			}

		});
	}

	/**
	 * The selection and gesture callbacks are left empty; dragging is done by the raw touch
	 * listeners instead.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		
	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
	}
	
	/**
	 * Sets the first point whose label equals time to scope plus VAL, in both yValList and the
	 * chart entry; an unknown time changes nothing.
	 */
	private void setValFromMessage(String time,int scope){

		if (mChart.getData() == null || TextUtils.isEmpty(time)) {
			return;
		}
		
		com.github.mikephil.charting.data.LineDataSet dataSet = (com.github.mikephil.charting.data.LineDataSet) ((com.github.mikephil.charting.data.LineData) mChart.getData())
				.getDataSets().get(0);
		int num  = 0;
		for(String ite:timeList){
			if(time.equals(ite) ){
				
				yValList.set(num, scope+VAL);
				dataSet.getEntryForXIndex(num).setVal(scope+VAL);
				mChart.invalidate();
				break;
			}
			num++;
		}
	}

	@Override
	public void onBusinessMessageIn(BizPushConcreteBean vo) {
		// Only the first status of a push is read.
		if (vo.statuses.isEmpty() || vo.statuses.get(0) == null) {
			return;
		}
		BizPushConcreteBean.BizPushConcreteContent content = vo.statuses.get(0);
		if ("00000005".equals(content.name)) {
			// The value is split like a sleepData record: index 1 is the time and index 3 is the
			// temperature, which must be numeric or Integer.valueOf throws.
			String[] content_a = content.value.split("_");
			if (content_a.length > 3) {
				setValFromMessage(content_a[1], Integer.valueOf(content_a[3]) );
			}
		}
	}

	@Override
	public void onAttributeChange(uSDKDevice dev) {
		super.onAttributeChange(dev);
		Device myDev = userDeviceManager.getCurrDevice();
		// Attribute changes from other devices are ignored.
		if (sdkManager.isDeviceEqual(dev, myDev)) {
			// Closes the screen once the current device reports a mode other than good sleep.
			if(opValue.getStarBoxMode(this, myDev) != AppConstant.MODE_GOOD_SLEEP){
				finish();
			}
		}
	}
}
