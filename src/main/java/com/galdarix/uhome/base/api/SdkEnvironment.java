package com.galdarix.uhome.base.api;

import android.content.Context;

import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.base.storage.SdkDirectory;

import org.json.JSONException;
import org.json.JSONObject;

/** What the native layer is created with: the SDK's folder, the app and this client. */
public class SdkEnvironment {

    private static class InstanceHolder {
        private static final SdkEnvironment instance = new SdkEnvironment();
    }

    public static SdkEnvironment getInstance() {
        return InstanceHolder.instance;
    }

    private SdkEnvironment() {
    }

    /** The native layer's config, as JSON: dir, appId, clientId, logLevel. */
    public String getNativeConfig() {
        JSONObject config = new JSONObject();
        try {
            Context context = SessionInfo.getInstance().getContext();
            config.put("dir", context == null ? "" : SdkDirectory.getSdkDir(context).getPath());
            config.put("appId", SessionInfo.getInstance().getAppId());
            config.put("clientId", ListenerManager.getInstance().getClientId());
            config.put("logLevel", ListenerManager.getInstance().getLogLevel());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return config.toString();
    }
}
