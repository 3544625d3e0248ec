/*
 * Wraps a config-layer DeviceConfigInfo behind uSDK-style accessors, so each getter and setter
 * reads or writes one field of the wrapped object directly. Several accessors map onto differently
 * named fields of that object. getType and getAplist convert on every call: the type id is
 * resolved through SdkDirectory, and the AP entries are rebuilt as uSDKDeviceConfigInfoAP objects.
 * The wrapped instance is shared with whoever supplied it and with callers of getDeviceConfigInfo.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.config.entity.ConfigApInfo;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.base.storage.SdkDirectory;

import java.io.Serializable;
import java.util.List;

/**
 * 设备配置
 */
public class uSDKDeviceConfigInfo implements Serializable{

	/**
	 * Fixed so that serialized forms stay readable; changing it makes existing serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 9022068141696663847L;

	/**
	 * Assigned only in the constructors and never null afterwards, so the delegating methods need
	 * no null checks.
	 */
	private DeviceConfigInfo mDeviceConfigInfo;

	public uSDKDeviceConfigInfo() {
		mDeviceConfigInfo = new DeviceConfigInfo();
	}
	
	/**
	 * 封装给定的配置信息,为null时新建
	 */
	public uSDKDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
		// The given instance is stored as is, so later setter calls here also change the caller's
		// object.
		if(deviceConfigInfo != null){
			mDeviceConfigInfo = deviceConfigInfo;
		}else{
			mDeviceConfigInfo = new DeviceConfigInfo();
		}
	}

	/**
	 * Returns the live wrapped object rather than a copy; changes made through it show up in every
	 * accessor of this class.
	 */
	protected DeviceConfigInfo getDeviceConfigInfo() {
		return mDeviceConfigInfo;
	}

	/**
	 * 获取主网关域名
	 */
	public String getMainGatewayDomain(){
		return mDeviceConfigInfo.getMainGatewayDomain();
	}
	
	/**
	 * 设置主网关域名
	 */
	public void setMainGatewayDomain(String value) {
		mDeviceConfigInfo.setMainGatewayDomain(value);
	}

	/**
	 * 获取主网关端口
	 */
	public int getMainGatewayPort() {
		return mDeviceConfigInfo.getMainGatewayPort();
	}
	
	/**
	 * 设置主网关端口
	 */
	public void setMainGatewayPort(int value) {
		mDeviceConfigInfo.setMainGatewayPort(value);
	}

	/**
	 * 获取接入网关域名
	 */
	public String getAccessGatewayDomain() {
		return mDeviceConfigInfo.getAccessGatewayDomain();
	}
	
	/**
	 * 设置接入网关域名
	 */
	public void setAccessGatewayDomain(String value) {
		mDeviceConfigInfo.setAccessGatewayDomain(value);

	}

	/**
	 * 获取接入网关端口
	 */
	public int getAccessGatewayPort() {
		return mDeviceConfigInfo.getAccessGatewayPort();
	}

	/**
	 * 设置接入网关端口
	 */
	public void setAccessGatewayPort(int value) {
		mDeviceConfigInfo.setAccessGatewayPort(value);
	}

	/**
	 * 获取设备的易家协议版本号
	 */
	public String getEProtocolVer() {
		// Reads the wrapped info's device id field.
		return mDeviceConfigInfo.getDevId();
	}

	/**
	 * 获取与设备利于区分的字符串唯一标示
	 */
	public String getTypeIdentifier() {
		return mDeviceConfigInfo.getTypeId();
	}
	
	/**
	 * 获取设备类型
	 */
	public uSDKDeviceTypeConst getType() {
		// The type follows the type id, as the network state does.
		return uSDKDeviceTypeConst
				.getInstance(SdkDirectory.getTypeInfo(mDeviceConfigInfo.getTypeId()).type.name());
	}

	/**
	 * 获取mac地址
	 */
	public String getMac() {
		return mDeviceConfigInfo.getMac();
	}

	/**
	 * 获取mac地址
	 */
	public String getDeviceMac() {
		// Delegates to getMac, so both return the same value and an override of getMac changes
		// both.
		return getMac();
	}

	/**
	 * 设置mac地址
	 */
	public void setMac(String value) {
		mDeviceConfigInfo.setMac(value);
	}

	/**
	 * 获取aplist
	 */
	public List<uSDKDeviceConfigInfoAP> getAplist() {
		// A new converter is built on each call; it maps each entry's SSID, power and encryption
		// type, matching the encryption enum's name to uSDKApEncryptionTypeConst.
		Converter<ConfigApInfo, uSDKDeviceConfigInfoAP> converter = new Converter<ConfigApInfo, uSDKDeviceConfigInfoAP>() {
			@Override
			public uSDKDeviceConfigInfoAP convert(final ConfigApInfo daps) {
				return new uSDKDeviceConfigInfoAP(daps.getSsid(), daps.getPower(),
					uSDKApEncryptionTypeConst.getInstance(daps.getEncryptionType().name()));
			}
		};

		// The result is a freshly converted list, so editing it does not touch the wrapped extra
		// configs.
		List<uSDKDeviceConfigInfoAP> userInfoAPsList = CollectionUtil.convertList(mDeviceConfigInfo.getExtraConfigs(),
				converter);
		return userInfoAPsList;

	}

	/**
	 * 设置ap ssid
	 */
	public void setApSid(String value) {
		// The SSID is stored in the wrapped info's router address, and getApSsid reads it back
		// from the same field, so the pair round-trips.
		mDeviceConfigInfo.setRouterAddress(value);
	}
	
	/**
	 * 获取ap ssid
	 */
	public String getApSsid() {
		return mDeviceConfigInfo.getRouterAddress();
	}

	/**
	 * 设置ap密码
	 */
	public void setApPassword(String value) {
		// The password is stored in the wrapped info's router name, the same field getApPassword
		// reads.
		mDeviceConfigInfo.setRouterName(value);
	}
	
	/**
	 * 获取ap密码
	 */
	public String getApPassword() {
		return mDeviceConfigInfo.getRouterName();
	}
	
	/**
	 * 获取服务器通讯周期
	 */
	public int getServerSeconds() {
		// Backed by the wrapped info's signal level, which setServerSeconds also writes.
		return mDeviceConfigInfo.getSignalLevel();
	}

	/**
	 * 设置服务器通讯周期
	 */
	public void setServerSeconds(int value) {
		mDeviceConfigInfo.setSignalLevel(value);
	}

	/**
	 * 获取秒数
	 */
	public int getSeconds() {
		// Backed by the wrapped info's time zone, which setSeconds also writes.
		return mDeviceConfigInfo.getTimeZone();
	}

	/**
	 * 设置秒数
	 */
	public void setSeconds(int value) {
		mDeviceConfigInfo.setTimeZone(value);
	}

	/**
	 * 获取国家编码
	 */
	public String getCountry() {
		return mDeviceConfigInfo.getCountry();
	}

	/**
	 * 设置国家编码
	 */
	public void setCountry(String value) {
		mDeviceConfigInfo.setCountry(value);
	}

	@Override
	public String toString() {
		return mDeviceConfigInfo.toString();
	}
	
}
