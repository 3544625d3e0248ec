package com.galdarix.uhome.base.hiwifi;

import android.content.SharedPreferences;
import android.net.NetworkInfo;

/**
 * What the SDK knows of the HiWiFi router it talks to: the app's credentials for the router's open
 * API (kept in the "iot" preferences), the router's MAC (its dev id) and the client secret the
 * router gave at bind time.
 */
public class HiWifiConfig {

    private static final String KEY_CLIENT_SECRET = "hiwifi_client_secret";

    private static final String APP_ID = "usdk";
    private static final String APP_NAME = "uSDK";
    private static final String APP_SECRET = "usdk-hiwifi";

    private volatile NetworkInfo networkInfo;
    private volatile SharedPreferences preferences;
    private volatile String mac;
    private volatile String clientSecret;

    private static class InstanceHolder {
        private static final HiWifiConfig instance = new HiWifiConfig();
    }

    public static HiWifiConfig getInstance() {
        return InstanceHolder.instance;
    }

    private HiWifiConfig() {
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        if (preferences != null && clientSecret == null) {
            clientSecret = preferences.getString(KEY_CLIENT_SECRET, null);
        }
    }

    public String getAppId() {
        return APP_ID;
    }

    public String getAppName() {
        return APP_NAME;
    }

    public String getAppSecret() {
        return APP_SECRET;
    }

    /** This phone as the router's client: the network it is on. */
    public String getClientId() {
        NetworkInfo info = networkInfo;
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo().replace("\"", "");
    }

    /** The router's device id: its MAC without separators. */
    public String getDevId() {
        return mac == null ? "" : mac.replace(":", "").toUpperCase();
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            prefs.edit().putString(KEY_CLIENT_SECRET, clientSecret).apply();
        }
    }
}
