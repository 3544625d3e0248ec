package com.galdarix.uhome.account.manager;

/**
 * The access token of the signed-in user, as the cloud last handed it out.
 */
public final class TokenManager {

    private volatile String accessToken;

    private static final class InstanceHolder {
        private static final TokenManager INSTANCE = new TokenManager();
    }

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
