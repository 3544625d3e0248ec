/*
 * Bridges the SDK's event listener to Android Handlers. The singleton adds itself to
 * SdkEventDispatcher on the first subscription of any kind, then turns each event into a Message
 * for the matching Handler. Its state is a device-list Handler with a type filter, a
 * MAC-to-Handler map for device events, and single Handlers for SDK errors and business messages.
 * A later subscribe of one kind replaces the earlier Handler, and a device event whose MAC has no
 * Handler is dropped. release only clears the registered flag, so the next subscribe, or
 * onSdkStarted while subscriptions remain, registers the center again.
 */
package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.os.Message;

import com.galdarix.uhome.usdk.api.interfaces.SdkEventListener;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceListMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;
import com.galdarix.uhome.usdk.msg.SDKMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older notification API: the app subscribes Handlers, and the SDK's events reach them as
 * Messages (what = one of the codes below). Device events go to the handler subscribed for that
 * device's MAC; events of a sub-device come as DeviceAttrMessage, DeviceAlarmMessage and
 * DeviceOnlineMessage with the sub-device (uSDKComplexDevice) as tag.
 */
public class uSDKNotificationCenter implements SdkEventListener {

    /** obj: ArrayList of uSDKDevice, the devices of the subscribed type. */
    public static final int DEVICE_LIST_CHANGED_NOTIFY = 101;
    /** obj: HashMap of MAC to uSDKDeviceStatusConst. */
    public static final int DEVICE_ONLINE_CHANGED_NOTIFY = 102;
    /** obj: HashMap of MAC to (HashMap of attribute name to uSDKDeviceAttribute). */
    public static final int DEVICE_STATUS_CHANGED_NOTIFY = 103;
    /** obj: HashMap of MAC to ArrayList of uSDKDeviceAlarm. */
    public static final int DEVICE_ALARM_NOTIFY = 105;
    /** obj: uSDKBusinessMessage. */
    public static final int DEVICE_BUSINESS_MESSAGE_NOTIFY = 109;
    /** obj: HashMap of device id to device id. */
    public static final int DEVICE_UNBIND_MESSAGE_NOTIFY = 112;
    /** obj: SDKMessage with the error code. */
    public static final int USDK_ERROR_NOTIFY = 113;
    /** obj: DeviceAttrMessage. */
    public static final int SUB_DEVICE_STATUS_CHANGED_NOTIFY = 120;
    /** obj: DeviceAlarmMessage. */
    public static final int SUB_DEVICE_ALARM_NOTIFY = 122;
    /** obj: DeviceOnlineMessage. */
    public static final int SUB_DEVICE_ONLINE_CHANGED_NOTIFY = 123;
    /** obj: DeviceListMessage. */
    public static final int SUB_DEVICE_LIST_CHANGED_NOTIFY = 124;

    /**
     * The private constructor makes this the only instance, so every subscription lands in the
     * same fields.
     */
    private static final uSDKNotificationCenter INSTANCE = new uSDKNotificationCenter();

    /**
     * Volatile because subscribes and dispatched events may run on different threads; the event
     * methods read a field once before sending, so an unsubscribe cannot null it between the check
     * and the send.
     */
    private volatile Handler deviceListHandler;
    private volatile uSDKDeviceTypeConst deviceListType;
    /**
     * Keys are upper-cased MACs, so subscribe, unsubscribe and lookup match in any case; one
     * Handler may serve many MACs.
     */
    private final Map<String, Handler> deviceHandlers = new ConcurrentHashMap<>();
    private volatile Handler sdkMessageHandler;
    private volatile Handler businessHandler;
    /**
     * Guarded by this object's lock; true from register's addListener until release clears it.
     */
    private boolean registered;

    public static uSDKNotificationCenter defaultCenter() {
        return INSTANCE;
    }

    private uSDKNotificationCenter() {
    }

