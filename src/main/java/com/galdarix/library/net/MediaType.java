/*
 * Keeps a content-type string as given, trimmed, together with the charset its charset parameter
 * names; bodies use that charset to encode and decode text, with UTF-8 as the fallback.
 */
package com.galdarix.library.net;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A content type such as "application/json; charset=utf-8".
 */
public final class MediaType {

    private final String text;
    private final Charset charset;

    private MediaType(String text, Charset charset) {
        this.text = text;
        this.charset = charset;
    }

    /** Parses a content type; null for null text. */
    public static MediaType parse(String text) {
        if (text == null) {
            return null;
        }
        Charset charset = null;
        // Every ';' separated part is checked; e.g. text/html; Charset="ISO-8859-1" matches the
        // prefix without case and, once quotes are removed, gives ISO-8859-1.
        for (String part : text.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                try {
                    charset = Charset.forName(p.substring(8).trim().replace("\"", ""));
                } catch (IllegalArgumentException e) {
                    charset = null;
                }
            }
        }
        return new MediaType(text.trim(), charset);
    }

    /** The charset it names, or fallback. */
    public Charset charset(Charset fallback) {
        return charset != null ? charset : fallback;
    }

    Charset charsetOrUtf8() {
        return charset(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return text;
    }
}
