/*
 * Holds one pending device command: the target device, an integer operation code and its argument,
 * for subclasses to carry out in doControl. The constructor copies the device's mac and sub number
 * into their own fields, so later setMac or setSubChildNo calls change the target without touching
 * the Device object.
 */
package com.galdarix.uhome.starbox.device;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;

public abstract class AbsDeviceControl implements Controlable {
	
	String mac;
	
	int subChildNo;
	
	Device device;
	
	int opType;
	
	Object opValue;
	
	public AbsDeviceControl(Device device, int opType, Object opValue) {
		super();
		this.device = device;
		this.opType = opType;
		this.opValue = opValue;
		this.mac = device.getMac();
		this.subChildNo = device.getSubNo();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getSubChildNo() {
		return subChildNo;
	}

	public void setSubChildNo(int subChildNo) {
		this.subChildNo = subChildNo;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public int getOpType() {
		return opType;
	}

	public void setOpType(int opType) {
		this.opType = opType;
	}

	public Object getOpValue() {
		return opValue;
	}

	public void setOpValue(Object opValue) {
		this.opValue = opValue;
	}
	
	
	
}
