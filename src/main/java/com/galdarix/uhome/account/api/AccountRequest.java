/*
 * Carries the settings that uAccount.sendCustomRequest copies into a ReqModel: the address, the
 * method, a body serialised to JSON ("{}" when null), headers built from the token and jsonBody, a
 * timeout and a retry count. The defaults are POST, JSON, timeout 0 and no retries.
 */
package com.galdarix.uhome.account.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A cloud request made with the user's token; the body is sent as JSON. A failure of the
 * transport is tried again up to maxRetry more times.
 */
public class AccountRequest {

    private String url;
    private String token;
    private Map<String, Object> body = new HashMap<String, Object>();
    private HttpMethod method = HttpMethod.POST;
    /**
     * When false, no Content-Type header is sent, though the body is still serialised as JSON.
     */
    private boolean jsonBody = true;
    private long timeout;
    /**
     * Counts retries after the first attempt, so 2 allows up to 3 sends; a refusal by the cloud is
     * never retried.
     */
    private int maxRetry;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public boolean isJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(boolean jsonBody) {
        this.jsonBody = jsonBody;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }
}
