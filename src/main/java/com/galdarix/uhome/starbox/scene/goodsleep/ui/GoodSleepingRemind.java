/*
 * Fragment that offers to switch the device into the sleep mode. Confirming builds a full set of
 * "20d" attributes from the current sub-device's attribute map, with the chosen mode switched on
 * and a fixed group switched off, and sends it as one group order. The listener then moves
 * MainActivity to mode page 9 or shows a failure toast. Declining hands control back to
 * MainActivity.resetDeviceMode.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GoodSleepingRemind extends BaseControllFragment{
	private RelativeLayout mSleepOkBt;
	private RelativeLayout mSleepNoBt;
	/**
	 * Both branches post their UI work through runOnUiThread and skip it when the fragment is no
	 * longer attached to an activity.
	 */
	private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {
		
		@Override
		public void onExcuteSuccess() {
			Logger.i("BaseControllFragment", "命令执行成功");	
			
			if(getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// the unit's new state may have put another page in place meanwhile
						if (getActivity() != null)
							((MainActivity)getActivity()).onModeSelect(9);
					}
				});
			}
		}
		
		@Override
		public void onExcuteFailed(uSDKErrorConst errorCode) {
			if(getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Logger.i("BaseControllFragment", "命令执行失败===value"+errorCode.getValue()+",name="+errorCode.name());
						ToastUtil.showToast(getActivity(), "设置好睡眠失败，请检查设备");
					}
				});
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from a container are applied to the root.
		View view = inflater.inflate(R.layout.activity_goodsleep_remind, null);
		initTitleBar(view);
		initButtomView(view);
		mTitleText.setTextColor(getResources().getColor(R.color.main_title_txt_color));
		// The buttons must be found before setLisener attaches click handlers to them, or those
		// calls would throw NullPointerException.
		setupViews(view);
		setLisener();
		return view;
	}
	

	

	private void setLisener() {
		            
		mSleepOkBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the attribute the page switches on; setDeviceMode puts it in place of
				// the device's own entry of the same name.
				uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d00z", "30d001");
				setDeviceMode(attribute);
				
			}
		});
		mSleepNoBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).resetDeviceMode();
			}
		});
	}

	private void setupViews(View v) {
		mSleepOkBt = (RelativeLayout)v.findViewById(R.id.sleep_ok_bt);
		
		mSleepNoBt = (RelativeLayout)v.findViewById(R.id.sleep_no_bt);
	}
	private void setDeviceMode(uSDKDeviceAttribute mode){
		//送参数
		Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
		// Each link in the chain is checked, and any missing one reports ERR_DEVICE_OFFLINE
		// through the failure callback instead of sending.
		if (device != null && device.getmFirstSubDevice() != null && device.getmFirstSubDevice().getComplexDevice() != null) {
			// attributes that are always switched off when the mode is set
			ArrayList<String> CMDS = new ArrayList<String>();
			CMDS.add("20d00B");
			CMDS.add("20d00A");
			// "20d00z" is also the mode attribute, but the name match below is tested first, so
			// the mode's value wins over this switch-off.
			CMDS.add("20d00z");
			CMDS.add("20d00y");
			CMDS.add("20d00x");
			CMDS.add("20d00w");
			ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
			// The map's attribute objects are edited in place below, so the switched-off and
			// defaulted values stay in the device's map after this call.
			HashMap<String, uSDKDeviceAttribute> attr = device.getmFirstSubDevice().getComplexDevice().getAttributeMap();
			Iterator<Map.Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet().iterator(); 
			while (iter.hasNext()) { 
			    Map.Entry<String, uSDKDeviceAttribute> entry = iter.next(); 
			    String key = entry.getKey(); 
			    uSDKDeviceAttribute val = entry.getValue();
			    // Only keys beginning with "20d" go into the order. If the map has no entry with
			    // the mode's name, the mode is never sent.
			    if (key.startsWith("20d")) {
					if (key.equals(mode.getAttrname())) {
						list.add(mode);
					} else {
						// Empty values default to "30d000" so every attribute in the order carries
						// a value.
						if(TextUtils.isEmpty(val.getAttrvalue()))
							val.setAttrvalue("30d000");
						if (CMDS.contains(key)) {
							val.setAttrvalue("30d000");
						}
				    	list.add(val);
					}
			    }
			}
			Log.i("BaseControllFragment", "setDeviceMode = cmd size = "+list.size()+list.toString());
			Log.i("BaseControllFragment", "AirModeSelect Mode = "+mode.getAttrname()+"--"+mode.getAttrvalue());
			// The order goes out only when exactly 45 attributes were collected; any other count
			// is reported as ERR_DEVICE_OFFLINE without contacting the device.
			if (list.size() == 45) {
				USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device.getmFirstSubDevice(), list, mOnExcuteOrderCompletedListener,"3");
			} else {
				if (mOnExcuteOrderCompletedListener != null) {
					mOnExcuteOrderCompletedListener.onExcuteFailed(uSDKErrorConst.ERR_DEVICE_OFFLINE);
				}
			}
		} else {
			Log.e("BaseControllFragment", "Device is null");
			if (mOnExcuteOrderCompletedListener != null) {
				mOnExcuteOrderCompletedListener.onExcuteFailed(uSDKErrorConst.ERR_DEVICE_OFFLINE);
			}
		}
		
	}
}
