/*
 * Shows an infrared sensor's detection state and whether its warning and linkage are on, and opens
 * the screens that edit them. The detection label and image come from value 2 of the passed
 * content. They are redrawn at start, when a push with a matching name and content arrives, and
 * when a fetched attribute carries a value. Each resume rereads the warning flag from local
 * preferences and refetches attributes, so edits made in the warning or linkage screen show on
 * return.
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
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zgb_infra_red_control)
public class InfraRedControlActivity extends StarboxLibBaseActivity {
	private static final String TAG = InfraRedControlActivity.class.getSimpleName();

	@ViewById(R.id.title)
	TextView titleText;
	@ViewById(R.id.iv_device_img)
	ImageView deviceImage;
	@ViewById(R.id.txt_switch_status)
	TextView switchStatusText;
	@ViewById(R.id.txt_infra_red_warn)
	TextView warnText;
	@ViewById(R.id.txt_warn_status)
	TextView warnStatusText;

	@Extra
	String deviceName;
	@Extra
	String deviceId;
	@Extra("content")
	BizPushConcreteContent content;
	@Bean
	BizRestClient restClient;

	boolean pendingFlag;
	boolean warnEnabled;
	/**
	 * Value 0 of the content, handed to the attributes callback when fetchAttrs builds it.
	 */
	String statusValue;

	Dialog dialog;
	/**
	 * Both child screens are started with this code; coming back runs onResume, which reloads both
	 * status labels.
	 */
	private final int requestCode = 1;

	@Click(R.id.left_icon)
	public void onBackClicked() {
		finish();
	}

	@Click(R.id.ib_device_setting)
	public void onDialogClicked() {
		dialog = DeviceDataUtils.createRenameDialog(this, content, deviceId, titleText);
		dialog.show();
	}

	@AfterViews
	public void initViews() {
		titleText.setText(deviceName);
		// Set here, inside onCreate, so it is ready when onResume first calls fetchAttrs.
		statusValue = ZigbeeUtils.getContentValue(content, 0);
		refreshWarnState();
	}

	@Background
	void fetchAttrs() {
		restClient.attrs(deviceId,
				new InfraRedControlAttrsCallback(this));
	}

	@Click({R.id.txt_warn_status, R.id.iv_warn_next, R.id.main_switch2})
	public void onWarnClicked() {
		InfraRedWarnActivity_.builder(this).deviceId(deviceId).content(content).startForResult(requestCode);
	}

	@Click({R.id.txt_switch_status, R.id.iv_switch_next, R.id.main_switch1})
	public void onLinkageClicked() {
		InfraRedLinkageActivity_.createBuilder(this).deviceId(deviceId).content(content).startForResult(requestCode);

	}

	@Override
	public void onBusinessMessageIn(BizPushConcreteBean bean) {
		super.onBusinessMessageIn(bean);
		// Only the first status is looked at; an empty list or a null first entry is ignored.
		if (!bean.statuses.isEmpty() && bean.statuses.get(0) != null) {
			BizPushConcreteContent con = bean.statuses.get(0);
			// Updating content.value first matters because refreshWarnState reads the detection
			// state back out of content, not from the push.
			if ("00000011".equals(con.name) && ZigbeeUtils.isSameContent(con, content)) {
				// 先设置相对应的value
				content.value = con.value;
				refreshWarnState();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSwitchState();
		// The loading dialog is shown before each fetch; fetchAttrs returns at once and the
		// request runs on a background thread.
		LoadingDialog.show(this);
		fetchAttrs();
	}

	private void refreshSwitchState() {
		// A missing key gives an empty string, which splits to one part and does not start with 1,
		// so the warning shows as off.
		SharedPreferences pref = getSharedPreferences("zigbee_warn_pref", MODE_PRIVATE);
		String warnKey = ZigbeeUtils.getContentValue(content, 0);
		String warnValue = pref.getString(warnKey, "");
		String[] warnArray = warnValue.split("_");
		// Example: a stored value with three parts such as a_b_c counts as on, as does 1 or 10; 0
		// or a missing key counts as off.
		if (warnArray.length == 3) {
			warnEnabled = true;
		} else if (warnValue.startsWith("1")) {
			warnEnabled = true;
		} else {
			warnEnabled = false;
		}
		warnStatusText.setText(warnEnabled ? "已开启" : "未开启");
	}

	private void refreshWarnState() {
		String warnKeyRemote = ZigbeeUtils.getContentValue(content, 2);
		// 状态为1或3时表示检测到有人
		boolean hasPerson = false;
		// Any other value gives the no-person text and the other image.
		if ("1".equals(warnKeyRemote) || "3".equals(warnKeyRemote)) {
			hasPerson = true;
		} else {
			hasPerson = false;
		}
		String status = hasPerson ? "红外检测有人" : "红外检测无人";
		warnText.setText(status);
		deviceImage.setBackgroundResource(hasPerson ? R.drawable.ic_zgb_red_img1 : R.drawable.ic_zgb_red_img0);
	}

	/**
	 * The sensor's state ("setInfrared" of its status) and whether it has a linkage.
	 */
	static final class InfraRedControlAttrsCallback extends DeviceDataUtils.SensorAttrsCallback {

		private final InfraRedControlActivity activity;

		InfraRedControlAttrsCallback(InfraRedControlActivity activity) {
			// statusValue is read now, when the callback is built on the background thread.
			super(activity, activity.statusValue, "setInfrared");
			this.activity = activity;
		}

		@Override
		protected void shown(AttrBean state, boolean linked) {
			// A null state or value leaves the content and detection display as they were, but the
			// linkage label below is still updated.
			if (state != null && state.value != null) {
				activity.content.value = state.value;
				activity.refreshWarnState();
			}
			activity.switchStatusText.setText(linked ? "已开启" : "未开启");
		}
	}
}
