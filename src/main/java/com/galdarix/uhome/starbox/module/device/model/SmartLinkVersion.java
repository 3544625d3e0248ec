/*
 * Four smart-link version strings, for software, hardware, device file and platform, stored as
 * given with plain accessors and a toString listing all four. DeviceInfo.parseDevice fills each
 * from the matching uSDKDevice getter and attaches the object to DeviceVersion.smartlink.
 */
package com.galdarix.uhome.starbox.module.device.model;

public class SmartLinkVersion {

	/**
	 * No field is checked or parsed; null or empty values are kept as they are.
	 */
	private String smartLinkSoftwareVersion;	
	private String smartLinkHardwareVersion;
	private String smartLinkDevfileVersion;
	private String smartLinkPlatform;

	public String getSmartLinkSoftwareVersion() {
		return smartLinkSoftwareVersion;
	}

	public void setSmartLinkSoftwareVersion(String smartLinkSoftwareVersion) {
		this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
	}

	public String getSmartLinkHardwareVersion() {
		return smartLinkHardwareVersion;
	}

	public void setSmartLinkHardwareVersion(String smartLinkHardwareVersion) {
		this.smartLinkHardwareVersion = smartLinkHardwareVersion;
	}

	public String getSmartLinkDevfileVersion() {
		return smartLinkDevfileVersion;
	}

	public void setSmartLinkDevfileVersion(String smartLinkDevfileVersion) {
		this.smartLinkDevfileVersion = smartLinkDevfileVersion;
	}

	public String getSmartLinkPlatform() {
		return smartLinkPlatform;
	}

	public void setSmartLinkPlatform(String smartLinkPlatform) {
		this.smartLinkPlatform = smartLinkPlatform;
	}

	@Override
	public String toString() {
		// String concatenation prints unset fields as "null".
		return "SmartLinkVersion [smartLinkSoftwareVersion="
				+ smartLinkSoftwareVersion + ", smartLinkHardwareVersion="
				+ smartLinkHardwareVersion + ", smartLinkDevfileVersion="
				+ smartLinkDevfileVersion + ", smartLinkPlatform="
				+ smartLinkPlatform + "]";
	}

}
