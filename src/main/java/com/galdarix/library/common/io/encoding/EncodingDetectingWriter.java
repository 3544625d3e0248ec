/*
 * Buffers written characters until it can tell whether the output opens with an XML declaration,
 * then picks a charset and opens the real byte writer over the target stream. write sends text to
 * writeAndDetect while the buffer exists. Once an encoding is chosen, the buffer is dropped and
 * later text goes straight to an OutputStreamWriter. The encoding comes from the declaration's
 * encoding match, or from the fallback charset when there is no declaration or no match, or when
 * the declaration does not close within the first 4096 characters.
 */
package com.galdarix.library.common.io.encoding;

import com.galdarix.library.common.io.xml.XmlPatterns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncodingDetectingWriter extends Writer {

    private static final int BUFFER_SIZE = 4096;
    static final Pattern ENCODING_PATTERN = XmlPatterns.ENCODING_PATTERN;

    private final OutputStream out;
    private final String charset;

    private String encoding;
    /**
     * Holds at most 4096 characters while the encoding is undecided; it is set to null once an
     * encoding is chosen, and write uses that to pick its path.
     */
    private StringWriter buffer = new StringWriter(BUFFER_SIZE);
    private Writer writer;

    public EncodingDetectingWriter(File file) throws FileNotFoundException {
        this(file, null);
    }

    public EncodingDetectingWriter(File file, String charset) throws FileNotFoundException {
        this(new FileOutputStream(file), charset);
    }

    public EncodingDetectingWriter(OutputStream out) {
        this(out, null);
    }

    public EncodingDetectingWriter(OutputStream out, String charset) {
        this.out = out;
        // With no charset given, UTF-8 is the fallback.
        this.charset = charset == null ? "UTF-8" : charset;
    }

    /**
     * @return Detected encoding.
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * @return Fallback charset, used when no encoding is declared.
     */
    public String getCharset() {
        return charset;
    }

    @Override
    public void close() throws IOException {
        // No encoding was decided yet, for example with fewer than 5 characters written or an
        // unclosed declaration, so the fallback charset is used and the buffered text is written
        // before closing.
        if (writer == null) {
            encoding = charset;
            writer = new OutputStreamWriter(out, encoding);
            writer.write(buffer.toString());
        }
        writer.close();
    }

    @Override
    public void flush() throws IOException {
        // Before an encoding is chosen there is no byte writer, so buffered text is not flushed.
        if (writer != null) {
            writer.flush();
        }
    }

    private void writeAndDetect(char[] cbuf, int off, int len) throws IOException {
        StringBuffer sb = buffer.getBuffer();
        // Caps the copy so the buffer never exceeds 4096. For example, with 4000 buffered and len
        // 200, n is 96, and the remaining 104 characters are written directly at the switch below.
        int n = sb.length() + len > BUFFER_SIZE ? BUFFER_SIZE - sb.length() : len;
        buffer.write(cbuf, off, n);
        // At least 5 characters are needed to test the prefix; shorter input stays buffered.
        if (sb.length() >= 5) {
            if (sb.substring(0, 5).equals("<?xml")) {
                int pos = sb.indexOf("?>");
                if (pos > 0) {
                    Matcher matcher = ENCODING_PATTERN.matcher(sb.substring(0, pos));
                    if (matcher.find()) {
                        encoding = matcher.group(1).toUpperCase();
                        // Drops the first and last characters of the upper-cased match.
                        encoding = encoding.substring(1, encoding.length() - 1);
                    } else {
                        encoding = charset;
                    }
                } else if (sb.length() >= BUFFER_SIZE) {
                    encoding = charset;
                }
            } else {
                encoding = charset;
            }
            if (encoding != null) {
                buffer = null;
                writer = new OutputStreamWriter(out, encoding);
                writer.write(sb.toString());
                if (len > n) {
                    writer.write(cbuf, off + n, len - n);
                }
            }
        }
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        if (buffer != null) {
            writeAndDetect(cbuf, off, len);
        } else {
            writer.write(cbuf, off, len);
        }
    }
}
