/*
 * Holds a request's content type and bytes; Call sends the bytes with a fixed length and uses the
 * type as a default Content-Type.
 */
package com.galdarix.library.net;

/**
 * The body of a request: its content type and bytes.
 */
public class RequestBody {

    private final MediaType contentType;
    private final byte[] content;

    protected RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        // A null content becomes an empty array, so contentLength() is then 0.
        this.content = content == null ? new byte[0] : content;
    }

    public static RequestBody create(MediaType contentType, String content) {
        // Without a type the text becomes text/plain; charset=utf-8; it is encoded with the type's
        // charset, or with UTF-8 when the type names none.
        MediaType type = contentType != null ? contentType : MediaType.parse("text/plain; charset=utf-8");
        return new RequestBody(type, (content == null ? "" : content).getBytes(type.charsetOrUtf8()));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    public MediaType contentType() {
        return contentType;
    }

    public long contentLength() {
        return content.length;
    }

    public byte[] bytes() {
        // A copy, so callers cannot alter the stored content through it.
        return content.clone();
    }
}
