package com.galdarix.library.json;

/**
 * The JSON reader under the name some callers use: see {@link Json}.
 */
public final class JsonUtils extends Json {

    private JsonUtils() {
    }
}
