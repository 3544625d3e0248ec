package com.galdarix.library.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * System services the SDK reads.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** The active network, or null when the phone has none. */
    @SuppressWarnings("deprecation")
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
