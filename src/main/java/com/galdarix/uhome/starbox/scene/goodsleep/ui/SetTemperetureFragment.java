/*
 * Lets the user pick a target temperature for one slot of a 24-slot sleep schedule and sends it to
 * the current device. onCreateView reads the sub device mode to choose a warm or cool background.
 * It takes the slot index from the hosting activity's intent and seeds the wheel from
 * GoodSleepMainFragment.GOOD_SLEEP_TEMP at that index. Scrolling updates newWheelValue. Pressing
 * OK writes the value back into that shared array, sends a "sleepData" business request when a sub
 * device exists, and finishes the activity without waiting for the reply.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BussinessControlReqHelper;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.view.wheel.OnScrollWheelChangedListener;
import com.galdarix.uhome.starbox.view.wheel.ScrollWheelPickerView;
import com.galdarix.uhome.starbox.view.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SetTemperetureFragment extends Fragment {
	private ScrollWheelPickerView mPickerView;
	private RelativeLayout mSleepOkBt;
	private int selectTime;
	private int newWheelValue;
	/**
	 * Time labels use the same slot index as GOOD_SLEEP_TEMP: slot 0 is "13:00" and slot 11 is
	 * "00:00", so the schedule runs from afternoon to noon the next day.
	 */
	private final String[] XLabel = new String[] { "13:00", "14:00", "15:00",
			"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
			"23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
			"06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00" };
	private ComplexDevice mCurrentComplexDevice;
	private ImageView bgMainBaby;
	/**
	 * Stays false unless the mode is exactly "30d004", so an empty, unknown or missing mode shows
	 * the cool background.
	 */
	private boolean isHeat;
	private static final String TAG = "SetTemperetureFragment";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_goodsleep_set_temperture,
				null);
		mPickerView = (ScrollWheelPickerView) view
				.findViewById(R.id.scrollWheelPickerView3);

		// The current device and its first sub device can each be null, so both are checked before
		// the mode is read.
		if (null != StartBoxDeviceManager.getInstance().getCurrentDevice() &&
				null != StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice()){
			String mode = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().getDeviceMode();
			if (!TextUtils.isEmpty(mode)){
				if (mode.equals("30d001")){
					isHeat = false;
				} else if (mode.equals("30d004")){
					isHeat = true;
				}
			}
		}
		bgMainBaby = (ImageView)view.findViewById(R.id.bg_main_baby);
		if (isHeat){
			bgMainBaby.setImageResource(R.drawable.bg_main_warm);
		}else{
			bgMainBaby.setImageResource(R.drawable.bg_main_cool);
		}
		// Kept for the OK handler; when it is null, OK only saves the value locally and closes.
		mCurrentComplexDevice = null != StartBoxDeviceManager.getInstance().getCurrentDevice()
				? StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() : null;
		// Defaults to slot 0 when the intent has no extra. It indexes both GOOD_SLEEP_TEMP and
		// XLabel, so it must lie within 0..23, and the stored entry must be an integer string or
		// parseInt throws.
		selectTime = getActivity().getIntent().getIntExtra("GOODSLEEP_24_SELECT_TIME", 0);
		// Starts at the stored temperature, so pressing OK without scrolling resends the same
		// value.
		newWheelValue = Integer.parseInt((GoodSleepMainFragment.GOOD_SLEEP_TEMP)[selectTime]);
		PickerWheelMethod();
		mSleepOkBt = (RelativeLayout) view
				.findViewById(R.id.set_tempereture_ok_bt);
		mSleepOkBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				(GoodSleepMainFragment.GOOD_SLEEP_TEMP)[selectTime] = newWheelValue + "";
				if (mCurrentComplexDevice != null) {
					// Example: sub device type "A", number "1", slot 2 and value 24 give
					// "A-1_15:00_30d001_24_30d000_30d005".
					String args = mCurrentComplexDevice.getSubDeviceYype()
							+ "-"
							+ mCurrentComplexDevice.getDeviceNumber()
							+ "_"
							+ XLabel[selectTime]
							+ "_"
							+"30d001"+"_"
							+ newWheelValue + "_" + "30d000" + "_"
							+ "30d005";
					BussinessControlReqHelper.requestBussiness(
							mCurrentComplexDevice.getMac(), "sleepData", args,
							new OnHttpExcuteEndListener() {

								@Override
								public void onHttpErr(int errorCode) {

								}

								@Override
								public void onExcuteSuccess(
										BaseHttpResult resuleEntity) {

								}

								@Override
								public void onExcuteFailed(int code,
										String message) {

								}
							});
				}
				// Runs right after the request is queued; the listener bodies are empty, so the
				// user never sees the request's outcome.
				getActivity().finish();
			}
		});
		return view;
	}

	/**
	 * Fills a single wheel with 15 temperatures from 30 down to 16, so position p holds 30 - p:
	 * position 0 is 30 and position 14 is 16.
	 */
	private void PickerWheelMethod() {
		mPickerView.setCurrentLeftWheel(5);
		mPickerView.setWheelNumber(1);
		int rangeMin = 16;
		ArrayList<String> mTempratureValues = new ArrayList<String>();
		for (int i = 30, j = 0; i >= rangeMin; i--, j++) {
			mTempratureValues.add(j, i + "");
		}
		mPickerView.setLeftDatas(mTempratureValues);
		mPickerView.initView(70, 3, true, false);
		mPickerView.setOnTimeChangedListener(new OnScrollWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Logger.d(TAG, "onChanged + oldValue=" + oldValue+" newValue="+newValue);
				// Converts the wheel position back to degrees with the same mapping, for example
				// position 6 gives 24.
				newWheelValue = 30 - newValue;
			}
		});
		// The wheel is positioned after the listener is attached; a stored 26 selects position 4.
		mPickerView.setCurrentLeftWheel( 30 - Integer.parseInt((GoodSleepMainFragment.GOOD_SLEEP_TEMP)[selectTime]));
	}
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same TAG, so Umeng analytics records
		// the time spent on this page.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
