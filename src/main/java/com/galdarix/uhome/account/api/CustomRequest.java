package com.galdarix.uhome.account.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A cloud request whose answer body goes to an IAccountListener: GET with params in the query,
 * POST/DELETE with params as the JSON body; authRequired sends the access token.
 */
public class CustomRequest {

    private String url;
    private String accessToken;
    private HttpMethod method = HttpMethod.GET;
    private Map<String, Object> params = new HashMap<String, Object>();
    private boolean authRequired;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }
}
