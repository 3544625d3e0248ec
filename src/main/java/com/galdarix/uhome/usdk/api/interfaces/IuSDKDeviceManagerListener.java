package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.List;

/** Changes of the SDK's device list and of its link to the cloud. */
public interface IuSDKDeviceManagerListener {
    void onDevicesAdd(List<uSDKDevice> devices);

    void onDevicesRemove(List<uSDKDevice> devices);

    void onDeviceBind(String deviceId);

    void onDeviceUnBind(String deviceId);

    void onCloudConnectionStateChange(uSDKCloudConnectionState state);
}
