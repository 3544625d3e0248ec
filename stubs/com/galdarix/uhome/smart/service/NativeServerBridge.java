package com.galdarix.uhome.smart.service;

import android.util.Base64;

import com.galdarix.uhome.smart.core.AttrValue;
import com.galdarix.uhome.smart.notify.SmartNotifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's native device server library (uGW), through which this phone hosts
 * devices of its own: it keeps the hosted devices, takes their reports, and hands requests that
 * controllers send to them to the Java side as SmartNotifier events (3: answer through
 * AckService). Requests from this app's own noumenon control path arrive base64 encoded through
 * {@link #callback}.
 */
public class NativeServerBridge {

    /** Event type of a request that is answered through AckService (the noumenon path). */
    static final int LOCAL_ANSWER = 3;

    private static final NativeServerBridge INSTANCE = new NativeServerBridge();

    private final Map<String, String> devices = new LinkedHashMap<>();
    private final Map<String, String> lastStatus = new LinkedHashMap<>();
    private boolean started;

    public static NativeServerBridge getInstance() {
        return INSTANCE;
    }

    public synchronized int start(int step) {
        started = true;
        SmartNotifier.getInstance().notifyAction(0);
        return 0;
    }

    public synchronized int stop() {
        started = false;
        devices.clear();
        return 0;
    }

    public int getCpuBit() {
        return System.getProperty("os.arch", "").contains("64") ? 64 : 32;
    }

    public synchronized int addDevice(String devId, String typeId, String cloudType, String serialNo, String version) {
        if (!started) {
            return -10009;
        }
        if (devices.containsKey(devId)) {
            return -10001;
        }
        devices.put(devId, typeId);
        return 0;
    }

    public synchronized int delDevice(String devId) {
        return devices.remove(devId) == null ? -10042 : 0;
    }

    private synchronized int report(String devId, String json) {
        if (!devices.containsKey(devId)) {
            return -10042;
        }
        lastStatus.put(devId, json);
        return 0;
    }

    public int reportStatus(String devId, String json) {
        return report(devId, json);
    }

    public int reportAlarm(String devId, String json) {
        return report(devId, json);
    }

    public int reportBigData(String devId, String dataId, String json, int length) {
        return report(devId, json);
    }

    public int pushMessage(String devId, String json) {
        return report(devId, json);
    }

    public int businessUp(String devId, String name, byte[] data, int length) {
        return report(devId, name);
    }

    /** Opens the device's bind window; the result comes as a command event under key. */
    public synchronized int bindWindow(String devId, String key) {
        if (!devices.containsKey(devId)) {
            return -10042;
        }
        SmartNotifier.getInstance().notifyCommand(devId, key, 0, 1);
        return 0;
    }

    public int opResponse(String devId, int code, String json, int sn) {
        return 0;
    }

    public int readResponse(String devId, int code, String attr, int sn) {
        return 0;
    }

    public int writeResponse(String devId, int code, String value) {
        return 0;
    }

    /** A request of this app's noumenon control path (base64 JSON of the SDK's request). */
    public void callback(String base64) {
        try {
            JSONObject req = new JSONObject(new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8"));
            String cmd = req.optString("cmd");
            String devId = req.optString("devId");
            int sn = req.optInt("sn");
            if ("ConnectReq".equals(cmd)) {
                AckService.getInstance().sendReqAck(devId, devId, sn, req.optInt("type"));
            } else if ("ReadAttrReq".equals(cmd)) {
                SmartNotifier.getInstance().notifyDeviceState(devId, sn, req.optString("name"), LOCAL_ANSWER);
            } else if ("WriteAttrReq".equals(cmd)) {
                SmartNotifier.getInstance().notifyDeviceInfo(devId, sn, req.optString("name"), req.optString("value"), LOCAL_ANSWER);
            } else if ("OperReq".equals(cmd)) {
                ArrayList<AttrValue> values = new ArrayList<>();
                JSONArray args = req.optJSONArray("args");
                for (int i = 0; args != null && i < args.length(); i++) {
                    JSONObject a = args.getJSONObject(i);
                    values.add(new AttrValue(a.optString("name"), a.optString("value")));
                }
                SmartNotifier.getInstance().notifyDeviceList(devId, sn, req.optString("op"), values, LOCAL_ANSWER);
            }
        } catch (JSONException | java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
