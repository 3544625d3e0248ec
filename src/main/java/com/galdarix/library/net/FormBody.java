/*
 * Builds an application/x-www-form-urlencoded body by joining URL-encoded name=value pairs with
 * '&' in the order added and storing the result as UTF-8 bytes.
 */
package com.galdarix.library.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A form body: application/x-www-form-urlencoded name=value pairs.
 */
public final class FormBody extends RequestBody {

    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private FormBody(byte[] content) {
        super(CONTENT_TYPE, content);
    }

    public static final class Builder {

        private final StringBuilder text = new StringBuilder();

        /** Adds a field. */
        public Builder add(String name, String value) {
            // No '&' before the first pair; e.g. add("a","1").add("b","x y") gives a=1&b=x+y.
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(encode(name)).append('=').append(encode(value));
            return this;
        }

        public FormBody build() {
            return new FormBody(text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        private static String encode(String s) {
            try {
                // A null name or value is encoded as an empty string; UTF-8 support is required of
                // every Java platform, so the catch only satisfies the checked exception.
                return URLEncoder.encode(s == null ? "" : s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
