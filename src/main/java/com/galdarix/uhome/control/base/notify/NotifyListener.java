package com.galdarix.uhome.control.base.notify;

import com.galdarix.uhome.control.base.core.AlarmInfo;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.DeviceStatus2;

import java.util.List;

/**
 * Receives the device reports that NotifyDispatcher fans out. moduleType names the control path
 * the report came from (1 cloud, 2 local, 3 noumenon); each service takes only its own.
 */
public interface NotifyListener {
    void notifyDeviceReport(int moduleType, String mac, DeviceStatus2 status, int errorId);

    void notifyAttrs(int moduleType, String mac, List<AttrInfo> attrList);

    void notifyAlarms(int moduleType, String mac, List<AlarmInfo> alarmList);
}
