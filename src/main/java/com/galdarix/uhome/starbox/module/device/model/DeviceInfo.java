/*
 * Builds a serializable device record from uSDKDevice objects. parseDevice copies the MAC into
 * both id and mac, copies the protocol and smart-link version strings, and fills the other parts
 * with fixed values such as empty strings, a fixed name and an online status; parseDevices applies
 * it to each item of a list. Equality and hashing depend on mac alone, so two records with the
 * same MAC count as one in sets and maps even if their other fields differ.
 */
package com.galdarix.uhome.starbox.module.device.model;

import android.util.Log;

import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Serializable{

	/**
	 * Changing this value makes previously serialized DeviceInfo data fail to deserialize into
	 * this class.
	 */
	private static final long serialVersionUID = -3490163245222750607L;
	
	private String id;
	private String mac;
	private String name;
	private DeviceAttribute attrs;
	private DeviceVersion version;	
	private DeviceLocation location;
	private DeviceStatus status;
	private DeviceType type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DeviceAttribute getAttrs() {
		return attrs;
	}

	public void setAttrs(DeviceAttribute attrs) {
		this.attrs = attrs;
	}

	public DeviceVersion getVersion() {
		return version;
	}

	public void setVersion(DeviceVersion version) {
		this.version = version;
	}

	public DeviceLocation getLocation() {
		return location;
	}

	public void setLocation(DeviceLocation location) {
		this.location = location;
	}

	public DeviceStatus getStatus() {
		return status;
	}

	public void setStatus(DeviceStatus status) {
		this.status = status;
	}

	
	public static DeviceInfo parseDevice(uSDKDevice sdkDevice){
        DeviceInfo device = new DeviceInfo();
        // id and mac both come from the MAC, so a parsed record always has id equal to mac.
        device.setId(sdkDevice.getDeviceMac());
        device.setMac(sdkDevice.getDeviceMac());   
        device.setName("客厅");
        DeviceAttribute attrs = new DeviceAttribute();
        attrs.setBrand("");
        attrs.setModel("");
        device.setAttrs(attrs);
        DeviceStatus deviceStatus = new DeviceStatus();
        // Marked online without consulting the SDK device.
        deviceStatus.setOnline(true);
        device.setStatus(deviceStatus);
        DeviceVersion version = new DeviceVersion();
 		// Only the protocol version and the four smart-link strings are taken from the SDK device
 		// for versioning.
 		version.seteProtocolVer(sdkDevice.getEProtocolVer());
 		SmartLinkVersion linkVersion =  new SmartLinkVersion();
 		linkVersion.setSmartLinkDevfileVersion(sdkDevice.getSmartLinkDevfileVersion());
 		linkVersion.setSmartLinkHardwareVersion(sdkDevice.getSmartLinkHardwareVersion());
 		linkVersion.setSmartLinkPlatform(sdkDevice.getSmartlinkPlatform());
 		linkVersion.setSmartLinkSoftwareVersion(sdkDevice.getSmartLinkSoftwareVersion());
 		version.setSmartlink(linkVersion);
 		device.setVersion(version);
        
		DeviceLocation deviceLocation = new DeviceLocation();
		deviceLocation.setCityCode("");
		deviceLocation.setLatitude("");
		deviceLocation.setLongitude("");
		device.setLocation(deviceLocation);
		
		DeviceType deviceType = new DeviceType();
		// The type code is the ordinal of USDKDeviceManager.DeviceTypeConst in lowercase hex, for
		// example ordinal 10 gives "a" and 26 gives "1a"; it does not depend on sdkDevice.
		deviceType.setType(Integer.toHexString(USDKDeviceManager.DeviceTypeConst.ordinal()));
		deviceType.setSubType("");
		deviceType.setSpecialCode("");
		deviceType.setTypeIdentifier(sdkDevice.getTypeIdentifier());
		device.setType(deviceType);
		return device;
	}
    
	/**
	 * Returns one record per input in the same order; an empty list gives an empty list, and two
	 * inputs with the same MAC yield two equal records that are both kept.
	 */
	public static List<DeviceInfo> parseDevices (List<uSDKDevice> uSDKDevices){
		// A null list throws NullPointerException here, before any parsing.
		Log.i("remote", "uSDKDevices1 = "+ uSDKDevices.size());
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		for (uSDKDevice sdkDevice : uSDKDevices) {
			DeviceInfo device = parseDevice(sdkDevice);
			list.add(device);
		}
		return list;
	}
	
	
	/**
	 * type is not included in this text.
	 */
	@Override
	public String toString() {
		return "Device [id=" + id + ", mac=" + mac + ", name=" + name
				+ ", attrs=" + attrs + ", version=" + version + ", location="
				+ location + ", status=" + status + "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With the single field this evaluates to 31 + mac.hashCode(), or 31 when mac is null,
		// matching equals.
		result = prime * result + ((mac == null) ? 0 : mac.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceInfo other = (DeviceInfo) obj;
		// A null mac equals only another record whose mac is also null.
		if (mac == null) {
			if (other.mac != null)
				return false;
		} else if (!mac.equals(other.mac))
			return false;
		return true;
	}
	public DeviceType getType() {
		return type;
	}
	public void setType(DeviceType type) {
		this.type = type;
	}
	
}
