/*
 * Builds device protocol messages as JSON strings and hands them to SendJsonTask for asynchronous
 * delivery; each message is one top-level key naming its type, wrapped around a body. One shared
 * instance keeps the set of serial numbers currently connected, and dispatchJson drops any message
 * for a serial number outside that set. sendReqAck drives that set. A connect adds the device,
 * then pushes a response, connection states and the device's property and alarm lists; a
 * disconnect sends the response before removing the device. The other public senders format read,
 * write and operation results or notifications.
 */
package com.galdarix.uhome.smart.service;

import android.text.TextUtils;

import com.galdarix.library.common.log.LogUtil;
import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.smart.facade.NameValuePair;
import com.galdarix.uhome.smart.facade.OpResponse;
import com.galdarix.uhome.smart.facade.ReadResponse;
import com.galdarix.uhome.smart.facade.SmartDevice;
import com.galdarix.uhome.smart.facade.SmartManager;
import com.galdarix.uhome.smart.facade.WriteValue;
import com.galdarix.uhome.smart.facade.listener.DeviceEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ack Service
 */
public class AckService {

    /**
     * Lazy holder: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static AckService instance = new AckService();
    }

    public static AckService getInstance() {
        return SingletonHolder.instance;
    }

    private AckService() {
    }

    /**
     * Serial numbers of devices that completed a connect request; dispatchJson checks membership,
     * so every send for an sn outside this set is logged and dropped.
     */
    private Set<String> connectedDevices = new HashSet<>();

    /**
     * Request types understood by sendReqAck; any other value reaches the default branch and does
     * nothing.
     */
    public static final int TYPE_CONNECT = 0;
    public static final int TYPE_DISCONNECT = 1;

    private static final String STATE_CONNECTING = "CONNECTING";
    private static final String STATE_CONNECTED = "CONNECTED";
    private static final String STATE_OFFLINE = "OFFLINE";

