/*
 * Wraps the new status of one sub-device as a sub-device message with code 0 and the device as its
 * tag, and returns that status typed.
 */
package com.galdarix.uhome.usdk.msg;

import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

/** The new status of a sub-device (tag: the sub-device). */
public class DeviceOnlineMessage extends SDKMessage {

    public DeviceOnlineMessage(uSDKComplexDevice device, uSDKDeviceStatusConst status) {
        super(0, status, device, DEVICE_TYPE_SUB);
    }

    @Override
    public uSDKDeviceStatusConst getMessageData() {
        return (uSDKDeviceStatusConst) super.getMessageData();
    }
}
