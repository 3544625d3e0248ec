package com.galdarix.uhome.smart.notify;

import com.galdarix.uhome.smart.core.AttrValue;

import java.util.ArrayList;

/**
 * The native device server's events, fanned out by SmartNotifier: a read (DeviceState), a write
 * (DeviceInfo) or an operation (DeviceList) for a hosted device, cloud codes, data, bind-window
 * results, progress, packets, the server's mode and start, and ranged device events.
 */
public interface NativeEventListener {
    void notifyDeviceState(String devId, int reqCode, String attr, int sn);

    void notifyDeviceInfo(String devId, int reqCode, String attr, String value, int sn);

    void notifyDeviceList(String devId, int reqCode, String name, ArrayList<AttrValue> attrValueList, int sn);

    void notifyCode(int reqCode, int sn);

    void notifyDataReceived(String devId, String dataId, byte[] data, int sn);

    void notifyCommand(String devId, String type, int bindError, int state);

    void notifyPacket(String devId, String jsonValue, int sn, int tag, int eof, int total);

    void notifyProgress(String devId, int progress, int model, int ver);

    void notifyMode(int state, int sn);

    void notifyAction(int code);

    void notifyRange(String devId, int reqCode, int sn, int type);
}
