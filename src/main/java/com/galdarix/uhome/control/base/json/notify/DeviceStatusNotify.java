package com.galdarix.uhome.control.base.json.notify;

import com.galdarix.uhome.base.json.BasicNotify;

/**
 * A device's online state from the native layer: status 1 online, 0 offline, with the error that
 * made it go offline. to is the control path it came by (1 cloud, 2 local, 3 noumenon).
 */
public class DeviceStatusNotify extends BasicNotify {
    private int to;
    private String devId;
    private int status;
    private int errNo;

    public int getTo() {
        return to;
    }

    public String getDevId() {
        return devId;
    }

    public int getStatus() {
        return status;
    }

    public int getErrNo() {
        return errNo;
    }
}
