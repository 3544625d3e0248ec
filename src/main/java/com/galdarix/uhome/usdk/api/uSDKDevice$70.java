/*
 * Converter that turns a control-layer DeviceAlarm into a uSDKDeviceAlarm wrapper, building a new
 * object on each call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.control.base.api.DeviceAlarm;

class uSDKDevice$70 implements Converter<DeviceAlarm, uSDKDeviceAlarm >{
    final uSDKDevice device;

    uSDKDevice$70(final uSDKDevice device) {
        super();
        this.device = device;
    }

    @Override
    public uSDKDeviceAlarm convert(final DeviceAlarm alarm) {
        return new uSDKDeviceAlarm(alarm);
    }
}
