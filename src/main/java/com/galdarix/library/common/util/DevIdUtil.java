package com.galdarix.library.common.util;

import android.content.Context;

/**
 * The prefix that makes a short device id a full one (ids are the prefix plus 16 characters).
 */
public final class DevIdUtil {

    /** The manifest meta-data that sets the prefix. */
    public static final String KEY_DEV_ID_PREFIX = "DEV_ID_PREFIX";

    private DevIdUtil() {
    }

    /** The prefix in upper case from the app's meta-data; "" when the app sets none. */
    public static String getDevIdPrefix(Context context) {
        String prefix = MetaDataUtils.getMetaData(context, KEY_DEV_ID_PREFIX);
        return prefix == null ? "" : prefix.trim().toUpperCase();
    }
}
