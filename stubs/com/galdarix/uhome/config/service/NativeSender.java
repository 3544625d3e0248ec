package com.galdarix.uhome.config.service;

import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.transport.PackageReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Stand-in for the maker's native SoftAP config channel: the phone is on the access point that a
 * device waiting for config opens ({@link DeviceStandIn#waitingForConfig}). Requests:
 * SoftapAplistGetReq answers the device (typeId, mac, ip, eProtocolVer) and the networks it sees
 * ("apList": [{"ssid", "power", "encryptionType"}]); SoftapConfigReq hands the device the
 * router's SSID (apSsid) and password (apPassword) and the device joins with them (errNo 0) or
 * refuses wrong ones (ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE); SmartLinkErrInfoGetReq
 * answers the error of the last failure ("smartlinkErrNo"). Without a waiting device the phone is on no device AP, and requests get
 * ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID.
 */
public class NativeSender implements com.galdarix.uhome.base.transport.NativeSender {

    static final int ERR_NOT_ON_DEVICE_AP = -10025;
    static final int ERR_DEVICE_REFUSED = -10024;

    private static final NativeSender INSTANCE = new NativeSender();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "softap-standin");
        t.setDaemon(true);
        return t;
    });

    private boolean started;
    private int lastError;

    public static NativeSender getInstance() {
        return INSTANCE;
    }

    public synchronized int start() {
        started = true;
        return 0;
    }

    public synchronized int stop() {
        started = false;
        return 0;
    }

    @Override
    public int sendRequest(BasicReq request) {
        synchronized (this) {
            if (!started) {
                return -10009;
            }
        }
        final JSONObject req;
        try {
            req = new JSONObject(request.buildJson());
        } catch (JSONException e) {
            return -10001;
        }
        TIMER.schedule(() -> answer(req), 100, TimeUnit.MILLISECONDS);
        return 0;
    }

    private void answer(JSONObject req) {
        try {
            String cmd = req.optString("cmd");
            JSONObject resp = new JSONObject();
            resp.put("sn", req.optInt("sn"));
            Devices.Dev waiting = DeviceStandIn.get().waitingForConfig();
            if ("SmartLinkErrInfoGetReq".equals(cmd)) {
                resp.put("errNo", 0);
                synchronized (this) {
                    resp.put("smartlinkErrNo", lastError);
                }
            } else if (waiting == null) {
                resp.put("errNo", ERR_NOT_ON_DEVICE_AP);
            } else if ("SoftapAplistGetReq".equals(cmd)) {
                JSONArray list = new JSONArray();
                JSONObject ap = new JSONObject();
                ap.put("ssid", DeviceStandIn.ROUTER_SSID);
                ap.put("power", 80);
                ap.put("encryptionType", "WPA2PSK");
                list.put(ap);
                resp.put("errNo", 0);
                resp.put("eProtocolVer", "2.0");
                resp.put("typeId", waiting.typeId);
                resp.put("mac", waiting.mac);
                resp.put("ip", "192.168.10.1");
                resp.put("roomName", "");
                resp.put("apList", list);
            } else if ("SoftapConfigReq".equals(cmd)) {
                Devices.Dev joined = DeviceStandIn.get().join(req.optString("apSsid"), req.optString("apPassword"),
                        null, req.optString("typeId"));
                if (joined == null) {
                    synchronized (this) {
                        lastError = ERR_DEVICE_REFUSED;
                    }
                    resp.put("errNo", ERR_DEVICE_REFUSED);
                } else {
                    resp.put("errNo", 0);
                    resp.put("devId", joined.mac);
                }
            } else {
                resp.put("errNo", 0);
            }
            PackageReceiver.getInstance().onPackage(resp.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
