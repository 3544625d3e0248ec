/*
 * Adapts uSDKDevice to uSDKDeviceInfo for the Converter interface by returning the same object,
 * which compiles because uSDKDevice can be assigned to uSDKDeviceInfo.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;

class DeviceInfoConverter implements Converter<uSDKDevice, uSDKDeviceInfo> {

    private final uSDKDeviceManager manager;

    DeviceInfoConverter(uSDKDeviceManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public uSDKDeviceInfo convert(uSDKDevice usdkDevice) {
        return usdkDevice;
    }

}
