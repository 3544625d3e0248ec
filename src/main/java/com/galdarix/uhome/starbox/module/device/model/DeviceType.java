/*
 * Holds a device's type description as four strings: type, sub-type, special code and type
 * identifier, with plain accessors and a toString listing all four. DeviceInfo.parseDevice fills
 * it with a hex type code, an empty sub-type and special code, and the SDK type identifier.
 */
package com.galdarix.uhome.starbox.module.device.model;

public class DeviceType {

	private String type;	
	private String subType;
	private String specialCode;
	private String typeIdentifier;

	@Override
	public String toString() {
		return "DeviceType [type=" + type + ", subType=" + subType
				+ ", specialCode=" + specialCode + ", typeIdentifier="
				+ typeIdentifier + "]";
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getSpecialCode() {
		return specialCode;
	}

	public void setSpecialCode(String specialCode) {
		this.specialCode = specialCode;
	}

	public String getTypeIdentifier() {
		return typeIdentifier;
	}

	public void setTypeIdentifier(String typeIdentifier) {
		this.typeIdentifier = typeIdentifier;
	}

}
