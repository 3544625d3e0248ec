/*
 * Shows a door sensor with its name, whether the sensor reports someone present, and whether a
 * timed warning is stored for it. Pushed status messages that match this device update the
 * presence picture and text. The warning state is read on every resume from the "zigbee_warn_pref"
 * preferences, where DoorWarnActivity writes it under part 0 of the status value.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zgb_door_control)
public class DoorControlActivity extends StarboxLibBaseActivity {

	private final static String TAG = "LampControlActivity";

	@ViewById
	TextView titleView;
	@ViewById(R.id.iv_device_img)
	ImageView deviceImage;
	@ViewById(R.id.txt_switch_status)
	TextView switchStatusView;
	@ViewById(R.id.txt_door_warn)
	TextView doorWarnView;

	@Extra
	String deviceName;
	@Extra
	String deviceId;
	@Extra("content")
	BizPushConcreteContent statusContent;

	@Bean
	BizRestClient restClient;

	/** 是否开启 */
	boolean switchOn;

	String timingKey;

	Dialog dialog;
	private final int warnRequestCode = 1;
	boolean warnEnabled;

	@Click(R.id.left_icon)
	public void onBackClick() {
		finish();
	}

	@Click(R.id.ib_device_setting)
	public void showRenameDialog() {
		dialog = DeviceDataUtils.createRenameDialog(DoorControlActivity.this,
				statusContent, deviceId, titleView);
		dialog.show();
	}

	@AfterViews
	public void refreshView() {
		titleView.setText(deviceName);
		// Part 0 must contain a "-"; otherwise reading values[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] values = ZigbeeUtils.getContentValue(statusContent, 0).split("-");
		timingKey = values[1];
		updateDoorView();
	}

	

	@Click({ R.id.iv_switch_next, R.id.txt_switch_status, R.id.main_switch })
	public void openWarnSettings() {
		// Uses request code 1. On return, onResume reads the preference again, so the switch text
		// follows what was saved.
		DoorWarnActivity_.intent(this).deviceId(deviceId).content(statusContent)
				.startForResult(warnRequestCode);
	}

	@Override
	public void onBusinessMessageIn(final BizPushConcreteBean body) {
		super.onBusinessMessageIn(body);
		if (body.statuses.isEmpty() || body.statuses.get(0) == null) {
			return;
		}
		final BizPushConcreteContent content = body.statuses.get(0);
		// Only the first status counts, and only if its name is this sensor's type and
		// isSameContent ties it to this device.
		if ("00000012".equals(content.name)) {
			if (ZigbeeUtils.isSameContent(content, statusContent)) {
				statusContent.value = content.value;
				updateDoorView();
			}
		}
	}

	/**
	 * 设置门磁状态，有人或无人
	 */
	private void updateDoorView() {
		boolean hasPerson = false;
		String status = ZigbeeUtils.getContentValue(statusContent, 2);
		// Status "1" or "3" in part 2 means someone is present; any other value, or a missing
		// part, means no one.
		if ("1".equals(status) || "3".equals(status)) {
			hasPerson = true;
		}
		doorWarnView.setText(hasPerson ? "门磁检测有人" : "门磁检测无人");
		deviceImage
				.setBackgroundResource(hasPerson ? R.drawable.ic_zgb_door_img1
						: R.drawable.ic_zgb_door_img0);
	}

	private void updateSwitchView() {
		SharedPreferences prefs = getSharedPreferences("zigbee_warn_pref",
				MODE_PRIVATE);
		String timeValue = prefs
				.getString(ZigbeeUtils.getContentValue(statusContent, 0), "");
		String[] values = timeValue.split("_");
		// On when the stored value has exactly three "_" parts, as in "1_08_18", or starts with
		// "1". An empty value or "cancel" reads as off.
		warnEnabled = values.length == 3 || timeValue.startsWith("1");
		switchStatusView.setText(warnEnabled ? "已开启" : "未开启");
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSwitchView();
	}
}
