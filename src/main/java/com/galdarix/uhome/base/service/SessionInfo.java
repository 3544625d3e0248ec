package com.galdarix.uhome.base.service;

import android.content.Context;

import com.galdarix.library.common.log.Logger;

/**
 * Process-wide session values in plain, unsynchronized fields, all null until set.
 */
public class SessionInfo {

    private Context context;
    private String token;

    private String userId;

    private String deviceId;

    private String appSecret;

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
        // Only null or a mask is logged, never the token itself.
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

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

}
