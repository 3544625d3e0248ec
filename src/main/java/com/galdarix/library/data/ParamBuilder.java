package com.galdarix.library.data;

import com.galdarix.library.json.JsonBuilder;

/**
 * Collects named parameters and writes them as the text of one JSON object, in the order put:
 * {"ssid":"home","timeout":60}.
 */
public class ParamBuilder {

    private final JsonBuilder builder = new JsonBuilder();

    public ParamBuilder put(String key, Object value) {
        builder.put(key, value);
        return this;
    }

    public String build() {
        return builder.build();
    }

    @Override
    public String toString() {
        return build();
    }
}
