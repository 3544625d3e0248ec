package com.galdarix.starbox.lib.uhomelib;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device callbacks of the V2 screens (StarboxLibBaseActivity / StarBoxLibBaseFragment and their
 * pages). Host maps are keyed by device id; sub-device events come as the SDK's messages.
 * StarboxLibBaseActivity.EventProcessor feeds them from the events that usdk.uPlusManager posts.
 */
public interface IUsdkCallbackInterface {

    void onBusinessMessageIn(BizPushConcreteBean bean);

    void onCommandResult(uSDKErrorConst result);

    void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> alarms);

    void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> statuses);

    void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> attributes);

    void onHostUnBind(HashMap<String, String> devices);

    void onSubAlarm(DeviceAlarmMessage message);

    void onSubOnlineChange(DeviceOnlineMessage message);

    void onSubStatusChange(DeviceAttrMessage message);
}
