package com.galdarix.uhome.usdk.msg;

import com.galdarix.uhome.usdk.api.uSDKComplexDevice;

import java.util.HashMap;
import java.util.List;

/** The sub-devices of complex devices: main device MAC to its sub-devices. */
public class DeviceListMessage extends SDKMessage {

    public DeviceListMessage(HashMap<String, List<uSDKComplexDevice>> subDevices) {
        super(0, subDevices, null, DEVICE_TYPE_SUB);
    }
}
