/*
 * Holds one appliance's state: its MAC address, power-off flag, room name, the uSDKDevice handle
 * used to send it commands, and its multi-unit sub-devices, kept both as a list and as a
 * concurrent map. Identity rests on the MAC alone. Both sub-device lookups scan only the list,
 * never the map, so the two collections must be filled separately.
 */
package com.galdarix.uhome.starbox.sdk.device;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备基类
 */
public class Device {
	
	/**
	 * 设备类型
	 */
	public final static int TYPE = 13;	
	private String mac;
	/**
	 * True means the device is off. It changes only through setShutDown; nothing here derives it
	 * from device attributes.
	 */
	private boolean isShutDown;// true 关机
	/**
	 * 主动控制设备
	 */
	private uSDKDevice uDevice;

	public uSDKDevice getuDevice() {
		return uDevice;
	}
	
	public void setuDevice(uSDKDevice device) {
		this.uDevice = device;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * 将属性转换为设备
	 * @param hashMap 属性表
	 */
	protected void convertAttrMapToDevice(HashMap<String, uSDKDeviceAttribute> hashMap){
		
	}
	
	public static int getType() {
		return TYPE;
	}

	@Override
	public int hashCode() {
		// Hashes only the MAC, to match equals. A null MAC gives 31*1+0 = 31, so every device
		// without a MAC lands in the same bucket.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mac == null) ? 0 : mac.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals a plain Device,
		// even with the same MAC.
		if (getClass() != obj.getClass())
			return false;
		Device other = (Device) obj;
		// Two null MACs count as equal, which agrees with both hashing to 31.
		if (mac == null) {
			if (other.mac != null)
				return false;
		} else if (!mac.equals(other.mac))
			return false;
		return true;
	}

	/**
	 * 多联设备
	 */
	@Deprecated
	private List<ComplexDevice> mSubDevices;

    /**
     * 获取多联机子设备
     */
    public List<ComplexDevice> getSubDevices() {
        return mSubDevices;
    }

    public void setSubDevices(List<ComplexDevice> devices) {
        mSubDevices = devices;
    }

	public void setPOWER_SWITCH(String isOpen){
        
    }

	public boolean isShutDown() {
		return isShutDown;
	}

	public void setShutDown(boolean isShutDown) {
		this.isShutDown = isShutDown;
	}
    
	/**
	 * 第一个子设备
	 */
	private ComplexDevice mFirstSubDevice;
	
	public ComplexDevice getmFirstSubDevice() {
		return mFirstSubDevice;
	}


	public void setmFirstSubDevice(ComplexDevice mFirstSubDevice) {
		this.mFirstSubDevice = mFirstSubDevice;
	}


	/**
     * 查找子设备
     */
    public ComplexDevice getComplexDeviceByDeviceNumber(String deviceNumber) {
        // Linear scan that returns the first sub-device whose number equals the argument. It
        // returns null when the list is unset or nothing matches. The map held in mSubDevicesMap
        // is not consulted.
        if (mSubDevices != null) {
            for (ComplexDevice device : mSubDevices) {
                if (device.getDeviceNumber().equals(deviceNumber)) {
                	return device;
                }
            }
        }
        return null;
    }

    /**
     * 通过唯一key查找子设备
     */
    public ComplexDevice getComplexDeviceByOwnKey(String ownKey) {
    	// Same first-match scan as the number lookup, but keyed on each sub-device's getOwnKey
    	// value.
    	if (mSubDevices != null) {
    		for (ComplexDevice sd : mSubDevices) {
    			if (sd.getOwnKey().equals(ownKey)) {
    				return sd;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * 多联机子设备
     */
	private ConcurrentHashMap<String, ComplexDevice> mSubDevicesMap;
    
	/**
	 * Stored independently of mSubDevices: setting the list does not fill this map, and setting
	 * the map does not fill the list.
	 */
	public ConcurrentHashMap<String, ComplexDevice> getmSubDevicesMap() {
		return mSubDevicesMap;
	}


	public void setmSubDevicesMap(ConcurrentHashMap<String, ComplexDevice> mSubDevicesMap) {
		this.mSubDevicesMap = mSubDevicesMap;
	}


	/**
	 * 所属房间名称
	 */
	private String roomName;

	public String getRoomName() {
		return roomName;
	}


	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}


}
