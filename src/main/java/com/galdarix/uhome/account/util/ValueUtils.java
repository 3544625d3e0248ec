package com.galdarix.uhome.account.util;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness of values.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    /** Null, an empty or blank string, an empty collection or map. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return value.toString().trim().isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }
}