    /**
     * sn keys both the connected set and the SmartManager lookup, while devId and requestCode are
     * passed on to the device's listener.
     */
    public void sendReqAck(String sn, String devId, int requestCode, int connType) {
        LogUtil.info("AckService sendReqAck devId = %s,sn = %d, type = %d", sn, requestCode, connType);
        switch (connType) {
            case TYPE_CONNECT: {
                // Added before any send, because every message below goes through dispatchJson,
                // which would discard it while sn is not yet in the set.
                connectedDevices.add(sn);
                // 发送链接成功数据
                sendDeviceResp(sn, requestCode);
                // 连接中，已连接
                sendConnectionStates(sn);
                // 发送设备状态信息
                SmartDevice smartDevice = SmartManager.getInstance().getDevice(sn);
                // Without a registered device or listener, only the response and connection states
                // go out.
                if (smartDevice != null) {
                    DeviceEventListener eventListener = smartDevice.getEventListener();
                    if (eventListener != null) {
                        // The listener is asked for all properties, then all alarms, and each
                        // result's data is sent as its own notify message in that order.
                        OpResponse resp = eventListener.onOperateRequest(devId, requestCode, "getAllProperty", null);
                        sendAttrNotify(sn, (List<NameValuePair>) resp.getData());
                        resp = eventListener.onOperateRequest(devId, requestCode, "getAllAlarm", null);
                        sendAlarmNotify(sn, resp.getData());
                    }
                }
                break;
            }
            case TYPE_DISCONNECT: {
                // The response is sent before removal; swapping these two lines would make
                // dispatchJson drop the disconnect response.
                sendDeviceResp(sn, requestCode);
                connectedDevices.remove(sn);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The request code goes under "sn" and the device serial number under "devId", with errNo
     * fixed at 0.
     */
    private void sendDeviceResp(String sn, int requestCode) {
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        body.put("errNo", 0);
        body.put("sn", requestCode);
        body.put("devId", sn);
        body.put("subDev", new JsonArray());

        json.put("noumenon_device_resp", body);
        sendJsonMessage(sn, json.toJsonString());
    }

    /**
     * Both states go in one list and thus one SendJsonTask, so CONNECTING is delivered before
     * CONNECTED.
     */
    public void sendConnectionStates(String sn) {
        ArrayList<String> dataList = new ArrayList<>(2);
        dataList.add(buildStateJson(sn, STATE_CONNECTING));
        dataList.add(buildStateJson(sn, STATE_CONNECTED));
        dispatchJson(sn, dataList);
    }

    private String buildStateJson(String sn, String state) {
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        body.put("devId", sn);
        body.put("state", state);
        body.put("errNo", 0);
        body.put("subDev", new JsonArray());

        json.put("device_state_notify", body);
        return json.toJsonString();
    }

    public void sendAttrReadResp(String sn, String attrName, ReadResponse resp) {
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        body.put("sn", resp.getSn());
        body.put("errNo", resp.getErrNo());
        body.put("devId", sn);
        body.put("name", attrName);
        body.put("value", resp.getValue());
        body.put("subDev", new JsonArray());

        json.put("noumenon_device_attr_read_resp", body);
        sendJsonMessage(sn, json.toJsonString());
    }

    public void sendAttrWriteResp(String sn, WriteValue resp) {
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        body.put("sn", resp.getSn());
        body.put("errNo", resp.getErrNo());
        body.put("devId", sn);
        body.put("subDev", new JsonArray());

        json.put("noumenon_device_attr_write_resp", body);
        sendJsonMessage(sn, json.toJsonString());
    }

    /**
     * After the response, the operation name decides whether resp's data is also sent:
     * getAllProperty adds an attribute notify, getAllAlarm an alarm notify, and an empty or other
     * name sends nothing more.
     */
    public void sendOperResp(String sn, String operName, OpResponse resp) {
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        body.put("sn", resp.getSn());
        body.put("devId", sn);
        body.put("errNo", resp.getErrNo());
        body.put("subDev", new JsonArray());
        json.put("noumenon_device_oper_resp", body);
        sendJsonMessage(sn, json.toJsonString());
        if (TextUtils.isEmpty(operName))
            return;
        if ("getAllProperty".equals(operName)) {
            sendAttrNotify(sn, (List<NameValuePair>) resp.getData());
        } else if ("getAllAlarm".equals(operName)) {
            sendAlarmNotify(sn, (List<NameValuePair>) resp.getData());
        }
    }

    public void sendAttrNotify(String sn, List<NameValuePair> nvps) {
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        body.put("devId", sn);

        // A null list leaves out the "attrs" key entirely, while an empty list sends an empty
        // array; each pair becomes an object with "name" and "value".
        if (nvps != null) {
            JsonArray array = new JsonArray();

            for (NameValuePair nvp : nvps) {
                JsonObject attr = new JsonObject();
                attr.put("name", nvp.getName());
                attr.put("value", nvp.getValue());
                array.add(attr);
            }

            body.put("attrs", array);
        }
        body.put("subDev", new JsonArray());

        json.put("device_attr_notify", body);
        sendJsonMessage(sn, json.toJsonString());
    }

    public void onAttrsReport(String sn, final List<NameValuePair> list) {
    }

    public void onReport(String sn, String name, String value) {
    }

    public void sendAlarmNotify(String sn, List<NameValuePair> nvps) {
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        body.put("devId", sn);

        // Same shape as sendAttrNotify but under "alarms"; a null list omits the key.
        if (nvps != null) {
            JsonArray array = new JsonArray();

            for (NameValuePair nvp : nvps) {
                JsonObject attr = new JsonObject();
                attr.put("name", nvp.getName());
                attr.put("value", nvp.getValue());
                array.add(attr);
            }

            body.put("alarms", array);
        }
        body.put("subDev", new JsonArray());

        json.put("device_alarm_notify", body);

        sendJsonMessage(sn, json.toJsonString());
    }


    /**
     * Wraps one message in a one-element list so it goes through the same connection check and
     * task as batched sends.
     */
    private void sendJsonMessage(String sn, String json) {
        ArrayList<String> dataList = new ArrayList<>(1);
        dataList.add(json);

        dispatchJson(sn, dataList);
    }

    private void dispatchJson(String sn, ArrayList<String> dataList) {
        // The check runs when the message is dispatched, not when the task later runs.
        if (!connectedDevices.contains(sn)) {
            LogUtil.error("sendJsonToUSDK <%s>Not Connected!!", sn);
            return;
        }
        new SendJsonTask(dataList, sn).execute();
    }
}
