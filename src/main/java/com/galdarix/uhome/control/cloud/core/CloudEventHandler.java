package com.galdarix.uhome.control.cloud.core;

import com.galdarix.uhome.control.cloud.api.CloudConfig;
import com.galdarix.uhome.control.cloud.api.CloudDeviceListener;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * The device manager's view of the cloud events: data a device sent, a device whose connection
 * changed (it reported, went offline or sent an attribute), and the cloud connection state.
 */
public abstract class CloudEventHandler implements CloudDeviceListener {

    public abstract void dataReceived(String devId, ByteBuffer buffer);

    public abstract void deviceNotify(String devId);

    public abstract void stateChanged(uSDKCloudConnectionState state);

    public abstract void log(String log);

    @Override
    public final void onConnectionState(CloudConfig state) {
        log("cloud connection " + state);
        stateChanged(uSDKCloudConnectionState.getInstance(state.name()));
    }

    @Override
    public final void onDeviceOffline(String deviceId) {
        deviceNotify(deviceId);
    }

    @Override
    public final void onDeviceStatus(String deviceId, String attribute, String value) {
        deviceNotify(deviceId);
    }

    @Override
    public final void onDeviceData(String deviceId, String data) {
        dataReceived(deviceId, ByteBuffer.wrap(data == null ? new byte[0] : data.getBytes(Charset.forName("UTF-8"))));
    }

    @Override
    public final void onDeviceReport(String deviceId) {
        deviceNotify(deviceId);
    }
}
