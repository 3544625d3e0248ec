/*
 * Holds a device's version data: a SmartLinkVersion object and the protocol version string, both
 * set by DeviceInfo.parseDevice.
 */
package com.galdarix.uhome.starbox.module.device.model;

public class DeviceVersion {	
	
	private SmartLinkVersion smartlink;	
	private String eProtocolVer;

	@Override
	public String toString() {
		// Prints the protocol version twice, through the field and the getter, plus class, hash
		// code and Object.toString; smartlink is not included.
		return "DeviceVersion [eProtocolVer="
				+ eProtocolVer + ", geteProtocolVer()="
				+ geteProtocolVer() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	public SmartLinkVersion getSmartlink() {
		return smartlink;
	}

	public void setSmartlink(SmartLinkVersion smartlink) {
		this.smartlink = smartlink;
	}

	public String geteProtocolVer() {
		return eProtocolVer;
	}

	public void seteProtocolVer(String eProtocolVer) {
		this.eProtocolVer = eProtocolVer;
	}
		
	
}
