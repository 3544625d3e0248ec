/*
 * Converter that turns a control-layer DeviceAttribute into a uSDKDeviceAttribute wrapper,
 * building a new object on each call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.control.base.api.DeviceAttribute;

class uSDKDevice$71 implements Converter<DeviceAttribute, uSDKDeviceAttribute> {
	final uSDKDevice device;

	uSDKDevice$71(final uSDKDevice device) {
		super();
		this.device = device;
	}

	@Override
	public uSDKDeviceAttribute convert(final DeviceAttribute attribute) {
		return new uSDKDeviceAttribute(attribute);
	}
}
