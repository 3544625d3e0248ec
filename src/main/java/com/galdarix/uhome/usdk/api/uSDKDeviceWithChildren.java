package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.core.ControlDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A complex device (one with sub-devices) as the older API shows it. The SDK hands out its own
 * complex devices as this: their children are their sub-devices as they are now. The app's cache
 * of the older API's messages builds one from a MAC and the latest snapshot of each sub-device,
 * by sub-device number.
 */
public class uSDKDeviceWithChildren extends uSDKDevice {

    private static final long serialVersionUID = 2212581170124453113L;

    /** The snapshots of a cache; null for a device of the SDK. */
    private final LinkedHashMap<String, uSDKComplexDevice> children;

    public uSDKDeviceWithChildren() {
        super((String) null);
        children = new LinkedHashMap<>();
    }

    /** A complex device of the SDK. */
    uSDKDeviceWithChildren(ControlDevice device) {
        super(device);
        children = null;
    }

    public void setDeviceMac(String mac) {
        setDeviceId(mac);
    }

    /** Stores the snapshot of one sub-device, replacing the earlier one with its number. */
    public synchronized void update(uSDKComplexDevice child) {
        if (child != null && children != null) {
            children.put(child.getSubDeviceNumber(), child);
        }
    }

    public synchronized List<uSDKComplexDevice> getChildren() {
        return children == null ? uSDKDeviceManager.getSingleInstance().getComplexDeviceList(getDeviceId())
                : new ArrayList<>(children.values());
    }

    public synchronized uSDKComplexDevice getChild(String subDeviceNumber) {
        for (uSDKComplexDevice child : getChildren()) {
            if (child.getSubDeviceNumber().equals(subDeviceNumber)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
        return children == null ? super.getAttributeMap() : new HashMap<String, uSDKDeviceAttribute>();
    }

    @Override
    public String toString() {
        return "uSDKDeviceWithChildren{" + getDeviceId() + ", children=" + getChildren().size() + "}";
    }
}
