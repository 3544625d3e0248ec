package com.galdarix.uhome.starbox.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's own network address.
 */
public class NetworkUtil {

	/** The phone's first non-loopback IPv4 address, or null when it has none (offline). */
	public static String GetHostIp(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.e("NetworkUtil", "GetHostIp: " + e);
		}
		return null;
	}
}
