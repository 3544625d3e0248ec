package com.galdarix.library.json;

/**
 * The JSON reader under the name some callers use: see {@link Json}.
 */
public final class JsonParser extends Json {

    private JsonParser() {
    }
}
