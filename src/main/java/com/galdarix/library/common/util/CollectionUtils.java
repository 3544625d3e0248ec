package com.galdarix.library.common.util;

/**
 * The collection helpers under the name some callers use: see {@link CollectionUtil}.
 */
public final class CollectionUtils extends CollectionUtil {

    private CollectionUtils() {
    }
}
