/*
 * Serializable, so Java serialization can write it out with both strings; the fields start null
 * and each setter stores any value, null included.
 */
package com.galdarix.uhome.starbox.module.device.model;

import java.io.Serializable;

/**
 * 设备属性: brand and model.
 */
public class DeviceAttribute implements Serializable {
	private String brand;
	private String model;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
