package com.galdarix.library.net.protocol.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galdarix.library.common.util.MetaDataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values the protocol headers are made of.
 */
public final class ProtocolUtil {

    private ProtocolUtil() {
    }

    public static String getMetaData(Context context, String key) {
        return MetaDataUtils.getMetaData(context, key);
    }

    /** The versionName of the package, or "" when it is unknown. */
    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The start of a sequence id: the time down to the second, yyyyMMddHHmmss. */
    public static String getSequencePrefix() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
