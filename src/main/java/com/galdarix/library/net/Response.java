/*
 * Adds the originating request, the Headers object and the read body to the status and header map
 * that HttpResponse carries; Call builds it only after the body is read in full.
 */
package com.galdarix.library.net;

/**
 * The answer to a request: status, headers and body.
 */
public final class Response extends HttpResponse {

    private final Request request;
    private final Headers headers;
    private final ResponseBody body;

    Response(Request request, int code, String message, Headers headers, ResponseBody body) {
        super(code, message, headers);
        this.request = request;
        // Kept here because HttpResponse exposes headers only as a map; Call always passes the
        // result of Headers.ofFields, so it is never null there.
        this.headers = headers;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return getStatusCode();
    }

    public String message() {
        return getReasonPhrase();
    }

    /** Whether the code is 2xx. */
    public boolean isSuccessful() {
        // e.g. 204 counts as successful, while 304 and 404 do not.
        return code() >= 200 && code() < 300;
    }

    public Headers headers() {
        return headers;
    }

    public ResponseBody body() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{" + request + " -> " + code() + "}";
    }
}
