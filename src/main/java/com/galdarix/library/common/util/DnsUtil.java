/*
 * Turns a host name into its addresses joined by commas, giving "" for a null or empty name or a
 * failed lookup instead of throwing.
 */
package com.galdarix.library.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Name lookups.
 */
public final class DnsUtil {

    private DnsUtil() {
    }

    /** The addresses of host joined by ",", or "" when it cannot be resolved. */
    public static String resolve(String host) {
        if (host == null || host.isEmpty()) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                // A comma goes before every address except the first, so a single address has no
                // separator.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(address.getHostAddress());
            }
            return sb.toString();
        } catch (UnknownHostException | SecurityException e) {
            return "";
        }
    }
}
