package com.galdarix.library.net;

import java.util.Map;

/**
 * An HTTP answer as the response handlers see it: status and headers.
 */
public class HttpResponse extends StatusLine {

    private final Headers headers;

    public HttpResponse(int statusCode, String reasonPhrase, Headers headers) {
        super(statusCode, reasonPhrase);
        this.headers = headers == null ? Headers.of(null) : headers;
    }

    /** The headers by name (the last value of a repeated one). */
    public Map<String, String> getHeaders() {
        return headers.toMap();
    }
}
