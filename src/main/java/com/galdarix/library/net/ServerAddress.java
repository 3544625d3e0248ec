package com.galdarix.library.net;

import android.app.ActivityThread;
import android.app.Application;

import com.galdarix.library.common.util.MetaDataUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Moves every address the SDK calls onto the cloud setting, the app's meta-data SERVER_URL (e.g.
 * http://localhost:18080): the scheme, host and port of the written address give way to the
 * setting's, its path and query stay. Without the setting no call goes out.
 */
public final class ServerAddress {

    public static final String META_SERVER_URL = "SERVER_URL";

    private ServerAddress() {
    }

    /** The address on the server setting. */
    public static String onServer(String url) throws IOException {
        String base = serverUrl();
        if (base == null) {
            throw new IOException("no SERVER_URL setting: " + url + " is not called");
        }
        try {
            URI uri = new URI(url);
            StringBuilder sb = new StringBuilder(base);
            String path = uri.getRawPath();
            URI baseUri = new URI(base);
            String basePath = baseUri.getRawPath();
            // the base may already carry the path (an address built on the setting itself)
            if (path != null && basePath != null && !basePath.isEmpty() && path.startsWith(basePath)) {
                path = path.substring(basePath.length());
            }
            if (path != null) {
                sb.append(path);
            }
            if (uri.getRawQuery() != null) {
                sb.append('?').append(uri.getRawQuery());
            }
            return sb.toString();
        } catch (URISyntaxException e) {
            throw new IOException("bad address " + url, e);
        }
    }

    /** The SERVER_URL setting without a trailing '/', or null when the app has none. */
    public static String serverUrl() {
        Application app = ActivityThread.currentApplication();
        String url = app == null ? null : MetaDataUtils.getMetaData(app, META_SERVER_URL);
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
