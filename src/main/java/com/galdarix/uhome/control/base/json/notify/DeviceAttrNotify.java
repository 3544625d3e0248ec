package com.galdarix.uhome.control.base.json.notify;

import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.control.base.json.Attr;

import java.util.ArrayList;

/**
 * A device's attrs report from the native layer. to is the control path it came by (1 cloud,
 * 2 local, 3 noumenon).
 */
public class DeviceAttrNotify extends BasicNotify {
    private int to;
    private String devId;
    private ArrayList<Attr> attrs;

    public int getTo() {
        return to;
    }

    public String getDevId() {
        return devId;
    }

    public ArrayList<Attr> getAttrs() {
        return attrs == null ? new ArrayList<Attr>() : attrs;
    }
}
