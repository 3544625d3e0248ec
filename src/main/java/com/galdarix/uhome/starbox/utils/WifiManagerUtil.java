package com.galdarix.uhome.starbox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Wi-Fi helper over WifiManager: the access point the phone is on (as a scan result), whether
 * Wi-Fi is connected, and joining an access point.
 */
public class WifiManagerUtil {

	private static WifiManagerUtil sInstance;
	private final Context mContext;
	private final WifiManager mWifiManager;

	private WifiManagerUtil(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized WifiManagerUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WifiManagerUtil(context.getApplicationContext());
		}
		return sInstance;
	}

	public boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/** The scan result of the access point the phone is connected to, or null. */
	public ScanResult getCurrentScanResult() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return null;
		}
		String ssid = trimQuotes(info.getSSID());
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (TextUtils.equals(result.SSID, ssid)) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Joins the access point of scanResult; with a password it is joined as WPA, else as an open
	 * network. reLink drops a configuration saved before for the same SSID first.
	 */
	public boolean connectWifi(ScanResult scanResult, String password, boolean reLink) {
		if (scanResult == null) {
			return false;
		}
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		String quoted = "\"" + scanResult.SSID + "\"";
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (quoted.equals(config.SSID)) {
					if (!reLink) {
						return mWifiManager.enableNetwork(config.networkId, true);
					}
					mWifiManager.removeNetwork(config.networkId);
				}
			}
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quoted;
		if (TextUtils.isEmpty(password)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int id = mWifiManager.addNetwork(config);
		return id != -1 && mWifiManager.enableNetwork(id, true);
	}

	private static String trimQuotes(String ssid) {
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
