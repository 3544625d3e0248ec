package com.galdarix.uhome.starbox.http;

/**
 * The signed-in user of the hand-written HTTP layer: name, id and access token. A subclass says
 * how a new token is fetched once the server reports the old one expired.
 */
public abstract class BaseUser {

    private String username;
    private String userId;
    private String accessToken;

    public BaseUser(String username, String userId, String accessToken) {
        this.username = username;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public abstract void getTokenFromServer();
}
