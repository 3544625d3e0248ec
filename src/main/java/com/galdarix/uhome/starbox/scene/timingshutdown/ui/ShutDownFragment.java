/*
 * Shows a read-only view of the device's current mode, wind level and temperature, plus a button
 * that powers the device off. onCreateView reads the mode, wind level, room name and temperature
 * from the fragment arguments. It fills a single non-scrollable wheel with temperatures from 30
 * down to 16 and hides the timing-shutdown controls. A click sends a one-attribute group order to
 * the first sub-device only while it reports the ready status, then shows a tip.
 * MainActivity.resetDeviceMode is called both from the order's success callback and from a
 * 2-second delayed task, each guarded by getActivity() != null.
 */
package com.galdarix.uhome.starbox.scene.timingshutdown.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.view.wheel.ScrollWheelPickerView;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * 类描述：直接关机的Fragment
 * </p>
 */
public class ShutDownFragment extends BaseControllFragment
{

	public static final String TAG = "ShutDownFragment";

	/**
	 * Assigned after the click listener is registered, which works because a click can only arrive
	 * once onCreateView has returned.
	 */
	protected ViewGroup mStartUpTip;
    
	/** 滚轮选择器. */
	private ScrollWheelPickerView mPickerView;

	private TextView mAirLevelTxt;

	private ImageView mDeviceModeImg;

	private TextView mDeviceModeTxt;
	
	/**
	 * Holds a wheel index, not a temperature; onCreateView overwrites it from the arguments.
	 */
	private int mCurrentTemp = 7;
	
	private int mDeviceMode;
	
	/**关机命令完成回调*/
	private USDKDeviceManager.OnExcuteOrderCompletedListener mStartUpCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener()
	{

		@Override
		public void onExcuteSuccess()
		{
			Log.i(TAG, "命令执行成功");
			// The callback can arrive after the fragment has left its activity, so the reset is
			// skipped when there is none; runOnUiThread moves the reset onto the main thread.
			if (getActivity() != null)
			{
				getActivity().runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						((MainActivity)getActivity()).resetDeviceMode();
					}

				});
			}
		}

		@Override
		public void onExcuteFailed(uSDKErrorConst errorCode)
		{
			// A failed order is only logged, and the screen stays as it is.
			Log.i(TAG, "命令执行失败" + "===value" + errorCode.getValue() + ",name=" + errorCode.name());
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_shutdown, null);
		//获取设备模式、风速和房间名
		Bundle aBundle = getArguments();
		mDeviceMode = aBundle.getInt("DEVICE_MODE", 0);
		mWindMode = aBundle.getInt("WIND_LEVEL", 1);
		mRoomName = aBundle.getString("ROOM_NAME", "");
		//获取当前选择的温度
		mCurrentTemp= 30 - aBundle.getInt("DEVICE_TEMPRATURE", 7);
		Logger.i("DEVICE_MODE", "mCurrentTemp=" + mCurrentTemp);
		initTitleBar(view);

		mShutdown = (ImageButton) view.findViewById(R.id.btn_home_shutdown);
		
		// 取消定时功能
		mTimingShutdownTip =  (TextView) view.findViewById(R.id.txt_timing_info);

		mTimingShutdown =  (ImageButton) view.findViewById(R.id.btn_home_timing);
		
		// Both timing-shutdown controls are hidden, so this screen offers only immediate shutdown.
		mTimingShutdownTip.setVisibility(View.GONE);
		mTimingShutdown.setVisibility(View.GONE);
		mShutdown.setOnClickListener(new View.OnClickListener()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v)
			{
				// Every link in the chain is null-checked before the status comparison, so a
				// missing device or sub-device falls through to the offline toast.
				if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null && StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null && 
						StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().getStatus() != null && 
						StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().getStatus().equals(uSDKDeviceStatusConst.STATUS_READY))
				{
					ComplexDevice mFirstSubDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
					if (mFirstSubDevice != null && mFirstSubDevice.getComplexDevice() != null)
					{
						// The order is one attribute wrapped in a list, because
						// sendSubDeviceGroupOrder takes a collection of attributes.
						uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d001", "30d001");
						ArrayList mAttributes = new ArrayList<uSDKDeviceAttribute>();
						mAttributes.add(attribute);
						USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(mFirstSubDevice, mAttributes, 
								mStartUpCompletedListener, "2");
					}
					else
					{
						Log.d(TAG, "current device is null when shutdown");
					}
					// The tip and the delayed reset run whether or not an order was actually sent.
					// The activity returns to its device-mode view after 2000 ms even if the
					// success callback never fires.
					mStartUpTip.setVisibility(View.VISIBLE);
					mStartUpTip.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							if (getActivity() != null)
							{
								((MainActivity)getActivity()).resetDeviceMode();
							}
						}

					}, 2000);
				}
				else
				{
					ToastUtil.showToast(getActivity(), "设备不在线，请检查设备");
				}
			}

		});
		
		mStartUpTip = (ViewGroup)view.findViewById(R.id.start_up_tip);
		mStartUpTip.setVisibility(View.INVISIBLE);

		mPickerView = (ScrollWheelPickerView) view.findViewById(R.id.scrollWheelPickerView1);

		mPickerView.setWheelNumber(1);
		
		// Fifteen slots match the fifteen integers from 30 down to 16, filled in descending order.
		String temp[] = new String[15];
		int n = 0;
		for(int i = 30;i >=16; i--){
			temp[n++] = String.valueOf(i);
		}
		mPickerView.setLeftDatas(Arrays.asList(temp));
		mPickerView.initView(80, 3, true, false);
		mPickerView.setCurrentLeftWheel(mCurrentTemp);
		// Scrolling is disabled, so the wheel only displays the temperature passed in.
		mPickerView.setScrollable(false);
		mPickerView.setTextColor(Color.parseColor("#d2d2d2"), Color.parseColor("#ebebeb"));

		mAirLevelTxt = (TextView) view.findViewById(R.id.txt_main_air_level);
		// Thresholds are checked from the highest down: 3 or more, 2, 1, then 0; a negative level
		// leaves the layout's default text.
		if (mWindMode >= 3)
		{
			mAirLevelTxt.setText("聪明风");
		}
		else if (mWindMode >= 2)
		{
			mAirLevelTxt.setText("微风");
		}
		else if (mWindMode >= 1)
		{
			mAirLevelTxt.setText("中风");
		}
		else if (mWindMode >= 0)
		{
			mAirLevelTxt.setText("强风");
		}

		mDeviceModeImg = (ImageView) view.findViewById(R.id.ic_main_baby);
		mDeviceModeTxt = (TextView) view.findViewById(R.id.txt_main_smart);
		// Only modes 1, 5 and 6 set an image level and label; any other mode keeps the layout's
		// defaults.
		switch (mDeviceMode){
		case 1:
			mDeviceModeImg.setImageLevel(0);
			mDeviceModeTxt.setText("智控");
			break;
		case 5:
			mDeviceModeImg.setImageLevel(1);
			mDeviceModeTxt.setText("酷强冷");
			break;
		case 6:
			mDeviceModeImg.setImageLevel(2);
			mDeviceModeTxt.setText("强力热");
			break;
		}
		return view;
	}

}
