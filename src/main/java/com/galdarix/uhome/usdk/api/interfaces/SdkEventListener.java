/*
 * The callbacks through which the SDK's events reach a subscriber: device alarms, attribute and
 * online-state changes, devices added or removed, bind and unbind, session and cloud-link events,
 * business messages and sub-device lists.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

/** Every event that the SDK dispatches (see SdkEventDispatcher). */
public interface SdkEventListener {
    void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms);

    void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> attrs);

    void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst newStatus, int newStatusCode);

    void onDevicesAdd(List<uSDKDevice> list);

    void onDevicesRemove(List<uSDKDevice> list);

    void onDeviceBind(String family, String devId);

    void onDeviceUnBind(String family, String devId);

    void onSessionException(String token);

    void onBusinessMessage(String message);

    void onCloudConnectionStateChange(uSDKCloudConnectionState changeTo);

    void onDeviceBaseInfoChange(List<uSDKDevice> list);

    void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevList);

    /**
     * Detaches the listener; uSDKNotificationCenter's version only clears its registered flag, so
     * a later subscribe or SDK start adds it again.
     */
    void release();
}
