package com.galdarix.library.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object as an ordered map: values are strings, numbers, booleans, null, JsonObject and
 * JsonArray. toString() and toJsonString() give its JSON text.
 */
public class JsonObject extends LinkedHashMap<String, Object> {

    public JsonObject() {
        super();
    }

    public JsonObject(int initialCapacity) {
        super(initialCapacity);
    }

    public JsonObject(Map<String, ?> map) {
        super();
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                put(e.getKey(), Json.wrap(e.getValue()));
            }
        }
    }

    /** The object written in text; IllegalArgumentException when the text is no JSON object. */
    public static JsonObject parse(String text) {
        return Json.parseObject(text);
    }

    public String getString(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    /** The value as an Integer (numbers and numeric strings); null when missing. */
    public Integer getInteger(String key) {
        Object v = get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        return Integer.valueOf(v.toString().trim());
    }

    public int getIntValue(String key) {
        Integer v = getInteger(key);
        return v == null ? 0 : v;
    }

    public Long getLong(String key) {
        Object v = get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return Long.valueOf(v.toString().trim());
    }

    public Boolean getBoolean(String key) {
        Object v = get(key);
        if (v == null) {
            return null;
        }
        return v instanceof Boolean ? (Boolean) v : Boolean.valueOf(v.toString().trim());
    }

    public JsonObject getJsonObject(String key) {
        Object v = get(key);
        if (v == null || v instanceof JsonObject) {
            return (JsonObject) v;
        }
        return Json.parseObject(v.toString());
    }

    public JsonArray getJsonArray(String key) {
        Object v = get(key);
        if (v == null || v instanceof JsonArray) {
            return (JsonArray) v;
        }
        return Json.parseArray(v.toString());
    }

    public String toJsonString() {
        return Json.toJsonText(this);
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
