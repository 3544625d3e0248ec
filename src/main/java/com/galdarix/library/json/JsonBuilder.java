package com.galdarix.library.json;

/**
 * Builds the JSON text of one object key by key.
 */
public class JsonBuilder {

    private final JsonObject object = new JsonObject();

    public JsonBuilder put(String key, Object value) {
        object.put(key, Json.wrap(value));
        return this;
    }

    public String build() {
        return object.toJsonString();
    }

    @Override
    public String toString() {
        return build();
    }
}