    /**
     * The flag keeps repeated subscribes from calling addListener more than once until release
     * resets it.
     */
    private synchronized void register() {
        if (!registered) {
            registered = true;
            SdkEventDispatcher.getInstance().addListener(this);
        }
    }

    /** A start of the SDK keeps the subscriptions made before it (a stop released them). */
    void onSdkStarted() {
        // Registers again only if some Handler is still set; with none, the center stays out of
        // the dispatcher until the next subscribe.
        if (deviceListHandler != null || !deviceHandlers.isEmpty() || sdkMessageHandler != null
                || businessHandler != null) {
            register();
        }
    }

    /**
     * A null type makes each list change report the full device list instead of one category.
     */
    public void subscribeDeviceListChanged(Handler handler, uSDKDeviceTypeConst type) {
        deviceListHandler = handler;
        deviceListType = type;
        register();
    }

    /**
     * Only clears the Handler; the center stays registered and device-list events then send
     * nothing.
     */
    public void unSubscribeDeviceListChanged() {
        deviceListHandler = null;
    }

    /**
     * A null handler or list is ignored without registering; null MACs are skipped.
     */
    public void subscribeDevice(Handler handler, List<String> deviceMacs) {
        if (handler == null || deviceMacs == null) {
            return;
        }
        for (String mac : deviceMacs) {
            if (mac != null) {
                deviceHandlers.put(mac.toUpperCase(), handler);
            }
        }
        register();
    }

    public void unSubscribeDeviceMessage(List<String> deviceMacs) {
        if (deviceMacs != null) {
            for (String mac : deviceMacs) {
                if (mac != null) {
                    deviceHandlers.remove(mac.toUpperCase());
                }
            }
        }
    }

    public void subscribeSDKMessage(Handler handler) {
        sdkMessageHandler = handler;
        register();
    }

    /**
     * One Handler takes both business messages and unbind notices.
     */
    public void subscribeBusissnessMessage(Handler handler) {
        businessHandler = handler;
        register();
    }

    public void unSubscribeBusissnessMessage() {
        businessHandler = null;
    }

