package com.galdarix.uhome.control.base.json.notify;

import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.control.base.json.Alarm;

import java.util.ArrayList;

/**
 * A device's alarms report from the native layer. to is the control path it came by (1 cloud,
 * 2 local, 3 noumenon).
 */
public class DeviceAlarmNotify extends BasicNotify {
    private int to;
    private String devId;
    private ArrayList<Alarm> alarms;

    public int getTo() {
        return to;
    }

    public String getDevId() {
        return devId;
    }

    public ArrayList<Alarm> getAlarms() {
        return alarms == null ? new ArrayList<Alarm>() : alarms;
    }
}
