/*
 * Shows one curtain device with its name, a picture chosen from its status, and a countdown to its
 * next timed action, and sends open, stop or close commands. The status content comes in as an
 * extra and is updated in place by matching pushed messages. Part 0 of its value is the device key
 * used to match timing entries, and part 2 is the curtain state. Each button builds a pending
 * content with a new state and sends its value through the REST client on a background thread.
 * Every resume resets the timing text and fetches the timing attributes again, so coming back from
 * the timing screen refreshes it.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 窗帘控制界面
 */
@EActivity(R.layout.activity_zgb_curtains_control)
public class CurtainsControlActivity extends StarboxLibBaseActivity {

	private final static String TAG = "LampControlActivity";
	
	@ViewById TextView titleView;
	@ViewById(R.id.iv_device_img) ImageView deviceImage;
	
	@Extra String deviceName;
	@Extra String deviceId;
	@Extra("content") BizPushConcreteContent statusContent;
	/**
	 * Content holding the state last requested by a button; in this class statusContent itself is
	 * changed only by pushed messages.
	 */
	BizPushConcreteContent pendingContent;
	
	@Bean BizRestClient restClient;

	/*是否开启*/
	boolean switchOn;
	
	/*键值*/
	String deviceKey;
	
	/*定时时间视图*/
	@ViewById TextView timingInfoView;
	
	Dialog dialog;
	private  final int defaultMode = 0;
	/**
	 * Curtain states that the three buttons write into part 2 of the status value.
	 */
	private final String openState = "1";
	private final String stopState = "2";
	private final String closeState = "3";
	
	@Extra boolean switchStatus = false;
	
	/**
	 * Shows the remaining time only for a "<key>_<time>" value whose key equals deviceKey and
	 * whose time part is not "cancel". Values with fewer than two parts or another key are ignored
	 * and leave the text as it was.
	 */
	private void updateTimingText(String values){
    	String[] valueArray=values.split("_");
    	if(valueArray.length>1){
    		
    		    /*键值一致*/    		        	
	        if(valueArray[0] !=null  && valueArray[0].equals(deviceKey) && !"cancel".equals(valueArray[1])){
	    		String newTimingTime=valueArray[1];
	    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		// Both strings are in the fixed-width "yyyy-MM-dd HH:mm:ss" form, so comparing
	    		// them as text orders them by time. A timing that is already past leaves the text
	    		// unchanged.
	    		String sysTime=format.format(new Date(System.currentTimeMillis()));
	    		if(sysTime.compareToIgnoreCase(newTimingTime)<0){
	    			// switchOn was set from the attribute name just before this call, and it picks
	    			// which action the countdown names.
	    			String open=switchOn ? "开启" : "关闭";
	    			timingInfoView.setText(ZigbeeUtils.getRestTimeFromNow(newTimingTime)+"后 "+open);
	    		}	    		
	    	}
    	}
	}
	
	/**
	 * Part 2 of the status value picks the picture: "1" shows img1, and anything else, including
	 * "3" or a missing part, shows img0.
	 */
	private void updateImage(){
		String status = ZigbeeUtils.getContentValue(statusContent, 2);
		if(openState.equals(status)){
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_curtains_img1);
        }else if(closeState.equals(status)){
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_curtains_img0);
        }else{
        	deviceImage.setBackgroundResource(R.drawable.ic_zgb_curtains_img0);
        }
	}

	@Click(R.id.left_icon)
    public void onBackClick(){
    	finish();
    }
	
	/**
	 * The callback is given the current content, the pending content and updateImage as its
	 * refresh step.
	 */
	@Background public void sendCurtainCommand(String deviceId, String value, BizPushConcreteContent content) {
		restClient.op("setCurtain", value, deviceId, DeviceDataUtils.commandCallback(this, statusContent, content, this::updateImage, false));
	}
	
	@Click(R.id.ib_device_setting)
    public void showRenameDialog() {
		dialog= DeviceDataUtils.createRenameDialog(
        		CurtainsControlActivity.this,
                statusContent, deviceId,
                titleView);
		dialog.show();
	}

	@AfterViews
	public void refreshView() {
		titleView.setText(deviceName);
		// Part 0 of the status value is kept as the key for timing entries and is passed to the
		// timing screen as subId.
		deviceKey=ZigbeeUtils.getContentValue(statusContent,0);
		updateImage();
	}
	
	@Click(R.id.btn_home_timing)
	public void openTimingSettings() {
		// Opened for a result with request code 0; onResume refreshes the timing text when this
		// screen comes back to the front.
		ZigbeeDeviceTimingSettingActivity_
		.createBuilder(this)
		.subId(deviceKey)
		.deviceId(deviceId)
		.startForResult(0);
	}
	
	@Click(R.id.btn_curtains_stop)
	public void onStopClick() {
		// Part 2 is set to the requested state, and the loading dialog is shown before the
		// background send starts.
		pendingContent = DeviceDataUtils.copyWithAttrValue(statusContent, 2, stopState);
		LoadingDialog.show(this);
		sendCurtainCommand(deviceId, pendingContent.value, pendingContent);
	}

	@Click(R.id.btn_curtains_open)
	public void onOpenClick() {
		pendingContent = DeviceDataUtils.copyWithAttrValue(statusContent, 2, openState);
		LoadingDialog.show(this);
		sendCurtainCommand(deviceId, pendingContent.value, pendingContent);
	}

	@Click(R.id.btn_curtains_close)
	public void onCloseClick() {
		pendingContent = DeviceDataUtils.copyWithAttrValue(statusContent, 2, closeState);
		LoadingDialog.show(this);
		sendCurtainCommand(deviceId, pendingContent.value, pendingContent);
	}

	/**
	 * Each attribute sets switchOn before its value is parsed, because updateTimingText reads
	 * switchOn to word the countdown. With several attributes, the last one that passes the checks
	 * decides the text.
	 */
	@Background void queryStatus() {
		restClient.attrs(deviceId, new ZigbeeDeviceTimingSettingActivity.QueryTimingCallback(this, timings -> {
			for (AttrBean bean : timings) {
				switchOn = "timingOn".equals(bean.name);
				updateTimingText(bean.value);
			}
		}));
	}

	@Override
	public void onBusinessMessageIn(final BizPushConcreteBean body) {
		super.onBusinessMessageIn(body);
		// Only the first status is examined. It is applied only when its name matches this
		// screen's type and isSameContent ties it to this device, and then only its value is
		// copied into statusContent.
		if (body.statuses.isEmpty() || body.statuses.get(0) == null) {
			return;
		}
		final BizPushConcreteContent content = body.statuses.get(0);
		if ("00000016".equals(content.name)) {
			if (ZigbeeUtils.isSameContent(content, statusContent)) {
				statusContent.value = content.value;
				updateImage();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset to the default text first, so a timing that is cancelled or already past no longer
		// shows an old countdown.
		timingInfoView.setText(R.string.zgb_timing_txt);
		LoadingDialog.show(this);
		queryStatus();
	}
}
