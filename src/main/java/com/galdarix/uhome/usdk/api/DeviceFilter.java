package com.galdarix.uhome.usdk.api;

import java.util.ArrayList;
import java.util.List;

/** Narrows device lists to the types the app is interested in. */
final class DeviceFilter {

    private DeviceFilter() {
    }

    /**
     * The devices of the given types; all of them when no type is given. A device whose type is
     * not known yet passes.
     */
    static ArrayList<uSDKDevice> filter(List<uSDKDevice> devices, List<uSDKDeviceTypeConst> types) {
        ArrayList<uSDKDevice> result = new ArrayList<>();
        if (devices == null) {
            return result;
        }
        for (uSDKDevice device : devices) {
            if (device == null) {
                continue;
            }
            uSDKDeviceTypeConst type = device.getType();
            if (types == null || types.isEmpty() || types.contains(uSDKDeviceTypeConst.ALL_TYPE)
                    || type == null || types.contains(type)) {
                result.add(device);
            }
        }
        return result;
    }

    static ArrayList<uSDKDevice> filterByTypes(List<uSDKDevice> devices, List<uSDKDeviceTypeConst> types) {
        return filter(devices, types);
    }
}
