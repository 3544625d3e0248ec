/*
 * Converter that copies an attribute's name and value into a new uSDKArgument, one new argument
 * per call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;

class uSDKDevice$16 implements Converter<uSDKDeviceAttribute, uSDKArgument> {
    final uSDKDevice device;

    uSDKDevice$16(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public uSDKArgument convert(uSDKDeviceAttribute raw) {
        return new uSDKArgument(raw.getName(), raw.getValue());
    }
}
