/*
 * Holds an immutable HTTP method, URL, headers and optional body, assembled by the Builder and
 * read by Call when it opens the connection. The builder starts as a GET with empty headers and no
 * body; post, put and delete set method and body together through method().
 */
package com.galdarix.library.net;

/**
 * An HTTP request: method, URL, headers and body.
 */
public final class Request {

    private final String method;
    private final String url;
    private final Headers headers;
    private final RequestBody body;

    private Request(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public String method() {
        return method;
    }

    public String url() {
        return url;
    }

    public Headers headers() {
        return headers;
    }

    public RequestBody body() {
        return body;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static final class Builder {

        private String method = "GET";
        private String url;
        /**
         * Starts empty, and headers(null) resets it to empty, so Call can walk the headers without
         * a null check.
         */
        private Headers headers = Headers.of(null);
        private RequestBody body;

        /** Sets the URL. */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers == null ? Headers.of(null) : headers;
            return this;
        }

        /** A POST with the body. */
        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        /** A PUT with the body. */
        public Builder put(RequestBody body) {
            return method("PUT", body);
        }

        /** A DELETE with the body (none when null). */
        public Builder delete(RequestBody body) {
            return method("DELETE", body);
        }

        /**
         * Method and body are stored as given; Call writes any non-null body whatever the method.
         */
        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request build() {
            // Only the URL is required; an empty string fails with the same message as null.
            if (url == null || url.isEmpty()) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
