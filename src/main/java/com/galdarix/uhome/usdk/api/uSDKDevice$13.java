/*
 * Converter that wraps a raw AttrInfo in a uSDKDeviceAttribute, building a new wrapper on every
 * call so results never share an instance.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.control.base.core.AttrInfo;

class uSDKDevice$13 implements Converter<AttrInfo, uSDKDeviceAttribute> {
    final uSDKDevice device;

    uSDKDevice$13(uSDKDevice device) {
        this.device = device;
    }

    @Override
    public uSDKDeviceAttribute convert(AttrInfo raw) {
        return new uSDKDeviceAttribute(raw);
    }
}
