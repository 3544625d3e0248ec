/*
 * Holds the column-name constants for stored device rows, adding MAC, device name and user name to
 * the inherited BaseColumns names.
 */
package com.galdarix.uhome.starbox.module.device.model;

import android.provider.BaseColumns;

/**
 * 保存设备数据
 */
public final class DeviceColumns implements BaseColumns{

	private DeviceColumns() {
		
	}
	public final static String DEVICE_MAC= "device_mac";
	public final static String DEVICE_NAME= "device_name";
	public final static String USER_NAME= "user_name";
}
