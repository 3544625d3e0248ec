/*
 * Serializable holder of a city code and a coordinate pair, all as strings, so nothing here parses
 * or checks the numbers. A null or malformed longitude or latitude is stored unchanged.
 */
package com.galdarix.uhome.starbox.module.device.model;

import java.io.Serializable;

/**
 * 设备位置: city code and coordinates.
 */
public class DeviceLocation implements Serializable {
	private String cityCode;
	private String longitude;
	private String latitude;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
