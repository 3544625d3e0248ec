/*
 * Persisted version record of a device, referenced by Device.version. It links in turn to a
 * SmartLinkVersion row that ORMLite creates and reloads with it, so saving a Device can cascade
 * two levels.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备版本信息
 */
@DatabaseTable
public class DeviceVersion implements Serializable {
	/**
	 * id
	 */
	@DatabaseField(generatedId = true)
	public transient int id;

	/**
	 * smartlink版本信息
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	public SmartLinkVersion smartlink;

	/**
	 * 易云协议版本信息
	 */
	@DatabaseField
	public String eProtocolVer;

	/**
	 * id stays 0 so that ORMLite generates it; a smartlink whose id is still 0 is created
	 * automatically when this row is saved.
	 */
	public DeviceVersion(SmartLinkVersion smartlink, String eProtocolVer) {
		this.smartlink = smartlink;
		this.eProtocolVer = eProtocolVer;
	}

	/**
	 * Required so that ORMLite can create objects for rows returned by queries.
	 */
	public DeviceVersion() {

	}

	/**
	 * SmartLinkVersion declares no toString, so the smartlink part prints as a class name and hash
	 * code.
	 */
	@Override
	public String toString() {
		return "DeviceVersion{" + "id=" + id + ", smartlink=" + smartlink
				+ ", eProtocolVer='" + eProtocolVer + '\'' + '}';
	}
}
