/*
 * Shows a fresh-air machine's controls for the device and sub-device number given in the
 * arguments. Only high and low wind send commands, and windLevel keeps a repeated press at the
 * current level from sending again. Two mode boxes, shown only for one device type, are kept
 * mutually exclusive. The filter status fills pmValueText with a hint that opens a dialog whose
 * second button sends a filter reset. Sub-device status and online events, plus failed commands,
 * call refreshState to redraw from the device.
 */
package com.galdarix.uhome.starbox.device.airmachine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.udev.other.FreshAirOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DialogHelper;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.CustomView;
import com.galdarix.uhome.starbox.device.MyCheckBox;
import com.galdarix.uhome.starbox.device.AirControlListener;
import com.galdarix.uhome.starbox.device.aircleaner.AirCleanerControlFragment;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_aircmachine_control)
public class AirMachineControlFragment extends
		StarBoxLibBaseFragment implements AirControlListener {
	private static final String TAG = AirCleanerControlFragment.class
			.getSimpleName();
	/**
	 * Compared with windLevel, which applyWindSpeed fills with the device's speed value, so these
	 * must use the same numbering as that value.
	 */
	private static final int WIND_HIGH_LEVEL = 1;
	private static final int WIND_LOW_LEVEL = 3;

	@ViewById
	CustomView controlView;
	@ViewById(R.id.txtPmValue)
	TextView pmValueText;
	@ViewById(R.id.txt_filter_reset_hint)
	TextView filterHintText;
	@ViewById(R.id.id_mode)
	LinearLayout modeLayout;
	@ViewById(R.id.id_by_pass)
	MyCheckBox byPassCheckBox;
	@ViewById(R.id.id_all_hot)
	MyCheckBox allHotCheckBox;

	/**
	 * Set from the "mac", "devType" and "subNo" arguments in init; the dialog listeners read mac
	 * and subNo directly.
	 */
	protected String mac;
	protected String devType;
	protected int subNo;

	/**
	 * Holds the dialog most recently opened by showFilterDialog so both button listeners can
	 * dismiss it.
	 */
	Dialog filterDialog;

	@Bean
	FreshAirOperation freshAirOperation;

	/**
	 * Last speed sent or reported; starts at 0 and is overwritten by applyWindSpeed on each online
	 * refresh.
	 */
	private int windLevel;

	@AfterViews
	public void init() {
		controlView.setCallBack(this);
		controlView.setSwitchVisible(false);
		controlView.setWindDisplay(5);
		Bundle args = getArguments();
		mac = args.getString("mac");
		devType = args.getString("devType");
		// getInt gives 0 when the "subNo" key is absent.
		subNo = args.getInt("subNo");
		// devType must be present, since equals is called on it; only this one type shows the mode
		// boxes.
		if ((devType.equals("111c1200240008100d8101504018004500000000000000000000000000000000"))) {		
			modeLayout.setVisibility(View.VISIBLE);
		} else {
			modeLayout.setVisibility(View.GONE);
		}
		refreshState();
	}

	@Override
	public void setWindSpeedHigh() {
		// Example: the device reports 3, so windLevel is 3; a low press sends nothing, while a
		// high press sends and sets 1. The level is set before the result is known; a failed
		// result calls refreshState, which resets it when the device is online and powered.
		if (windLevel != WIND_HIGH_LEVEL) {
			windLevel = WIND_HIGH_LEVEL;
			LoadingDialog.show(getActivity());
			freshAirOperation.setWindHigh(mac, subNo);
		}
	}

	/**
	 * Mid and auto presses send nothing on this machine.
	 */
	@Override
	public void setWindSpeedMid() {
	}

	@Override
	public void setWindSpeedLow() {
		if (windLevel != WIND_LOW_LEVEL) {
			windLevel = WIND_LOW_LEVEL;
			LoadingDialog.show(getActivity());
			freshAirOperation.setWindLow(mac, subNo);
		}
	}

	@Override
	public void setWindSpeedAuto() {
	}

	/**
	 * Sends the clicked mode on every click, whatever the box's checked state, and unchecks the
	 * other box; refreshMode later redraws both from the device.
	 */
	@Click({ R.id.id_all_hot, R.id.id_by_pass })
	void onModeClick(View v) {
		switch (v.getId()) {
		case R.id.id_all_hot:
			LoadingDialog.show(getActivity());
			freshAirOperation.setModeAllHeart(mac, subNo);
			byPassCheckBox.setChecked(false);
			break;

		case R.id.id_by_pass:
			LoadingDialog.show(getActivity());
			freshAirOperation.setModeByPass(mac, subNo);
			allHotCheckBox.setChecked(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void setLeftRightWind(boolean turnOn) {

	}

	@Override
	public void setUpDownWind(boolean turnOn) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		controlView.stop();
	}

	@Override
	public void onBusinessMessageIn(BizPushConcreteBean msg) {
	}

	@Override
	public void onHostStatusChange(
			HashMap<String, HashMap<String, uSDKDeviceAttribute>> deviceStatusUpdatedMap) {
	}

	@Override
	public void onHostAlarm(
			HashMap<String, ArrayList<uSDKDeviceAlarm>> deviceAlarmUpdatedMap) {
	}

	@Override
	public void onHostOnlineChange(
			HashMap<String, uSDKDeviceStatusConst> DeviceOnlineStatusMap) {
	}

	@Override
	public void onHostUnBind(HashMap<String, String> unBindStatusMap) {
	}

	@Override
	public void onSubStatusChange(DeviceAttrMessage msg) {
		LoadingDialog.dismiss();
		refreshState();
	}

	@Override
	public void onSubAlarm(DeviceAlarmMessage msg) {
	}

	@Override
	public void onSubOnlineChange(DeviceOnlineMessage msg) {
		LoadingDialog.dismiss();
		refreshState();
	}

	@Override
	public void onCommandResult(uSDKErrorConst ret) {
		// The dialog closes on every result, and only a failure redraws, undoing the optimistic
		// box changes and windLevel.
		LoadingDialog.dismiss();
		if (ret != uSDKErrorConst.RET_USDK_OK) {
			refreshState();
		}
	}

	@Click({ R.id.txt_filter_reset_hint })
	void showFilterDialog() {
		// Creates a new dialog on each click and keeps it in filterDialog for the button
		// listeners.
		filterDialog = DialogHelper.createTwoBtnConfirmDialog(getActivity(),
				R.string.string_friendly_hint_clean_filter,
				R.string.string_filter_reset_health_hint,
				R.string.string_dialog_i_kown,
				R.string.string_filter_reset_has_clean,
				new FilterDialogKnownListener(this),
				new FilterDialogCleanedListener(this));
		filterDialog.show();
	}

	/**
	 * When online and powered, re-enables the boxes and redraws wind, mode and filter status;
	 * otherwise disables both boxes and clears their checks, leaving the filter text as it was.
	 */
	private void refreshState() {
		boolean isOnline = freshAirOperation.isOnline(mac, subNo);
		boolean isPowerOn = freshAirOperation.isPowerOn(mac, subNo);
		if (isOnline && isPowerOn) {
			controlView.setEnabled(true);
			byPassCheckBox.setEnabled(true);
			allHotCheckBox.setEnabled(true);
			applyWindSpeed();
			refreshMode();
			refreshFilterStatus();
		} else {
			controlView.setEnabled(false);
			byPassCheckBox.setChecked(false);
			allHotCheckBox.setChecked(false);
			byPassCheckBox.setEnabled(false);
			allHotCheckBox.setEnabled(false);
		}
	}

	/**
	 * Any mode value other than the two recognised codes leaves both boxes as they are.
	 */
	private void refreshMode() {
		String mode = freshAirOperation.getMode(mac, subNo);
		if ("30d008".equals(mode)) {
			byPassCheckBox.setChecked(true);
			allHotCheckBox.setChecked(false);
		} else if ("30d007".equals(mode)) {
			byPassCheckBox.setChecked(false);
			allHotCheckBox.setChecked(true);
		}
	}

	private void refreshFilterStatus() {
		String filterStatus = freshAirOperation.getFilterStatusStr(mac, subNo);
		// A null or empty status leaves both the text and the hint unchanged.
		if (!TextUtils.isEmpty(filterStatus)) {
			pmValueText.setText(filterStatus);
			// The reset hint is shown unless the filter status is "优"
			filterHintText.setVisibility(!"优".equals(filterStatus) ? View.VISIBLE : View.GONE);
		}
	}

	void applyWindSpeed() {
		int speed = freshAirOperation.getWindSpeed(mac, subNo);
		// The same value positions controlView and becomes windLevel.
		controlView.setCurrOn(speed);
		windLevel = speed;
	}

	/**
	 * "I know": closes the filter hint.
	 */
	static final class FilterDialogKnownListener implements View.OnClickListener {

		private final AirMachineControlFragment fragment;

		FilterDialogKnownListener(AirMachineControlFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.filterDialog.dismiss();
		}
	}

	/**
	 * "Cleaned": closes the hint and resets the machine's filter status.
	 */
	static final class FilterDialogCleanedListener implements View.OnClickListener {

		private final AirMachineControlFragment fragment;

		FilterDialogCleanedListener(AirMachineControlFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			AirMachineControlFragment f = fragment;
			f.filterDialog.dismiss();
			LoadingDialog.show(f.getActivity());
			// The loading dialog stays until onCommandResult or a sub-device event dismisses it.
			f.freshAirOperation.setFilterReset(f.mac, f.subNo);
		}
	}
}
