package com.galdarix.starbox.lib.uhomelib.net.internal;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The one place the app learns the cloud's address: the manifest meta-data SERVER_URL
 * (for example http://localhost:18080). The REST clients, ServerConfig and the SDK's own HTTP
 * calls build every URL on it.
 */
public final class ServerSetting {

    public static final String META_SERVER_URL = "SERVER_URL";

    private static String serverUrl;

    private ServerSetting() {
    }

    /**
     * The SERVER_URL meta-data of the app, without a trailing '/'.
     */
    public static synchronized String get(Context context) {
        if (serverUrl == null) {
            if (context == null) {
                context = ActivityThread.currentApplication();
            }
            serverUrl = read(context);
        }
        return serverUrl;
    }

    /**
     * Same as {@link #get(Context)} for callers without a context (read through the running
     * application).
     */
    public static String get() {
        return get(null);
    }

    public static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String read(Context context) {
        if (context == null) {
            throw new IllegalStateException("SERVER_URL is read before the application exists");
        }
        String url = meta(context, META_SERVER_URL);
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("The manifest names no SERVER_URL meta-data");
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