    /**
     * Drops the message when no Handler is set, so callers may pass a field that is null;
     * sendMessage queues it on the Handler's looper thread.
     */
    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }

    /**
     * A null device or id gives null, which makes the caller drop the event.
     */
    private Handler handlerOf(uSDKDevice device) {
        return device == null || device.getDeviceId() == null ? null : deviceHandlers.get(device.getDeviceId().toUpperCase());
    }

    // ------------------------------------------------------------------ SdkEventListener

    @Override
    public void onDevicesAdd(List<uSDKDevice> list) {
        // Sends the whole current list, not only the added devices.
        sendDeviceList();
    }

    @Override
    public void onDevicesRemove(List<uSDKDevice> list) {
        sendDeviceList();
    }

    private void sendDeviceList() {
        Handler handler = deviceListHandler;
        if (handler != null) {
            uSDKDeviceTypeConst type = deviceListType;
            send(handler, DEVICE_LIST_CHANGED_NOTIFY, type == null
                    ? uSDKDeviceManager.getSingleInstance().getDeviceList()
                    : uSDKDeviceManager.getSingleInstance().getDeviceList(type));
        }
    }

    @Override
    public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst newStatus, int newStatusCode) {
        Handler handler = handlerOf(device);
        if (handler == null) {
            return;
        }
        // A sub-device's id is its main device's MAC, so its events reach that Handler, carrying a
        // snapshot numbered as the app counts (SDK sub id 10 becomes 2).
        if (device.isSubDevice()) {
            send(handler, SUB_DEVICE_ONLINE_CHANGED_NOTIFY, new DeviceOnlineMessage(uSDKComplexDevice.of(device), newStatus));
        } else {
            HashMap<String, uSDKDeviceStatusConst> map = new HashMap<>();
            map.put(device.getDeviceId(), newStatus);
            send(handler, DEVICE_ONLINE_CHANGED_NOTIFY, map);
        }
    }

    @Override
    public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> attrs) {
        Handler handler = handlerOf(device);
        if (handler == null || attrs == null) {
            return;
        }
        // Keyed by attribute name; if a name repeats, the later attribute wins.
        HashMap<String, uSDKDeviceAttribute> changed = new HashMap<>();
        for (uSDKDeviceAttribute attr : attrs) {
            changed.put(attr.getName(), attr);
        }
        if (device.isSubDevice()) {
            send(handler, SUB_DEVICE_STATUS_CHANGED_NOTIFY, new DeviceAttrMessage(uSDKComplexDevice.of(device), changed));
        } else {
            HashMap<String, HashMap<String, uSDKDeviceAttribute>> map = new HashMap<>();
            map.put(device.getDeviceId(), changed);
            send(handler, DEVICE_STATUS_CHANGED_NOTIFY, map);
        }
    }

    @Override
    public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
        Handler handler = handlerOf(device);
        // a report that no alarm is left (as after the app stops one) is no alarm notice
        if (handler == null || alarms == null || alarms.isEmpty()) {
            return;
        }
        // A copy, so the Message does not share the caller's list.
        ArrayList<uSDKDeviceAlarm> list = new ArrayList<>(alarms);
        if (device.isSubDevice()) {
            send(handler, SUB_DEVICE_ALARM_NOTIFY, new DeviceAlarmMessage(uSDKComplexDevice.of(device), list));
        } else {
            HashMap<String, ArrayList<uSDKDeviceAlarm>> map = new HashMap<>();
            map.put(device.getDeviceId(), list);
            send(handler, DEVICE_ALARM_NOTIFY, map);
        }
    }

    @Override
    public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevList) {
        Handler handler = handlerOf(device);
        if (handler == null || subDevList == null) {
            return;
        }
        List<uSDKComplexDevice> subs = new ArrayList<>();
        for (uSDKDevice sub : subDevList) {
            subs.add(uSDKComplexDevice.of(sub));
        }
        HashMap<String, List<uSDKComplexDevice>> map = new HashMap<>();
        map.put(device.getDeviceId(), subs);
        send(handler, SUB_DEVICE_LIST_CHANGED_NOTIFY, new DeviceListMessage(map));
    }

    @Override
    public void onDeviceBind(String family, String devId) {
        // the older API has no bind message
    }

    @Override
    public void onDeviceUnBind(String family, String devId) {
        Handler handler = businessHandler;
        if (handler != null && devId != null) {
            HashMap<String, String> map = new HashMap<>();
            // The device id is both key and value; the family is not passed on.
            map.put(devId, devId);
            send(handler, DEVICE_UNBIND_MESSAGE_NOTIFY, map);
        }
    }

    @Override
    public void onSessionException(String token) {
        // Reported as the connect-to-gateway-first error; the token is not passed on.
        send(sdkMessageHandler, USDK_ERROR_NOTIFY,
                new SDKMessage(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.getErrorId(),
                        "session exception"));
    }

    @Override
    public void onBusinessMessage(String message) {
        // No MAC is known here, so the device MAC is null; a null text arrives as empty bytes.
        send(businessHandler, DEVICE_BUSINESS_MESSAGE_NOTIFY, new uSDKBusinessMessage(null, message));
    }

    @Override
    public void onCloudConnectionStateChange(uSDKCloudConnectionState changeTo) {
        // Only a failed connection is reported; the other three states send nothing.
        if (changeTo == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECT_FAILED) {
            send(sdkMessageHandler, USDK_ERROR_NOTIFY,
                    new SDKMessage(uSDKErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.getErrorId(), changeTo));
        }
    }

    @Override
    public void onDeviceBaseInfoChange(List<uSDKDevice> list) {
        // not part of the older API
    }

    @Override
    public synchronized void release() {
        // Handlers and the MAC map are kept, which lets onSdkStarted register again with the same
        // subscriptions.
        registered = false;
    }
}
