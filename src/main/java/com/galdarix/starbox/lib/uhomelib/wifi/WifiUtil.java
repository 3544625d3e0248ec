/*
 * Reports connectivity as one of three int codes, reads the Wi-Fi IP address as dotted text, and
 * returns the WebView user-agent string. Every connectivity check goes through
 * getCurrentNetType(ConnectivityManager), which prefers Wi-Fi over mobile when both are connected.
 */
package com.galdarix.starbox.lib.uhomelib.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WifiUtil {

    public final static int NETWORK_TYPE_NONE = -1;
    public final static int NETWORK_TYPE_WIFI = 1;
    public final static int NETWORK_TYPE_MOBILE = 2;

    public static boolean isNetworkAvailable(Context context) {
        return getCurrentNetType(context) != NETWORK_TYPE_NONE;
    }


    public static int getCurrentNetType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return getCurrentNetType(connectivity);
    }

    /**
     * A network type the device lacks gives a null NetworkInfo and counts as not connected. Only
     * the CONNECTED state counts, so a network that is still CONNECTING yields NETWORK_TYPE_NONE.
     */
    public static int getCurrentNetType(ConnectivityManager connectivity) {
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_TYPE_WIFI;
        } else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_TYPE_MOBILE;
        } else {
            return NETWORK_TYPE_NONE;
        }
    }

    /**
     * 判断当前网络是否是WIFI网络
     *
     * @param context
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        return getCurrentNetType(context) == NETWORK_TYPE_WIFI;
    }

    /**
     * 获取当前WIFI的IP地址，WIFI未打开时先打开WIFI
     *
     * @param context
     * @return IP地址的字符串
     */
    public static String getIp(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }

        int ip = wm.getConnectionInfo().getIpAddress();
        return intToIp(ip);
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }


    public static String getUserAgent(Context context) {
        // A WebView is created only to read its default user-agent string; the view is neither
        // attached nor kept.
        WebView view = new WebView(context);
        WebSettings settings = view.getSettings();
        return settings.getUserAgentString();
    }
}
