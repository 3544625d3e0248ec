/*
 * Holds what uAccount fills in for one call and passes to uRequestFactory; the same instance is
 * resent on every retry of that call.
 */
package com.galdarix.uhome.account.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One request as IRequest sends it: URL, type (GET/POST/DELETE), headers, JSON body and a timeout
 * in seconds (0 for the client's default).
 */
public class ReqModel {

    private String url;
    private String requestType;
    /**
     * Defaults to true; the uAccount code here never sets it.
     */
    private boolean https = true;
    /**
     * Starts empty; uAccount replaces it with the map built by its headers method.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Stays null for a GET built from a CustomRequest, whose params go into the URL instead.
     */
    private String bodys;
    private long timeout;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public boolean getHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBodys() {
        return bodys;
    }

    public void setBodys(String bodys) {
        this.bodys = bodys;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
