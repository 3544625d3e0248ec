/*
 * Holds tree values in a list. Its getters return elements as JsonObject, JsonArray or text, and
 * its text form is JSON written by Json.toJsonText.
 */
package com.galdarix.library.json;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array as a list of the same values a JsonObject holds.
 */
public class JsonArray extends ArrayList<Object> {

    public JsonArray() {
        super();
    }

    public JsonArray(int initialCapacity) {
        super(initialCapacity);
    }

    public JsonArray(Collection<?> items) {
        super();
        if (items != null) {
            for (Object item : items) {
                // Each item is wrapped, so maps become JsonObject, nested collections become
                // JsonArray, and JSONObject.NULL becomes null.
                add(Json.wrap(item));
            }
        }
    }

    public static JsonArray parse(String text) {
        return Json.parseArray(text);
    }

    public JsonObject getJsonObject(int index) {
        Object v = get(index);
        if (v == null || v instanceof JsonObject) {
            return (JsonObject) v;
        }
        // An element that is not a JsonObject is parsed from its toString text, so a stored string
        // "{\"a\":1}" gives an object, and other values throw IllegalArgumentException.
        return Json.parseObject(v.toString());
    }

    public JsonArray getJsonArray(int index) {
        Object v = get(index);
        if (v == null || v instanceof JsonArray) {
            return (JsonArray) v;
        }
        return Json.parseArray(v.toString());
    }

    public String getString(int index) {
        Object v = get(index);
        // A number gives its toString text, so 60 gives "60".
        return v == null ? null : v.toString();
    }

    public String toJsonString() {
        return Json.toJsonText(this);
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
