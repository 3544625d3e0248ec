/*
 * Standalone activity version of the sleep-mode prompt. onCreate builds the layout, wires the
 * buttons and caches the current device's first sub-device, whose room name becomes the title.
 * Confirming sends a single attribute as a group order, and the bottom-left button opens
 * TimingShutdownActivity. Declining only shows a toast, and the remaining title and bottom buttons
 * do nothing.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.scene.timingshutdown.ui.TimingShutdownActivity;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;

/**
 * 智能向导一一关于睡眠的Activity
 */
public class GoodSleepingRemindActivity extends BaseActivity {
	
	private static final String TAG = "GoodSleepingRemindActivity";
	private TextView mSleepTitileText;
	
	private ImageButton mSleepTitileLeftBT;
	private ImageButton mSleepTitileRightBT;
	
	private ImageButton mSleepBottomLeftBT;
	private ImageButton mSleepBottomRightBT;
	
	private RelativeLayout mSleepOkBt;
	private RelativeLayout mSleepNoBt;
	
	/**
	 * Set once in onCreate; it stays null when there is no current device, and sendOrder then
	 * toasts instead of sending.
	 */
	private ComplexDevice mCurrentComplexDevice;
	
	/**
	 * Success is only logged, with no page change as in the fragment; failure logs the error code
	 * and shows a generic failure toast.
	 */
	private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {
		
		@Override
		public void onExcuteSuccess() {
			Logger.i(TAG, "命令执行成功");			
		}
		
		@Override
		public void onExcuteFailed(uSDKErrorConst errorCode) {
			Logger.i(TAG, "命令执行失败===value"+errorCode.getValue()+",name="+errorCode.name());
			ToastUtil.showToast(GoodSleepingRemindActivity.this, R.string.sdk_cmd_fail_tip);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goodsleep_remind);
		initView();
		setViewLisener();
		// Done after wiring the listeners; the click handlers only read mCurrentComplexDevice when
		// pressed.
		Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
		if (device != null) {
			mCurrentComplexDevice = device.getmFirstSubDevice();
		}
		if (mCurrentComplexDevice != null) {
			mSleepTitileText.setText(mCurrentComplexDevice.getRoomName());
		}
	}

	

	private void initView() {
		// Title views are looked up inside the included title_id layout, so matching ids elsewhere
		// in the content are not picked up.
		mSleepTitileText = (TextView)findViewById(R.id.title_id).findViewById(R.id.title);
		mSleepTitileLeftBT = (ImageButton)findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
		mSleepTitileRightBT = (ImageButton)findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
		mSleepTitileText.setTextColor(getResources().getColor(R.color.white));
		
		
		mSleepBottomLeftBT = (ImageButton)findViewById(R.id.btn_home_timing);
		mSleepBottomRightBT = (ImageButton)findViewById(R.id.btn_home_shutdown);
		
		mSleepOkBt = (RelativeLayout)findViewById(R.id.sleep_ok_bt);
		
		mSleepNoBt = (RelativeLayout)findViewById(R.id.sleep_no_bt);
	}

	private void setViewLisener() {
		// The two title buttons and the bottom-right button get empty handlers, so taps on them do
		// nothing.
		mSleepTitileLeftBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mSleepTitileRightBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mSleepBottomLeftBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();  
				i.setClass(GoodSleepingRemindActivity.this, TimingShutdownActivity.class);  
				startActivity(i);
			}
		});
		mSleepBottomRightBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mSleepOkBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The order carries this one attribute alone, with none of the switch-offs the
				// fragment adds.
				sendOrder("20d00z", "30d001");
			}
		});
		
		mSleepNoBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(GoodSleepingRemindActivity.this, "暂不启动", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	

	/**
	 * Wraps one name/value pair in a single-element list and sends it to the cached sub-device
	 * with group tag "2". It needs both the sub-device and its complex device.
	 */
	private void sendOrder(String attr, String attrvalue) {
		//送参数
		if (mCurrentComplexDevice != null && mCurrentComplexDevice.getComplexDevice() != null) {
			ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
			uSDKDeviceAttribute attribute = new uSDKDeviceAttribute(attr, attrvalue);
			list.add(attribute);
			Logger.i(TAG, "cmd size = "+list.size()+list.toString()+" , deviceId = "+mCurrentComplexDevice.getSubDeviceYype()
					+"-"+mCurrentComplexDevice.getDeviceNumber());
			
			USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(mCurrentComplexDevice, list, mOnExcuteOrderCompletedListener,"2");
		} else {
			// Without a device, the toast shows the ERR_DEVICE_OFFLINE value directly rather than
			// going through the failure callback.
			ToastUtil.showToast(GoodSleepingRemindActivity.this, uSDKErrorConst.ERR_DEVICE_OFFLINE.getValue());
		}
	}
}
