package com.galdarix.library.common.util;

/**
 * The parsing helpers under the name the control services use: see {@link StringUtils}.
 */
public final class ParseUtil extends StringUtils {

    private ParseUtil() {
    }
}
