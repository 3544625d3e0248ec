/*
 * Shows six air-conditioner mode tiles and turns a tap into a grouped attribute command for the
 * current device's first sub-device. A click stores the wanted mode in the static mToSetMode and
 * calls setDeviceMode, which rebuilds every "20d" attribute with the clicked one included. Only
 * when the order-completed listener reports success, on the UI thread, does modeChange notify the
 * onModeSelectListener and highlight the tile. refreshSelectedMode reads the device's mode flags
 * back into the highlight on resume and on the CoolOrHeatModeChangeAction broadcast, and
 * refreshCoolOrHeat shows either the cool tile or the heat tile.
 */
package com.galdarix.uhome.starbox.main.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.scene.lovebaby.ui.BabyInformationActivity;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AirModeSelectFragment extends Fragment{

    /**
     * Mode codes passed to onModeSelect and held in mCurrentMode and mToSetMode.
     * refreshSelectedModeUi has cases only for 1 to 6, so any other code, such as GUAN_JI or
     * OFF_LINE, clears every tile and highlights none.
     */
    public static final int ZHI_KONG = 1,AI_BAOBAO = 2,HAO_SHUI_MIAN = 3,CHU_SHI=4,KU_QIANG_LENG=5,QIANG_LI_RI=6,ZHI_DONG_CHU_SHI=7,GUAN_JI = 8,HAO_SHUI_MIAN_NOTIFY = 9
			,OFF_LINE = 100;
	private static final String TAG = AirModeSelectFragment.class.getSimpleName();
	private ViewGroup mModeSmart,
	mModeBaby,
	mModeSleep,
	mModeHumudity,
	mModeCool, 
	mModeHeat;
	private ImageView mImgModeSmart, 
	mImgModeBaby, 
	mImgModeSleep, 
	mImgModeHumudity, 
	mImgModeCool,
	mImgModeHeat;
	
	private TextView mTxtModeSmart,
	mTxtModeBaby, 
	mTxtModeSleep, 
	mTxtModeHumudity,
	mTxtModeCool, 
	mTxtModeHeat;
	/**
	 * Static, so it is shared by every instance. It starts at -100, which matches no mode code,
	 * and changes only when refreshSelectedModeUi runs while the fragment is resumed.
	 */
	public static int mCurrentMode = -100;
	/**
	 * Static mode from the last click, read later by the success callback. A second tap before the
	 * first command completes replaces the mode that the first success will apply.
	 */
	public static int mToSetMode = ZHI_KONG;
	private onModeSelectListener mModeSelectListener;
	/**
	 * Set by refreshCoolOrHeat, and it keeps its last value when the device reports an empty or
	 * "null" mode.
	 */
	public static boolean isCoolOrHeat = true;//true 制冷 false 制热
	public static final String CoolOrHeatModeChangeAction = "CoolOrHeatModeChangeAction";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mode_select_layout, null);
		initView(view);
		refreshCoolOrHeat();
		// Cleared first so that rebuilding the view adds no duplicates. The six keys are the ones
		// the click listener sends, and setDeviceMode resets whichever of them was not clicked.
		CMDS.clear();
		CMDS.add("20d00B");
		CMDS.add("20d00A");
		CMDS.add("20d00z");
		CMDS.add("20d00y");
		CMDS.add("20d00x");
		CMDS.add("20d00w");
		refreshSelectedMode();
		Logger.i(TAG, "onCreateView");
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the application context here and removed in onDestroy. Because the
		// instance is retained, this pair is not repeated when only the view is rebuilt.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CoolOrHeatModeChangeAction);
		getActivity().getApplicationContext().registerReceiver(mCoolOrHeatModeChangeReceiver, intentFilter);
		setRetainInstance(true);
		Logger.i(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must pair with the registration in onCreate, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().getApplicationContext().unregisterReceiver(mCoolOrHeatModeChangeReceiver);
		Logger.i(TAG, "onDestroy");
	}

	
	/**
	 * Finds the container, icon and label of each tile and routes every container's click to
	 * mListener, which tells them apart by view id. The refresh methods use these fields, so this
	 * must run before them.
	 */
	private void initView(View view){
		mModeSmart = (ViewGroup) view.findViewById(R.id.mode_zhikong);
		mModeBaby = (ViewGroup) view.findViewById(R.id.mode_baby);
		mModeSleep = (ViewGroup) view.findViewById(R.id.mode_sleep);
		mModeHumudity = (ViewGroup) view.findViewById(R.id.mode_humudity);
		mModeCool = (ViewGroup) view.findViewById(R.id.mode_cool);
		mModeHeat = (ViewGroup) view.findViewById(R.id.mode_heat);
		
		mImgModeSmart = (ImageView) view.findViewById(R.id.img_mode_zhikong);
		mImgModeBaby = (ImageView) view.findViewById(R.id.img_mode_baby);
		mImgModeSleep = (ImageView) view.findViewById(R.id.img_mode_sleep);
		mImgModeHumudity = (ImageView) view.findViewById(R.id.img_mode_humudity);
		mImgModeCool = (ImageView) view.findViewById(R.id.img_mode_cool);
		mImgModeHeat = (ImageView) view.findViewById(R.id.img_mode_heat);
		
		mTxtModeSmart = (TextView) view.findViewById(R.id.txt_mode_zhikong);
		mTxtModeBaby = (TextView) view.findViewById(R.id.txt_mode_baby);
		mTxtModeSleep = (TextView) view.findViewById(R.id.txt_mode_sleep);
		mTxtModeHumudity = (TextView) view.findViewById(R.id.txt_mode_humudity);
		mTxtModeCool = (TextView) view.findViewById(R.id.txt_mode_cool);
		mTxtModeHeat = (TextView) view.findViewById(R.id.txt_mode_heat);
		
		mModeSmart.setOnClickListener(mListener);
		mModeBaby.setOnClickListener(mListener);
		mModeSleep.setOnClickListener(mListener);
		mModeHumudity.setOnClickListener(mListener);
		mModeCool.setOnClickListener(mListener);
		mModeHeat.setOnClickListener(mListener);
		
	}

	/**
	 * Only one listener is kept, and a new one replaces the old. Once cancelonModeSelectListener
	 * clears it, modeChange only updates the tiles.
	 */
	public void setonModeSelectListener(onModeSelectListener listener) {
		this.mModeSelectListener = listener;
	}
	
	public interface onModeSelectListener {
		void onModeSelect(int mode);
	}
	
	public void cancelonModeSelectListener(){
		this.mModeSelectListener = null;
	}
	
	private void startActivity(Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		startActivity(intent);
	}
	
	//执行修改模式
	private void modeChange(int mode){
		// Called only from the success callback, so the listener hears of a mode only after the
		// device accepted the command. The tile highlight follows whether or not a listener is
		// set.
		Logger.i(TAG, "modeChange mode = " + mode + " MAC = " + StartBoxDeviceManager.getInstance().getCurrentDeviceMac());
		if (mModeSelectListener != null) {
			Logger.i(TAG, "mModeSelectListener != null");
			mModeSelectListener.onModeSelect(mode);
		}
		refreshSelectedModeUi(mode);
	}

	
	//刷新选中模式
	private void refreshSelectedModeUi(int mode) {
		Logger.i(TAG, "refreshSelectedModeUi mode = " + mode);
		// Skipped unless the fragment is resumed, so earlier calls change neither the tiles nor
		// mCurrentMode. onResume calls refreshSelectedMode to catch up. All eighteen views are
		// cleared first, so at most one tile stays selected.
		if (isResumed()) {
			mModeSmart.setSelected(false);
			mModeBaby.setSelected(false);
			mModeSleep.setSelected(false);
			mModeHumudity.setSelected(false);
			mModeCool.setSelected(false);
			mModeHeat.setSelected(false);
			
			mImgModeSmart.setSelected(false);
			mImgModeBaby.setSelected(false);
			mImgModeSleep.setSelected(false);
			mImgModeHumudity.setSelected(false);
			mImgModeCool.setSelected(false);
			mImgModeHeat.setSelected(false);
			
			mTxtModeSmart.setSelected(false);
			mTxtModeBaby.setSelected(false);
			mTxtModeSleep.setSelected(false);
			mTxtModeHumudity.setSelected(false);
			mTxtModeCool.setSelected(false);
			mTxtModeHeat.setSelected(false);
			switch (mode) {
				case AirModeSelectFragment.ZHI_KONG:
					mModeSmart.setSelected(true);
					mImgModeSmart.setSelected(true);
					mTxtModeSmart.setSelected(true);
					break;
	
				case AirModeSelectFragment.AI_BAOBAO:
					mModeBaby.setSelected(true);
					mModeBaby.refreshDrawableState();
					mImgModeBaby.setSelected(true);
					mTxtModeBaby.setSelected(true);
					break;
	
				case AirModeSelectFragment.HAO_SHUI_MIAN:
					mModeSleep.setSelected(true);
					mModeSleep.refreshDrawableState();
					mImgModeSleep.setSelected(true);
					mModeSleep.refreshDrawableState();
					mTxtModeSleep.setSelected(true);
					mTxtModeSleep.refreshDrawableState();
					break;
	
				case AirModeSelectFragment.CHU_SHI:
					mModeHumudity.setSelected(true);
					mImgModeHumudity.setSelected(true);
					mTxtModeHumudity.setSelected(true);
					break;
	
				case AirModeSelectFragment.KU_QIANG_LENG:
					mModeCool.setSelected(true);
					mImgModeCool.setSelected(true);
					mTxtModeCool.setSelected(true);
					break;
				
				case AirModeSelectFragment.QIANG_LI_RI:
					mModeHeat.setSelected(true);
					mImgModeHeat.setSelected(true);
					mTxtModeHeat.setSelected(true);
					break;
			}
			mCurrentMode = mode;
		}
	}

	/**
	 * Builds the full group command from the first sub-device's attribute map. Each "20d" key goes
	 * in, and the one named like mode is replaced by mode itself. Other keys are set to "30d000"
	 * when empty or listed in CMDS, and otherwise keep their value. For example, tapping the sleep
	 * tile sends 20d00z as "30d001" and 20d00B, 20d00A, 20d00y, 20d00x and 20d00w as "30d000". A
	 * missing device, sub-device or complex device, or a list size other than 45, goes to the
	 * failure callback with ERR_DEVICE_OFFLINE instead of sending.
	 */
	protected void setDeviceMode(uSDKDeviceAttribute mode) {
		 Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
		 if (device != null && device.getmFirstSubDevice() != null && device.getmFirstSubDevice().getComplexDevice() != null) {
			 ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
			 HashMap<String, uSDKDeviceAttribute> attr = device.getmFirstSubDevice().getComplexDevice().getAttributeMap();
			 Iterator<Map.Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet().iterator();
			 while(iter.hasNext()){
				 Map.Entry<String, uSDKDeviceAttribute> entry = iter.next();
				 String key = entry.getKey();
				 uSDKDeviceAttribute val = entry.getValue();
				 if (key.startsWith("20d")) {
					 if (key.equals(mode.getAttrname())) {
						list.add(mode);
					}else {
						if (TextUtils.isEmpty(val.getAttrvalue())) {
							// Written onto the attribute objects held in the map returned by
							// getAttributeMap, not onto new objects made here.
							val.setAttrvalue("30d000");
						}
						if (CMDS.contains(key)) {
							val.setAttrvalue("30d000");
						}
						list.add(val);
					}
				}
			 }
			 Log.i(TAG, "setDeviceMode = cmd size = " + list.size() + list.toString());
			 Log.i(TAG, "AirModeSelect Mode = " + mode.getAttrname() + "--" + mode.getAttrvalue());
			 // Only a list of exactly 45 attributes is sent. Any other count is reported as
			 // ERR_DEVICE_OFFLINE, which shows the same failure toast.
			 if (list.size() == 45) {
				USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(
						device.getmFirstSubDevice(), list, mOnExcuteOrderCompletedListener, "3");
			}else {
				if (mOnExcuteOrderCompletedListener != null) {
					mOnExcuteOrderCompletedListener.onExcuteFailed(uSDKErrorConst.ERR_DEVICE_OFFLINE);
				}
			}
		 }else {
			Log.e(TAG, "Device is null");
			if (mOnExcuteOrderCompletedListener != null) {
				mOnExcuteOrderCompletedListener.onExcuteFailed(uSDKErrorConst.ERR_DEVICE_OFFLINE);
			}
		}
	}
	/**
	 * Filled in onCreateView. Until then it is empty, and setDeviceMode resets only the keys whose
	 * value is empty.
	 */
	final ArrayList<String> CMDS = new ArrayList<String>();
	
	
	View.OnClickListener mListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tile id maps to its attribute key with the value "30d001", and the matching
			// code goes into mToSetMode before sending, because the success callback reads it. The
			// cool tile sends 20d00w and the heat tile sends 20d00x.
			uSDKDeviceAttribute attr = null;
			switch (v.getId()) {
			case R.id.mode_zhikong:
				attr = new uSDKDeviceAttribute("20d00B", "30d001");
				mToSetMode = ZHI_KONG;
				break;
				
			case R.id.mode_baby:
				attr = new uSDKDeviceAttribute("20d00A", "30d001");
				mToSetMode = AI_BAOBAO;
				break;
				
			case R.id.mode_sleep:
				attr = new uSDKDeviceAttribute("20d00z", "30d001");
				mToSetMode = HAO_SHUI_MIAN;
				break;
				
			case R.id.mode_humudity:
				attr = new uSDKDeviceAttribute("20d00y", "30d001");
				mToSetMode = CHU_SHI;
				break;
				
			case R.id.mode_cool:
				attr = new uSDKDeviceAttribute("20d00w", "30d001");
				mToSetMode = KU_QIANG_LENG;
				break;
				
			case R.id.mode_heat:
				attr = new uSDKDeviceAttribute("20d00x", "30d001");
				mToSetMode = QIANG_LI_RI;
				break;
	
			default:
				break;
			}
			setDeviceMode(attr);
		}
	};
	
	/**
	 * Completion callbacks for the group order. Both post to the UI thread because they touch
	 * views or show a toast, and both do nothing once the fragment has no activity.
	 */
	private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener(){

		@Override
		public void onExcuteSuccess() {
			Log.i(TAG, "AirModeSelect 命令执行成功");
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.i(TAG, "mToSetMode = " + mToSetMode);
						switch (mToSetMode) {
						case AirModeSelectFragment.ZHI_KONG:
							modeChange(AirModeSelectFragment.ZHI_KONG);
							break;
							
						case AirModeSelectFragment.AI_BAOBAO:
							// The preference defaults to true when absent, so the information
							// screen opens on each successful baby-mode switch until false is
							// stored under IS_BABY_FIRSTTIME. The mode is applied either way.
							boolean isBabyFirstTime = (Boolean)SharedPreferencesHelper.getParam(getActivity(), "IS_BABY_FIRSTTIME", true);
							if (isBabyFirstTime) {
								startActivity(BabyInformationActivity.class);
							}
							modeChange(AirModeSelectFragment.AI_BAOBAO);
							break;
							
						case AirModeSelectFragment.HAO_SHUI_MIAN:
							modeChange(AirModeSelectFragment.HAO_SHUI_MIAN);
							break;
		
						case AirModeSelectFragment.CHU_SHI:
							modeChange(AirModeSelectFragment.CHU_SHI);
							break;
		
						case AirModeSelectFragment.KU_QIANG_LENG:
							modeChange(AirModeSelectFragment.KU_QIANG_LENG);
							break;
							
						case AirModeSelectFragment.QIANG_LI_RI:
							modeChange(AirModeSelectFragment.QIANG_LI_RI);
							break;
						}
					}
				});
			}
		}
		
		@Override
		public void onExcuteFailed(uSDKErrorConst errorCode) {
			Log.i(TAG, "AirModeSelect 命令执行失败===value" + errorCode.getValue() + ",name=" + errorCode.name());
			// The highlight stays as it was, since modeChange runs only on success.
			if(getActivity()!=null){
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.showToast(getActivity(),"设置模式失败");
					}
				});
			}
		}
	};
	
	private BroadcastReceiver mCoolOrHeatModeChangeReceiver = new BroadcastReceiver() {
		
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(CoolOrHeatModeChangeAction)) {
				Log.i(TAG, "mCoolOrHeatModeChangeReceiver onReceive");
				refreshSelectedMode();
			}
		}
	};
	
	/**
	 * Does nothing without a current device or sub-device, or when the mode string is empty or the
	 * literal "null". Otherwise "30d001" selects cooling, which shows the cool tile and hides the
	 * heat tile, and any other value does the reverse. It needs the views from initView.
	 */
	public void refreshCoolOrHeat(){
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
			ComplexDevice mCurentComplexDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
			if (mCurentComplexDevice != null) {
				if (!TextUtils.isEmpty(mCurentComplexDevice.getDeviceMode())) {
					if (!mCurentComplexDevice.getDeviceMode().equals("null")) {
						isCoolOrHeat = mCurentComplexDevice.getDeviceMode().equals("30d001");
						if (isCoolOrHeat) {
							mModeCool.setVisibility(View.VISIBLE);
							mModeHeat.setVisibility(View.GONE);
						}else {
							mModeCool.setVisibility(View.GONE);
							mModeHeat.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Derives one mode from the sub-device's flags, and later checks override earlier ones. The
	 * priority from highest is QuickWarm, SuperCool, RemoveDampness, GoodSleep, LoveBaby,
	 * SmartControl, with ZHI_KONG when no flag is set. For example, isBaby and isSuperCool both
	 * true gives KU_QIANG_LENG. refreshCoolOrHeat runs at the end even with no device.
	 */
	public void refreshSelectedMode(){
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
			if (StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null) {
				ComplexDevice complexDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
				boolean isSmart = complexDevice.isSmartControl();
				boolean isBaby = complexDevice.isLoveBaby();
				boolean isSleep = complexDevice.isGoodSleep();
				boolean isDampness = complexDevice.isRemoveDampness();
				boolean isQuickWarm = complexDevice.isQuickWarm();
				boolean isSuperCool = complexDevice.isSuperCool();
				// Used only for the log line, and its order puts SuperCool before QuickWarm,
				// unlike the mode constants.
				boolean[] states = {isSmart,isBaby,isSleep,isDampness,isSuperCool,isQuickWarm};
				Logger.i(TAG, Arrays.toString(states));
				int mode = ZHI_KONG;
				if (isSmart) {
					mode = ZHI_KONG;
				}
				if (isBaby) {
					mode = AI_BAOBAO;
				}
				if (isSleep) {
					mode = HAO_SHUI_MIAN;
				}
				if (isDampness) {
					mode = CHU_SHI;
				}
				if (isSuperCool) {
					mode = KU_QIANG_LENG;
				}
				if (isQuickWarm) {
					mode = QIANG_LI_RI;
				}
				
				refreshSelectedModeUi(mode);
			}
		}
		refreshCoolOrHeat();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.i(TAG, "onDestroyView");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.i(TAG, "onDestroyView");
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		Logger.i(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		Logger.i(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		Logger.i(TAG, "onPause");
		super.onPause();
		// Pairs with onPageStart in onResume, so the analytics page span covers the time the
		// fragment is resumed.
		MobclickAgent.onPageEnd("AirModeSelectFragment");
	}

	@Override
	public void onResume() {
		Logger.i(TAG, "onResume");
		super.onResume();
		// Re-reads the device state on each resume, since highlight changes made while the
		// fragment was not resumed were dropped.
		refreshSelectedMode();
		MobclickAgent.onPageStart("AirModeSelectFragment");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.i(TAG, "onSaveInstanceState" + outState.toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Logger.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.i(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Logger.i(TAG, "onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
	}


}
