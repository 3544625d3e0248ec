package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.usdk.api.APSmartConfigResult;
import com.galdarix.uhome.usdk.api.BindResult;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * The blocking config and bind steps that uSDKDeviceManager runs (each off the main thread,
 * under its own timeout): SmartLink, SoftAP and no-password config, and the device half of a
 * bind.
 */
public interface LocalControl {
    /** Sends the network to the device by SmartLink; devKey[0] receives the id of the device that answered. */
    uSDKErrorConst configBySmartLink(String ssid, String password, String deviceMac, String typeId, int timeoutSecond,
                                     boolean waitRouterAcquired, String[] devKey);

    /** Sends the network to a device in SoftAP mode (the phone on the device's access point). */
    APSmartConfigResult configBySoftap(DeviceConfigInfo info, boolean isAp, uSDKDeviceConfigInfo configInfo,
                                       IuSDKSoftApCallback callback);

    /** What the device in SoftAP mode reports of itself; null when it does not answer. */
    uSDKDeviceConfigInfo getDeviceConfigInfo();

    uSDKErrorConst stopConfig();

    uSDKErrorConst getSmartLinkErrorInfo();

    APSmartConfigResult getPswFreeToken(String deviceId, String deviceToken, int timeoutSecond);

    uSDKErrorConst stopNoPasswordConfig();

    void setKeepLocalOnline(boolean allow);

    /** The device half of a bind: its bind info into result's data. */
    void bindDevice(uSDKDevice device, BindResult<String> result);
}
