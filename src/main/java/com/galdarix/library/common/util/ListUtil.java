package com.galdarix.library.common.util;

/**
 * The collection helpers under the name some callers use: see {@link CollectionUtil}.
 */
public final class ListUtil extends CollectionUtil {

    private ListUtil() {
    }
}
