package com.galdarix.uhome.control.noumenon.servicve;

import android.util.Base64;

import com.galdarix.uhome.base.transport.PackageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the maker's native noumenon control library: the link between this app's control
 * side and the devices this phone hosts itself (its device server, smart.service). What the
 * device server sends back (base64 JSON, one key naming the message) is turned into the SDK's
 * packages for the PackageReceiver: "*_resp" messages are answers (matched by sn), the
 * "device_state/attr/alarm_notify" messages are reports of path 3.
 */
public class NoumenonControlNative {

    static final int PATH = 3;

    private volatile PackageReceiver receiver;

    public void setUserPackageReceive(PackageReceiver receiver) {
        this.receiver = receiver;
    }

    public void callback(String base64) {
        PackageReceiver target = receiver;
        if (target == null || base64 == null) {
            return;
        }
        try {
            JSONObject msg = new JSONObject(new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8"));
            Iterator<String> keys = msg.keys();
            if (!keys.hasNext()) {
                return;
            }
            String kind = keys.next();
            JSONObject body = msg.getJSONObject(kind);
            body.remove("subDev");
            if (kind.endsWith("_resp")) {
                target.onPackage(body.toString());
            } else if ("device_state_notify".equals(kind)) {
                String state = body.optString("state");
                if ("CONNECTING".equals(state)) {
                    return;
                }
                JSONObject n = new JSONObject();
                n.put("cmd", "DeviceStatusNotify");
                n.put("to", PATH);
                n.put("devId", body.optString("devId"));
                n.put("status", "CONNECTED".equals(state) ? 1 : 0);
                n.put("errNo", body.optInt("errNo"));
                target.onPackage(n.toString());
            } else if ("device_attr_notify".equals(kind) || "device_alarm_notify".equals(kind)) {
                body.put("cmd", "device_attr_notify".equals(kind) ? "DeviceAttrNotify" : "DeviceAlarmNotify");
                body.put("to", PATH);
                target.onPackage(body.toString());
            }
        } catch (JSONException | java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
