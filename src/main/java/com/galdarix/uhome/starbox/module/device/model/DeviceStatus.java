package com.galdarix.uhome.starbox.module.device.model;

import java.io.Serializable;

/**
 * 设备状态: whether the device is online.
 */
public class DeviceStatus implements Serializable {
	private boolean online;

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
