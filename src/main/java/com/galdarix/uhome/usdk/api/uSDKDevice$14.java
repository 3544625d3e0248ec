/*
 * Converter that wraps a raw AlarmInfo in a uSDKDeviceAlarm, building a new wrapper on every call
 * so results never share an instance.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.control.base.core.AlarmInfo;

class uSDKDevice$14 implements Converter<AlarmInfo, uSDKDeviceAlarm> {
    final uSDKDevice device;

    uSDKDevice$14(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public uSDKDeviceAlarm convert(AlarmInfo raw) {
        return new uSDKDeviceAlarm(raw);
    }
}
