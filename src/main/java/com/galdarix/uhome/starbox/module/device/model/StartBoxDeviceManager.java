/*
 * Keeps track of the bound devices, the currently selected device, and the SDK device events that
 * matter to it, all behind one shared instance. Callers select a device with setCurrentDeviceMac,
 * which looks it up in USDKDeviceManager. The register methods hook this class's listener fields
 * into that SDK manager. The sub-device handlers then forward events for the selected MAC to a
 * single current-sub-device callback, and forward UI-level events to whichever UI callbacks have
 * been set. When an event for the selected device arrives and its first sub-device reports
 * unhealthy, a closeexhibition broadcast is sent through the application context.
 */
package com.galdarix.uhome.starbox.module.device.model;

import android.content.Intent;
import android.text.TextUtils;

import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.sdk.listener.OnDeviceOnlineStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnStateChangeListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceListChangeListenr;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceOnlineStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceStatusChangeListener;
import com.galdarix.uhome.starbox.sdk.listener.OnUSDKDeviceListChangedListener;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StartBoxDeviceManager {

	private static final String TAG = "StartBoxDeviceManager";
	/**
	 * Created lazily by getInstance on first use, then reused for the process lifetime.
	 */
	private static StartBoxDeviceManager manager;
	/**
	 * Static and public, so it is shared and can be read or written outside this class. It keeps
	 * its last non-empty value even if device lookup fails.
	 */
	public static  String currentMac;
	private Device mCurrentDevice=null;
	private  USDKDeviceManager mUSDKDeviceManager ;
	/**
	 * Only its contents are ever replaced, so a list returned by getmBindDeviceList stays current
	 * after setmBindDeviceList.
	 */
	private ArrayList<DeviceInfo> mBindDeviceList = new ArrayList<DeviceInfo>();
	
	public ArrayList<DeviceInfo> getmBindDeviceList() {
		return mBindDeviceList;
	}

	/**
	 * Copies into the existing list instead of swapping the reference, which keeps
	 * earlier-returned references valid.
	 */
	public void setmBindDeviceList(ArrayList<DeviceInfo> mBindDeviceList) {

		this.mBindDeviceList.clear();
		this.mBindDeviceList.addAll(mBindDeviceList);
	}

	public void addBindedDeviceInfo(DeviceInfo binddevice) {

		if(binddevice != null){
			
			mBindDeviceList.add(binddevice);
			
		}
		
	}
	
	/**
	 * Removes the first element that matches by equals. Nothing happens if no element matches.
	 */
	public void removeBindedDeviceInfo(DeviceInfo binddevice) {

		mBindDeviceList.remove(binddevice);	
	}

	/**
	 * Linear scan that returns the first entry whose MAC matches exactly and case-sensitively.
	 * Returns null when none matches, for example when the list is empty.
	 */
	public DeviceInfo getDeviceInfoByMac(String mac){
		
		DeviceInfo deviceinfo = null;
		
		for(DeviceInfo ifo:mBindDeviceList){
			
			if(ifo.getMac().equals(mac)){
				
				deviceinfo = ifo;
				break;
			}
		}	
		return deviceinfo;		
	}
	
	/**
	 * Returns the entry's name, or "" when no bound entry has this MAC, so callers never get null
	 * from the lookup path.
	 */
	public String getDeviceRoomNameByMac(String mac){
		
		String deviceName = "";
		DeviceInfo mDeviceInfo = getDeviceInfoByMac(mac);
		if (mDeviceInfo != null) {
			
			deviceName = mDeviceInfo.getName();
		}
		
		return deviceName;
	}
	
	/**
	 * Resolves the name for the static currentMac. It returns "" both when no device is selected
	 * and when the selected MAC is not in the bound list.
	 */
	public String getCurrentDeviceRoomName(){

		String deviceName = "";
		if (currentMac == null) {
			
			deviceName = "";
		}
		else{
			
			deviceName = getDeviceRoomNameByMac(currentMac);
		}
		return deviceName;
	}

	private StartBoxDeviceManager() {
		mUSDKDeviceManager = USDKDeviceManager.getInstance();
	}

	public static StartBoxDeviceManager getInstance() {
		if (manager == null) {
			
			manager = new StartBoxDeviceManager();
		}
		return manager;
	}

	/**
	 * An empty or null MAC is only logged, and both currentMac and mCurrentDevice keep their
	 * previous values.
	 */
	public void setCurrentDeviceMac(String mac) {
		
		Logger.i(TAG, "currentMac = " + mac);
		if(TextUtils.isEmpty(mac)){
			Logger.i(TAG, "mac is null");
		}else{
			// The MAC is stored even when the SDK has no device for it yet. getCurrentDevice can
			// then retry the lookup later.
			currentMac = mac;
			// mCurrentDevice changes only when the SDK returns a device. Otherwise the previously
			// selected Device object is kept.
			if(mBindDeviceList !=null && mUSDKDeviceManager.getDeviceByMac(mac) != null){
				mCurrentDevice=mUSDKDeviceManager.getDeviceByMac(mac);
				Logger.i(TAG, "setCurrentDeviceMac mac = " + mac + " mCurrentDevice is null ? " + (mCurrentDevice == null));

			}
		}

	}

	public String getCurrentDeviceMac() {
	
		return currentMac;
	}
	
	/**
	 * Lazy retry: if no Device was resolved earlier, it reruns the lookup for the stored MAC
	 * before returning. It can still return null if the SDK does not know the MAC.
	 */
	public Device getCurrentDevice(){
		
		if (mCurrentDevice == null) {
			
			setCurrentDeviceMac(currentMac);
		}
		
		return mCurrentDevice;
	}
	
	/**
	 * Registers the three listener fields below. Call it once this manager should react to
	 * top-level SDK device events.
	 */
	public void registeStateChangeLister(){
		
		mUSDKDeviceManager.registerDeviceOnlineStatusChangedListener(mOnDeviceOnlineStatusChangedListener);
		mUSDKDeviceManager.registerStateChangeListener(mOnStateChangeListener);
		mUSDKDeviceManager.registerDeviceListChangeListener(mOnUSDKDeviceListChangedListener);
	
	}
	
	/**
	 * The SDK removal calls take no argument, so whatever listener of each kind is registered
	 * there is dropped.
	 */
	public void removeStateChangeListener(){
		mUSDKDeviceManager.removeStateChangeListener();
		mUSDKDeviceManager.removeDeviceOnlineStatusChangedListener();
		mUSDKDeviceManager.removeDeviceListChangeListener();

	}
	
	
	
	/**
	 * Counterpart for sub-device events. The handlers depend on currentMac being set, since they
	 * compare event MACs against it.
	 */
	public void registeSubDeviceStateChangeLister(){
		
		mUSDKDeviceManager.registerSubDeviceListChangeListener(mSubDeviceListChangeListenr);
		mUSDKDeviceManager.registerSubDeviceOnlineStatusChangeListenr(mSubDeviceOnlineStatusChangedListener);
		mUSDKDeviceManager.registerSubDeviceStatusChangeListener(mSubDeviceStatusChangeListener);
	}
	
	public void removeSubDeviceStateChangeListener(){
		mUSDKDeviceManager.removeSubDeviceListChangeListener();
		mUSDKDeviceManager.removeSubDeviceOnlineStatusChangeListenr();
		mUSDKDeviceManager.removeSubDeviceStatusChangeListener();

	}
	
	private OnUSDKDeviceListChangedListener mOnUSDKDeviceListChangedListener = new OnUSDKDeviceListChangedListener() {
		
		@Override
		public synchronized void onUSDKDeviceListChanged() {
		
			
		}
	};
	
	private OnDeviceOnlineStatusChangedListener mOnDeviceOnlineStatusChangedListener = new OnDeviceOnlineStatusChangedListener() {
		
		@Override
		public void onDeviceOnlineStatusChanged(HashMap<String, uSDKDeviceStatusConst> changeDeviceOnlineStatusInfo) {
	
			
			// Only logs each MAC and its raw status value. No state in this class changes on
			// online-status events.
			for(Map.Entry<String, uSDKDeviceStatusConst> e:changeDeviceOnlineStatusInfo.entrySet()){
				
				Logger.i(TAG,"===============设备在线状态变化=mac = "+e.getKey()+",,value = "+e.getValue().getValue());
			}
			
		}
	};
	
	public OnStateChangeListener mOnStateChangeListener = new OnStateChangeListener() {
		
		@Override
		public void onStateChange(Device d) {
			
			if (d == null) {
				
				return;
			}
			Logger.i(TAG,"=================状态发生变化==============mac=="+d.getMac()+",,,"+currentMac+",currentDevice is null = "+ (mCurrentDevice == null));

			if (mCurrentDevice != null) {
				currentMac.equals(d.getMac());
			}
		}
	};
	
	
	/**
	 * Sequence per event: notify the current-sub-device callback when the MAC is the selected one,
	 * then run the health check, then notify the UI list callback. The UI callback runs for any
	 * device, including a null one.
	 */
	public OnSubDeviceListChangeListenr mSubDeviceListChangeListenr = new OnSubDeviceListChangeListenr() {
		
		@Override
		public  void onSubDeviceListChanged(Device device) {
			
			Logger.i("HST",	"StartBoxDeviceManager OnSubDeviceListChangeListenr");
			if (device != null) {
				
				if(mCurrentSubDeviceChangeListenr != null && (StartBoxDeviceManager.getInstance().getCurrentDeviceMac().equals(device.getMac()))){
					
                    // Forwards the event device's first sub-device, not the device itself, unlike
                    // the other two handlers.
                    mCurrentSubDeviceChangeListenr.onSubDeviceChanged(device.getmFirstSubDevice());
					Logger.i("HST",	"StartBoxDeviceManager mCurrentSubDeviceChangeListenr");

				
					if (device != null) {
						
						// Health is read from the selected device via getCurrentDevice, not from
						// the event object. Unhealthy triggers the closeexhibition broadcast.
						boolean isHealth = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().isHealth();
						if (!isHealth) {
							
							StarboxApplication.getAppContext().sendBroadcast(new Intent("com.galdarix.uhome.starbox.closeexhibition"));
						}
					}
				}
			}
			
			if (mOnUiSubDeviceListChangeListenr != null) {
				mOnUiSubDeviceListChangeListenr.onUiSubDeviceListChanged();
			}
			
		}
	};
	
	
	/**
	 * Same select-then-health-check flow as the list handler. The UI callback here also receives
	 * the event object, even when it is null.
	 */
	public OnSubDeviceOnlineStatusChangedListener mSubDeviceOnlineStatusChangedListener = new OnSubDeviceOnlineStatusChangedListener() {
		
		@Override
		public void onSubDeviceOnlineStatusChanged(ComplexDevice changeDeviceOnlineStatusInfo) {
			
			Logger.i("HST",	"StartBoxDeviceManager OnSubDeviceOnlineStatusChangedListener");

			if (changeDeviceOnlineStatusInfo != null) {
				
				if(mCurrentSubDeviceChangeListenr != null && (StartBoxDeviceManager.getInstance().getCurrentDeviceMac().equals(changeDeviceOnlineStatusInfo.getMac()))){
					
                    mCurrentSubDeviceChangeListenr.onSubDeviceChanged(changeDeviceOnlineStatusInfo);
				
					Logger.i("HST",	"StartBoxDeviceManager mCurrentSubDeviceChangeListenr");
					if (changeDeviceOnlineStatusInfo != null) {
						
						boolean isHealth = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().isHealth();
						if (!isHealth) {
							
							StarboxApplication.getAppContext().sendBroadcast(new Intent("com.galdarix.uhome.starbox.closeexhibition"));
						}
					}
				}
			
			}
			
			if (mOnUiSubDeviceOnlineStatusChangeListenr != null) {
				mOnUiSubDeviceOnlineStatusChangeListenr.onUiSubDeviceOnlineStatusChanged(changeDeviceOnlineStatusInfo);
			}
		}
	};
	
	
	/**
	 * The MAC arrives as a separate argument here. The health check runs only when complexDevice
	 * is non-null.
	 */
	public  OnSubDeviceStatusChangeListener mSubDeviceStatusChangeListener = new OnSubDeviceStatusChangeListener() {
		
		@Override
		public void onSubDeviceStatusChanged(String mac,ComplexDevice complexDevice) {
		
			Logger.i("HST",	"StartBoxDeviceManager OnSubDeviceOnlineStatusChangedListener");
	
			if (mCurrentSubDeviceChangeListenr != null && (StartBoxDeviceManager.getInstance().getCurrentDeviceMac().equals(mac))) {
				
                mCurrentSubDeviceChangeListenr.onSubDeviceChanged(complexDevice);
			
				Logger.i("HST",	"StartBoxDeviceManager mCurrentSubDeviceChangeListenr");
	
				if (complexDevice != null) {
					
					boolean isHealth = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().isHealth();
					if (!isHealth) {
						
						StarboxApplication.getAppContext().sendBroadcast(new Intent("com.galdarix.uhome.starbox.closeexhibition"));
					}
				}
			}
			
			// The UI callback fires only for the sub-device whose device number is the string "1".
			// Events for other numbers reach only the current-sub-device callback.
			if (mOnUiSubDeviceStatusChangeListenr != null && complexDevice != null && complexDevice.getDeviceNumber().equals("1")) {
				
				mOnUiSubDeviceStatusChangeListenr.onUiSubDeviceStatusChanged();
			}
		}
	};
	
	public interface OnCurrentSubDeviceChangeListenr{
		public void onSubDeviceChanged(ComplexDevice subdevice);
	}
	
	public interface  OnUiSubDeviceListChangeListenr{
		
		public void onUiSubDeviceListChanged();
	}
	
	public interface  OnUiSubDeviceOnlineStatusChangeListenr{
		
		public void onUiSubDeviceOnlineStatusChanged(ComplexDevice device);
	}
	
	public interface  OnUiSubDeviceStatusChangeListenr{
		
		public void onUiSubDeviceStatusChanged();
	}
	
	/**
	 * Each callback slot holds one listener. A setter replaces the previous one, and setting null
	 * disables that notification, since every handler checks for null first.
	 */
	OnCurrentSubDeviceChangeListenr mCurrentSubDeviceChangeListenr;
	OnUiSubDeviceListChangeListenr mOnUiSubDeviceListChangeListenr;
	OnUiSubDeviceStatusChangeListenr mOnUiSubDeviceStatusChangeListenr;
	OnUiSubDeviceOnlineStatusChangeListenr mOnUiSubDeviceOnlineStatusChangeListenr;
	
	public void setCurrentSubDeviceChangeListenr(
			OnCurrentSubDeviceChangeListenr changeListener) {
		this.mCurrentSubDeviceChangeListenr = changeListener;
	}
	
	public void setOnUiSubDeviceListChangeListenr(OnUiSubDeviceListChangeListenr listener){
		this.mOnUiSubDeviceListChangeListenr = listener;
	}
	
	public void setOnUiSubDeviceStatusChangeListenr(OnUiSubDeviceStatusChangeListenr listener){
		this.mOnUiSubDeviceStatusChangeListenr = listener;
	}
	
	public void setOnUiSubDeviceOnlineStatusChangeListenr(OnUiSubDeviceOnlineStatusChangeListenr listener){
		this.mOnUiSubDeviceOnlineStatusChangeListenr = listener;
	}
	
}
