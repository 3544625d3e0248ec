/*
 * Identity converter: it returns the given uSDKArgument itself as a DeviceArgument, relying on the
 * subtype relation, so no copy is made.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.control.base.model.DeviceArgument;

class uSDKDevice$20 implements Converter<uSDKArgument, DeviceArgument> {
    final uSDKDevice device;

    uSDKDevice$20(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public DeviceArgument convert(uSDKArgument raw) {
        return raw;
    }
}
