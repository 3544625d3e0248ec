/*
 * Holds an answer body already read into memory, so it can be read any number of times and close()
 * has nothing to release.
 */
package com.galdarix.library.net;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;

/**
 * The body of an answer, read in full.
 */
public final class ResponseBody implements Closeable {

    private final MediaType contentType;
    private final byte[] content;

    ResponseBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content == null ? new byte[0] : content;
    }

    public MediaType contentType() {
        return contentType;
    }

    public byte[] bytes() {
        return content.clone();
    }

    public String string() {
        // Decodes with the type's charset, falling back to UTF-8 when there is no type or the type
        // names no charset.
        return new String(content, contentType == null ? StandardCharsets.UTF_8 : contentType.charsetOrUtf8());
    }

    @Override
    public void close() {
        // the content is already read
    }
}
