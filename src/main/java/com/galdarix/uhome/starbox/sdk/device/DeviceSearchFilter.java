package com.galdarix.uhome.starbox.sdk.device;

import com.galdarix.uhome.usdk.api.uSDKDevice;

/**
 *自有设备过滤接口
 *
 */
public interface DeviceSearchFilter {

	/**
	 * @param dev 设备信息   uSDKDevice类
	 * @return 是否接受该设备
	 */
	public boolean accept(uSDKDevice dev);
	
}
