package com.galdarix.uhome.usdk.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A complex device as the older API caches it: its MAC and the latest snapshot of each of its
 * sub-devices, by sub-device number.
 */
public class uSDKDeviceWithChildren extends uSDKDevice {

    private static final long serialVersionUID = 2212581170124453113L;

    private final LinkedHashMap<String, uSDKComplexDevice> children = new LinkedHashMap<>();
    private final HashMap<String, uSDKDeviceAttribute> attributes = new HashMap<>();

    public uSDKDeviceWithChildren() {
        super((String) null);
    }

    public void setDeviceMac(String mac) {
        setDeviceId(mac);
    }

    /** Stores the snapshot of one sub-device, replacing the earlier one with its number. */
    public synchronized void update(uSDKComplexDevice child) {
        if (child != null) {
            children.put(child.getSubDeviceNumber(), child);
        }
    }

    public synchronized List<uSDKComplexDevice> getChildren() {
        return new ArrayList<>(children.values());
    }

    public synchronized uSDKComplexDevice getChild(String subDeviceNumber) {
        return children.get(subDeviceNumber);
    }

    @Override
    public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
        return new HashMap<>(attributes);
    }

    @Override
    public String toString() {
        return "uSDKDeviceWithChildren{" + getDeviceId() + ", children=" + children.keySet() + "}";
    }
}
