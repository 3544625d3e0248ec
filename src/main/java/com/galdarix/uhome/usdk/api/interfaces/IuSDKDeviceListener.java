/*
 * Callbacks by which the SDK reports changes of one device. Each passes that device first, so a
 * single listener can tell apart the devices it watches.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.List;

/** What one device reports: status, changed attributes, alarms, base info and sub-devices. */
public interface IuSDKDeviceListener {
    /**
     * statusCode comes alongside the status value; this interface does not define its meaning.
     */
    void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode);

    void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> attributes);

    void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms);

    void onDeviceBaseInfoChange(uSDKDevice device);

    void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices);
}
