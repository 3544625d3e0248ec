/*
 * Lets the user choose which child devices an infrared sensor triggers and in which hours, then
 * saves that as one scene string. initViews sets up the switches, two hour wheels and the device
 * grid. loadDevices then fills deviceItems, starting from local preferences, and fetches the
 * sensor's attributes. The callback parses a saved scene into the flags, wheels and checked items
 * and redraws. The flags linkageEnabled, wholeDay and hasSavedLinkage are shared by the switch
 * listeners, that callback and onOkClicked, which turns them into a setSceneMode or delSceneMode
 * call, a warning toast, or simply closing.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.OnScrollWheelChangedListener;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.starbox.device.starbox.zigbee.MyGridView;
import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.activity_zgb_infra_red_linkage)
public class InfraRedLinkageActivity extends Activity {
	@SuppressWarnings("unused")
	private static final String TAG = InfraRedLinkageActivity.class.getSimpleName();

	@ViewById(R.id.title)
	TextView titleText;
	@ViewById(R.id.id_wheelview_start)
	WheelView startWheel;
	@ViewById(R.id.id_wheelview_end)
	WheelView endWheel;
	@ViewById(R.id.ib_warn_switch)
	SwitchButton warnSwitch;
	@ViewById(R.id.ib_active_switch)
	SwitchButton activeSwitch;
	@ViewById(R.id.linear_time_select)
	LinearLayout timeSelectLayout;
	@ViewById(R.id.txt_no_device)
	TextView noDeviceText;
	@ViewById(R.id.gridview_device)
	MyGridView deviceGrid;
	@ViewById(R.id.linearlayout_device_list)
	LinearLayout deviceListLayout;
	@ViewById(R.id.txt_next_day)
	TextView nextDayText;
	@ViewById(R.id.scrollview_red)
	ScrollView scrollView;

	@Extra
	String deviceName;
	@Extra
	String deviceId;
	@Extra("content")
	BizPushConcreteContent content;
	@Bean
	BizRestClient restClient;
	@Bean
	UserDeviceManager deviceManager;

	/**
	 * ownerId is value 0 of the content and heads every scene string; originalValue holds the
	 * saved scene text and stays null until one is parsed, so any built string then differs from
	 * it.
	 */
	String ownerId, sceneParams, originalValue;
	SharedPreferences devicePrefs;
	List<ZigbeeDevice> deviceItems;
	LinkageDeviceAdapter gridAdapter = new LinkageDeviceAdapter(this);
	/**
	 * Linkage on or off, as set by the warning switch or a parsed scene.
	 */
	boolean linkageEnabled = false;
	/**
	 * Set only when a fetched scene belongs to this owner; it decides whether turning linkage off
	 * must delete the scene.
	 */
	boolean hasSavedLinkage = false;
	/**
	 * True means no hour window, and the scene is written with hours 0 and 24.
	 */
	boolean wholeDay = false;
	/**
	 * Hours 0 to 23, so a wheel's current item index equals its hour.
	 */
	Integer[] hourValues;
	private ArrayWheelAdapter<Integer> hourAdapter;

	@Click(R.id.left_icon)
	public void onBackClicked() {
		finish();
	}

	@Background(serial = "op")
	public void sendOp(String opType, String deviceId, String value) {
		restClient.op(opType, value, deviceId,
				new OperateResultCallback(this, opType));
	}

	@Click(R.id.button_ok)
	public void onOkClicked() {
		// The result is set before any check, so it is in place whether the screen closes now or
		// after the operation.
		setResult(1, new Intent());
		if (wholeDay) {
			sceneParams = buildSceneParams("0", "24");
		} else {
			int sIndex = startWheel.getCurrentItem();
			int eIndex = endWheel.getCurrentItem();
			// Equal hours are treated as the whole day, the same as the whole-day switch.
			if (sIndex == eIndex) {
				sceneParams = buildSceneParams("0", "24");
			} else {
				// Hours 1 to 9 get a leading zero, 0 stays 0 and 12 stays 12: sIndex 5 and eIndex
				// 0 give 05 and 0, so the scene begins with ownerId followed by _1_05_0#.
				String startT = "" + (sIndex <= 9 && sIndex != 0 ? "0" + sIndex : sIndex);
				String endT = "" + (eIndex <= 9 && eIndex != 0 ? "0" + eIndex : eIndex);
				sceneParams = buildSceneParams(startT, endT);
			}
		}

		if (!linkageEnabled) {
			// With linkage off, a saved scene is removed by sending its original text; with none
			// saved there is nothing to undo.
			if (hasSavedLinkage) {
				LoadingDialog.show(this);
				sendOp("delSceneMode", deviceId, originalValue);
			} else {
				finish();
			}
		} else {
			// Between one and five checked devices are accepted.
			int checkNum = countChecked();
			if (checkNum == 0) {
				ToastUtil.show(this, "至少选择一台设备！");
			} else if (checkNum > 5) {
				ToastUtil.show(this, "最多可联动5台设备！");
			} else if (!sceneParams.equals(originalValue)) {
				LoadingDialog.show(this);
				sendOp("setSceneMode", deviceId, sceneParams);
			} else {
				finish();
			}
		}
	}

	private String buildSceneParams(String startT, String endT) {
		StringBuilder sb = new StringBuilder();
		// Example: with ownerId X, hours 08 to 22 and devices d1 and d3 checked, the result is
		// X_1_08_22#d1_1:d3_1.
		sb.append(ownerId + "_1_" + startT + "_" + endT + "#");
		int count = 0;
		// Checked items are written in list order, each with state 1; unchecked ones are left out.
		for (int i = 0; i < deviceItems.size(); i++) {
			if (deviceItems.get(i).checked) {
				if (count == 0) {
					sb.append(deviceItems.get(i).id + "_1");
				} else {
					sb.append(":" + deviceItems.get(i).id + "_1");
				}
				count++;
			}
		}
		return sb.toString();
	}

	@AfterViews
	public void initViews() {
		titleText.setText(R.string.linkage);
		ownerId = ZigbeeUtils.getContentValue(content, 0);
		devicePrefs = getSharedPreferences("zigbee_devices_pref", MODE_PRIVATE);
		// Both switches start off; a fetched scene sets them later through refreshWarnSwitch and
		// refreshActiveSwitch.
		warnSwitch.setChecked4UI(false);
		activeSwitch.setChecked4UI(false);
		warnSwitch.setOnCheckedChangeListener(new WarnCheckListener(this));
		activeSwitch.setOnCheckedChangeListener(new ActiveCheckListener(this));
		hourValues = new Integer[24];
		for (int i = 0; i < hourValues.length; i++) {
			hourValues[i] = i;
		}
		// The same hour values back both wheels, and each call builds its own adapter.
		setupWheel(startWheel, hourAdapter, hourValues);
		setupWheel(endWheel, hourAdapter, hourValues);
		startWheel.addChangingListener(new WheelChangeListener(this));
		endWheel.addChangingListener(new WheelChangeListener(this));

		// Must exist before loadDevices, which adds to it.
		deviceItems = new ArrayList<ZigbeeDevice>();
		gridAdapter = new LinkageDeviceAdapter(this);
		deviceGrid.setAdapter(gridAdapter);
		loadDevices();
	}

	private <T> void setupWheel(WheelView whell, ArrayWheelAdapter<T> adapter, T[] values) {
		// Defaults: 24 items on the adapter and 3 visible rows.
		setupWheel(whell, adapter, values, 24, 3);
	}

	private <T> void setupWheel(WheelView whell, ArrayWheelAdapter<T> adapter, T[] values, int showItemYQCount,
			int showItemCount) {
		// A new adapter is built on each call from values and the item layout.
		adapter = new ArrayWheelAdapter<T>(this, values, R.layout.item_zigbee_timing_txt);
		adapter.setItemCount(showItemYQCount);
		adapter.setTextColor(getResources().getColor(R.color.black));
		whell.setCyclic(true);
		whell.setIsDrawItemBackground(false);
		whell.setIsDrawBackgroundGrid(false);
		whell.setVisibleItems(showItemCount);
		whell.setSelectedItemColor(true);
		whell.setFocusable(true);
		whell.setmCenterColor(getResources().getColor(R.color.zgb_focus_timing));
		whell.setmExtroColor(getResources().getColor(R.color.zgb_unfocus_timing));
		// Lets a drag on the wheel stay with the wheel instead of scrolling the page.
		whell.setOnTouchListener(new WheelTouchListener(this));
		whell.setViewAdapter(adapter);
	}

	private void loadDevices() {
		// Every entry of the preference file is read; only keys starting with this sensor's id and
		// an underscore are kept.
		Map<String, ?> deviceMap = getSharedPreferences("zigbee_pref", MODE_PRIVATE).getAll();
		for (String key : deviceMap.keySet()) {
			if (key.startsWith(deviceId + "_") && key.split("_").length >= 2) {
				// For the field deviceId G1, the key G1_Z3-D7 gives type Z3 and id D7; only types
				// Z3, Z4 and Z5 become items, carrying the stored value.
				String[] values = key.split("_")[1].split("-");
				if (values.length > 1) {
					String deviceType = values[0];
					// Inside this block deviceId names the child id and hides the field; the field
					// is used again after the loop.
					String deviceId = values[1];
					if ("Z3".equals(deviceType) || "Z4".equals(deviceType) || "Z5".equals(deviceType)) {
						// The entry's value must be a String for this cast.
						String isEnableState = (String) deviceMap.get(key);
						ZigbeeDevice item = new ZigbeeDevice();
						item.id = deviceId;
						item.value = isEnableState;
						deviceItems.add(item);
					}
				} else {
					com.orhanobut.logger.Logger.d("zigbee_pref 文件中存在脏数据:key不是xx-xx形式!", new Object[0]);
				}
			}
		}
		DeviceDataUtils.loadDeviceItems(deviceId, deviceManager, deviceItems, true);
		// With no devices, no attributes are fetched, so the switches stay off and no loading
		// dialog appears.
		if (deviceItems.size() > 0) {
			LoadingDialog.show(this);
			fetchAttrs();
			noDeviceText.setVisibility(View.GONE);
		} else {
			noDeviceText.setVisibility(View.VISIBLE);
		}
	}

	@Background
	void fetchAttrs() {
		restClient.attrs(deviceId,
				new InfraRedLinkageAttrsCallback(InfraRedLinkageActivity.this));
	}

	private void applyAttrs(AttrBean bean) {
		// Example: OWN_1_08_22#d1_1:d2_0 splits on underscores into six parts and passes the owner
		// and 1 checks; it then checks d1, unchecks d2 and sets the wheels to 8 and 22 with next
		// day hidden.
		String attrValue = bean.value;
		String[] items = attrValue.split("_");
		// Fewer than five parts, another owner, or a second part other than 1 leaves every flag as
		// it was.
		if (items.length > 4
				&& (items[0] != null && items[0].equals(ownerId) && "1".equals(items[1]))) {
			hasSavedLinkage = true;
			linkageEnabled = true;
			originalValue = attrValue;
			String[] psArray = attrValue.split("#");
			String[] modelArray = psArray[1].split(":");
			for (String hardModel : modelArray) {
				String[] value = hardModel.split("_");
				// Pairs without a state are skipped, and ids not in the list change nothing.
				if (value.length > 1) {
					updateItemChecked(deviceItems, value[0],
							value[1]);
				}
			}
			String[] pArray = psArray[0].split("_");
			String startT = pArray[2];
			int sIndex = Integer.parseInt(startT);
			String endT = pArray[3];
			int eIndex = Integer.parseInt(endT);
			// Only the exact text 0 and 24 means whole day; the wheels then keep their positions.
			if ("0".equals(startT) && "24".equals(endT)) {
				wholeDay = true;
			} else {
				wholeDay = false;
				startWheel.setCurrentItem(sIndex);
				endWheel.setCurrentItem(eIndex);
				// An end hour before the start means the window runs into the next day, as with 22
				// to 6.
				if (sIndex <= eIndex) {
					nextDayText.setVisibility(View.INVISIBLE);
				} else {
					nextDayText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void updateItemChecked(List<ZigbeeDevice> zigbeeDevices,
			String tempId, String isEnbaleState) {
		for (int index = 0; index < zigbeeDevices.size(); index++) {
			ZigbeeDevice item = zigbeeDevices.get(index);
			// Every item with this id is updated: state 1 checks it and any other state unchecks
			// it.
			if (item.id.equals(tempId)) {
				item.checked = "1".equals(isEnbaleState);
				zigbeeDevices.set(index, item);
			}
		}
	}

	private int countChecked() {
		int count = 0;
		for (int i = 0; i < deviceItems.size(); i++) {
			if (deviceItems.get(i).checked) {
				count++;
			}
		}
		return count;
	}

	final void refreshWarnSwitch() {
		warnSwitch.setChecked4UI(linkageEnabled);
		// The device list is shown only while linkage is on.
		deviceListLayout.setVisibility(linkageEnabled ? View.VISIBLE
				: View.GONE);
	}

	final void refreshActiveSwitch() {
		activeSwitch.setChecked4UI(wholeDay);
		timeSelectLayout.setVisibility(wholeDay ? View.GONE : View.VISIBLE);
	}


	/** The warning switch turns the linkage on or off. */
	static final class WarnCheckListener implements CompoundButton.OnCheckedChangeListener {

		private final InfraRedLinkageActivity activity;

		WarnCheckListener(InfraRedLinkageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The flag is written before the redraw, which reads it.
			activity.linkageEnabled = isChecked;
			activity.refreshWarnSwitch();
		}
	}

	/** The whole-day switch hides the hour wheels while it is on. */
	static final class ActiveCheckListener implements CompoundButton.OnCheckedChangeListener {

		private final InfraRedLinkageActivity activity;

		ActiveCheckListener(InfraRedLinkageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			activity.wholeDay = isChecked;
			activity.refreshActiveSwitch();
		}
	}

	/** Moving either wheel shows "next day" while the end hour comes before the start hour. */
	static final class WheelChangeListener implements OnScrollWheelChangedListener {

		private final InfraRedLinkageActivity activity;

		WheelChangeListener(InfraRedLinkageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Example: start 22 and end 6 shows the next-day label; start 6 and end 22, or equal
			// hours, hides it.
			boolean nextDay = activity.startWheel.getCurrentItem() > activity.endWheel.getCurrentItem();
			activity.nextDayText.setVisibility(nextDay ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** A wheel keeps the touches it gets: the page's scroll view does not take them over. */
	static final class WheelTouchListener implements View.OnTouchListener {

		private final InfraRedLinkageActivity activity;

		WheelTouchListener(InfraRedLinkageActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
			// Returning false leaves the event to the wheel's own handling.
			return false;
		}
	}

	/**
	 * The linkage that the box keeps for this sensor, shown on the switches, wheels and grid.
	 */
	static final class InfraRedLinkageAttrsCallback implements RestClientCallback {

		private final InfraRedLinkageActivity activity;

		InfraRedLinkageAttrsCallback(InfraRedLinkageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void success(HaierBaseResultBean resultBean) {
			// The scene is picked out on the calling thread; views are touched only inside
			// runOnUiThread.
			final AttrBean scene = DeviceDataUtils.sceneOf(resultBean, activity.ownerId);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.dismiss();
					// With no matching scene the flags keep their current values, and the redraw
					// below still runs.
					if (scene != null) {
						activity.applyAttrs(scene);
					}
					activity.refreshWarnSwitch();
					activity.refreshActiveSwitch();
					activity.gridAdapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public void fail(HaierRestClientException exception) {
			// The same redraw runs after the failure is reported, so the screen matches the
			// current flags.
			DeviceDataUtils.toldFailed(activity, new Runnable() {
				@Override
				public void run() {
					activity.refreshWarnSwitch();
					activity.refreshActiveSwitch();
					activity.gridAdapter.notifyDataSetChanged();
				}
			});
		}
	}
}
