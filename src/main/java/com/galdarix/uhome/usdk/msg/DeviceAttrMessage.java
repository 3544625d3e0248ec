/*
 * Wraps one sub-device's changed attributes, keyed by attribute name, as a sub-device message with
 * code 0 and the device as tag, and hands the map back typed.
 */
package com.galdarix.uhome.usdk.msg;

import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.HashMap;

/** Changed attributes of a sub-device (tag: the sub-device), by attribute name. */
public class DeviceAttrMessage extends SDKMessage {

    public DeviceAttrMessage(uSDKComplexDevice device, HashMap<String, uSDKDeviceAttribute> attributes) {
        super(0, attributes, device, DEVICE_TYPE_SUB);
    }

    @SuppressWarnings("unchecked")
    @Override
    public HashMap<String, uSDKDeviceAttribute> getMessageData() {
        // The cast holds because the only constructor stores this map type; the key and value
        // types are not checked at run time.
        return (HashMap<String, uSDKDeviceAttribute>) super.getMessageData();
    }
}
