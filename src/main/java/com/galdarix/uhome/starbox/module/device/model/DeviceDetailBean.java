/*
 * Pairs a device object from the SDK layer with its DeviceInfo record. Both are set and read
 * through plain accessors that store and return the given references without checks.
 */
package com.galdarix.uhome.starbox.module.device.model;

import com.galdarix.uhome.starbox.sdk.device.Device;

public class DeviceDetailBean {
	private Device uSdkDevice;

	private DeviceInfo serverDevice;
	
	public Device getuSdkDevice() {
		return uSdkDevice;
	}

	public void setuSdkDevice(Device uSdkDevice) {
		this.uSdkDevice = uSdkDevice;
	}

	public DeviceInfo getServerDevice() {
		return serverDevice;
	}

	public void setServerDevice(DeviceInfo serverDevice) {
		this.serverDevice = serverDevice;
	}

}
