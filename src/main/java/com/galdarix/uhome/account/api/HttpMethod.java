package com.galdarix.uhome.account.api;

/**
 * HTTP methods of the cloud requests, by the request type names of uRequestFactory.
 */
public enum HttpMethod {
    GET("GET"),
    POST("POST"),
    DELETE("DELETE");

    private final String type;

    HttpMethod(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
