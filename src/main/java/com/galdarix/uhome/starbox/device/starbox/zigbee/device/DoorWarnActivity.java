/*
 * Lets the user set when a door sensor should warn, with a switch for the timed warning, a switch
 * for all day, and two wheels for the start and end hour. The stored value is read from the
 * "zigbee_warn_pref" preferences under part 0 of the status value and shown when the screen opens.
 * Confirm writes "1_HH_HH", "1_0_24" for all day, or "cancel", sets result code 1 and closes. The
 * switch and wheel listeners only change the flags, layouts and hint; nothing is saved before
 * confirm.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import android.widget.CompoundButton;
import com.galdarix.uhome.starbox.device.starbox.wheel.OnScrollWheelChangedListener;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zgb_door_control_warn)
public class DoorWarnActivity extends Activity {

	private static final String TAG = "DoorWarnActivity";

	@ViewById
	TextView titleView;
	@ViewById
	WheelView hourWheel;
	@ViewById
	WheelView minuteWheel;
	@ViewById(R.id.ib_door_warn_switch)
	SwitchButton warnSwitch;
	@ViewById(R.id.ib_active_switch)
	SwitchButton activeSwitch;
	@ViewById(R.id.linear_time_select)
	LinearLayout timeSelectLayout;
	@ViewById
	LinearLayout warnLayout;

	@Extra
	String deviceName;
	@Extra
	String deviceId;
	@Extra("content")
	BizPushConcreteContent statusContent;

	boolean timeEnabled = false;
	boolean activeEnabled = false;
	String warnValue;

	String prefKey;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	@ViewById
	TextView hintView;
	// 时间选择器
	private ArrayWheelAdapter<Integer> wheelAdapter;
	/**
	 * Hours 0 to 23. Both wheels show them, so a wheel's item index equals its hour.
	 */
	Integer[] hourValues;

	/**
	 * Uses the defaults of text size 24 and three visible items.
	 */
	private <T> void setupWheel(WheelView wheel, ArrayWheelAdapter<T> dayAdapter, T[] values) {
		setupWheel(wheel, dayAdapter, values, 24, 3);
	}

	private <T> void setupWheel(WheelView wheel, ArrayWheelAdapter<T> dayAdapter,
			T[] values, int textSize, int visibleItems) {
		// Each wheel gets a new adapter over the given values.
		ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<>(this, values,
				R.layout.item_zigbee_timing_txt);
		adapter.setTextSize(textSize);
		adapter.setTextColor(getResources().getColor(R.color.black));// lable颜色
		// Cyclic, so scrolling past 23 wraps round to 0.
		wheel.setCyclic(true);
		wheel.setIsDrawItemBackground(false);
		wheel.setIsDrawBackgroundGrid(false);
		wheel.setVisibleItems(visibleItems);
		wheel.setSelectedItemColor(true);
		wheel.setmCenterColor(getResources().getColor(R.color.zgb_focus_timing));
		wheel.setmExtroColor(getResources().getColor(R.color.zgb_unfocus_timing));
		wheel.setViewAdapter(adapter);
	}

	/**
	 * 根据存储的值数据，设置界面显示
	 * 
	 * @param timeValue
	 */
	private void applyStoredValue(String timeValue) {
		// Fewer than three parts, as for an empty value or "cancel", turns both switches off. With
		// three parts, "1_0_24" means all day and leaves the wheels alone. Any other pair, such as
		// "1_22_06", sets the wheels to 22 and 6 and shows the hint, because the start is not
		// before the end.
		String[] values = timeValue.split("_");
		if (values.length < 3) {
			timeEnabled = false;
			activeEnabled = false;
		} else {
			timeEnabled = true;
			String onStr = values[1];
			// Both hour parts must be numbers; otherwise parseInt throws NumberFormatException
			// before the all-day check.
			int on = Integer.parseInt(onStr);
			String offStr = values[2];
			int off = Integer.parseInt(offStr);
			if ("0".equals(onStr) && "24".equals(offStr)) {
				activeEnabled = true;
			} else {
				hourWheel.setCurrentItem(on);
				minuteWheel.setCurrentItem(off);
				if (on < off) {
					hintView.setVisibility(View.INVISIBLE);
				} else {
					hintView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void updateTimeLayout() {
		warnSwitch.setChecked4UI(timeEnabled);
		// Hidden as invisible rather than gone, so the area keeps its place in the layout.
		warnLayout.setVisibility(timeEnabled ? View.VISIBLE : View.INVISIBLE);
	}

	private void updateActiveLayout() {
		activeSwitch.setChecked4UI(activeEnabled);
		timeSelectLayout.setVisibility(activeEnabled ? View.INVISIBLE
				: View.VISIBLE);
	}

	@Click(R.id.left_icon)
	public void onBackClick() {
		finish();
	}

	@AfterViews
	public void refreshView() {
		titleView.setText(R.string.linkage);
		hourValues = new Integer[24];
		for (int i = 0; i < hourValues.length; i++) {
			hourValues[i] = i;
		}
		setupWheel(hourWheel, wheelAdapter, hourValues);
		setupWheel(minuteWheel, wheelAdapter, hourValues);

		hourWheel.addChangingListener(new DoorWarnWheelListener(this));

		minuteWheel.addChangingListener(new DoorWarnWheelListener(this));

		warnSwitch
				.setOnCheckedChangeListener(new DoorWarnSwitchListener(this));

		activeSwitch
				.setOnCheckedChangeListener(new DoorActiveSwitchListener(this));

		// The wheels are configured before loadPrefs because applyStoredValue moves them. The
		// layouts are updated after it because they read the flags it sets.
		loadPrefs();
		updateTimeLayout();
		updateActiveLayout();
	}

	void loadPrefs() {
		// Same preference file and key that DoorControlActivity reads. The editor is kept for
		// onConfirmClick.
		prefs = getSharedPreferences("zigbee_warn_pref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		prefKey = ZigbeeUtils.getContentValue(statusContent, 0);
		applyStoredValue(prefs.getString(prefKey, ""));
	}

	@Click(R.id.btn_warn_confirm)
	void onConfirmClick() {
		// Result code 1 is set whether the warning is turned on or off.
		setResult(1, new Intent());
		if (timeEnabled) {
			prefsEditor.putString(prefKey, warnValue).apply();
			if (activeEnabled) {
				warnValue = "1_0_24";
			} else {
				// startHour is the first wheel's index and endHour the hour at the second wheel's
				// index; these are the same numbers, since both wheels show 0 to 23.
				int startHour = hourWheel.getCurrentItem();
				int endHour = hourValues[minuteWheel.getCurrentItem()];
				// Equal hours are saved as all day, "1_0_24".
				if (startHour == endHour) {
					warnValue = "1_0_24";
				} else {
					// Hours below 10 get a leading zero, so start 7 and end 19 give "1_07_19".
					String onStr = startHour > 9 ? startHour + "" : "0"
							+ startHour;
					String offStr = endHour > 9 ? endHour + "" : "0" + endHour;
					warnValue = "1_" + onStr + "_" + offStr;
				}
			}
			prefsEditor.putString(prefKey, warnValue).apply();
		} else {
			// "cancel" has one part, so both DoorControlActivity and applyStoredValue read it as
			// off.
			prefsEditor.putString(prefKey, "cancel").apply();
		}
		ToastUtil.showToast(this, timeEnabled ? "激活成功" : "取消激活成功");
		finish();
	}

	/** Moving either wheel shows the hint while the start hour is not before the end hour. */
	static final class DoorWarnWheelListener implements OnScrollWheelChangedListener {

		private final DoorWarnActivity activity;

		DoorWarnWheelListener(DoorWarnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int on = activity.hourWheel.getCurrentItem();
			int off = activity.minuteWheel.getCurrentItem();
			// For example, start 20 and end 6 show the hint, while start 8 and end 18 hide it.
			activity.hintView.setVisibility(on < off ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/** The warning switch turns the timed warning on or off. */
	static final class DoorWarnSwitchListener implements CompoundButton.OnCheckedChangeListener {

		private final DoorWarnActivity activity;

		DoorWarnSwitchListener(DoorWarnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the flag and the layout change here; nothing is stored until confirm.
			activity.timeEnabled = isChecked;
			activity.updateTimeLayout();
		}
	}

	/** The all-day switch hides the hour wheels while it is on. */
	static final class DoorActiveSwitchListener implements CompoundButton.OnCheckedChangeListener {

		private final DoorWarnActivity activity;

		DoorActiveSwitchListener(DoorWarnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			activity.activeEnabled = isChecked;
			activity.updateActiveLayout();
		}
	}
}
