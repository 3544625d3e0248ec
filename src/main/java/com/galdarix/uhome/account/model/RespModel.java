package com.galdarix.uhome.account.model;

/**
 * A cloud answer read from its body, with the access token of its header.
 */
public class RespModel extends RespCommonModel {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
