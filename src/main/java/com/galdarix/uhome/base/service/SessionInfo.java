/*
 * Process-wide holder for the current session, kept in plain fields: context, token, user id,
 * device id and app secret. They are set and read through simple accessors with no locking. The
 * client id is not stored here; it is fetched from ListenerManager on each call.
 */
package com.galdarix.uhome.base.service;

import android.content.Context;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ListenerManager;

public class SessionInfo {

    private Context context;
    private String token;

    private String userId;

    private String deviceId;

    private String appSecret;

    /**
     * The instance is created by the holder class on the first call.
     */
    public static SessionInfo getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static SessionInfo instance = new SessionInfo();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // The token is masked in the log, so the log shows only whether it is null.
        Logger.debug("updateToken token to <%s>", token == null ? null : "***");
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The app id (APP_ID meta-data), which init stores as the device id of this phone. */
    public String getAppId() {
        return deviceId;
    }

    /** The id of this SDK client, the same for the whole process. */
    public String getClientId() {
        return ListenerManager.getInstance().getClientId();
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

}
