package com.galdarix.library.common.io.xml;

import java.util.regex.Pattern;

/**
 * Patterns of XML text.
 */
public final class XmlPatterns {

    /**
     * The encoding of an XML declaration; group 1 is the quoted name, quotes included:
     * {@code <?xml version="1.0" encoding="UTF-8"?>} gives {@code "UTF-8"}.
     */
    public static final Pattern ENCODING_PATTERN =
            Pattern.compile("encoding\\s*=\\s*(\"[A-Za-z][A-Za-z0-9._-]*\"|'[A-Za-z][A-Za-z0-9._-]*')");

    private XmlPatterns() {
    }
}
