package com.galdarix.uhome.smart.facade.listener;

import com.galdarix.uhome.smart.facade.NameValuePair;
import com.galdarix.uhome.smart.facade.OpResponse;
import com.galdarix.uhome.smart.facade.ReadResponse;
import com.galdarix.uhome.smart.facade.WriteValue;

import java.util.List;

/**
 * What a device hosted on this phone answers: reads, writes and operations from controllers, data
 * sent to it, and changes of its connection.
 */
public interface DeviceEventListener {
    ReadResponse onReadRequest(String devId, int propType, String propCode);

    WriteValue onWriteRequest(String devId, int propType, String propCode, String propVal);

    OpResponse onOperateRequest(String devId, int propType, String opCode, List<NameValuePair> opParams);

    void onDataReceived(String devId, String appId, byte[] data);

    void onConnectionStateChanged(String devId, int state, int lastError);
}
