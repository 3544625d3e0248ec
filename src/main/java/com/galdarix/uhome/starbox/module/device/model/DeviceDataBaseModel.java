package com.galdarix.uhome.starbox.module.device.model;

/**
 * A device of a user as the local device table keeps it (for offline login).
 */
public class DeviceDataBaseModel {
	private String userName;
	private String deviceName;
	private String deviceMac;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
}
