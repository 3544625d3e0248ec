/*
 * Converts JSON text to and from trees of JsonObject and JsonArray, and to and from plain classes
 * through one shared Gson whose field names and exclusions follow JsonField. Text is read by
 * parseValue with the org.json tokener, and wrap then turns org.json objects, maps and collections
 * into tree types. write emits tree values itself and hands any other object to Gson, so plain
 * objects may sit inside trees.
 */
package com.galdarix.library.json;

import com.galdarix.library.json.annotation.JsonField;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON text to and from objects: JsonObject / JsonArray trees (parseObject, parseArray,
 * toJsonText) and plain classes by their fields (parse / toJson), where {@link JsonField} renames a
 * field or keeps it out.
 */
public class Json {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    // A JsonField with a non-empty name renames the field for both reading and
                    // writing, and an empty name keeps the Java name.
                    JsonField a = f.getAnnotation(JsonField.class);
                    return a != null && !a.name().isEmpty() ? a.name() : f.getName();
                }
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    JsonField a = f.getAnnotation(JsonField.class);
                    // Only a field whose JsonField sets serialize to false is skipped.
                    // setExclusionStrategies applies this to parsing as well as writing.
                    return a != null && !a.serialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    protected Json() {
    }

    /** An object of clazz read from text; null for null or empty text. */
    public static <T> T parse(String text, Class<T> clazz) {
        // Blank text gives null, while malformed text becomes an IllegalArgumentException naming
        // the class and the text.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(text, clazz);
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("cannot read " + clazz.getSimpleName() + " from " + text, e);
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parse(text, clazz);
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return parse(text, clazz);
    }

    /** The JSON text of an object, by its fields (JsonObject / JsonArray as they are). */
    public static String toJson(Object o) {
        // Tree values are written by write instead of by Gson reflection.
        if (o instanceof JsonObject || o instanceof JsonArray) {
            return toJsonText(o);
        }
        return GSON.toJson(o);
    }

    /** The JSON object written in text; IllegalArgumentException when it is none. */
    public static JsonObject parseObject(String text) {
        Object v = parseValue(text);
        // Any JSON value parses, so text such as "[1]" or "5" only fails here because it is not an
        // object.
        if (!(v instanceof JsonObject)) {
            throw new IllegalArgumentException("not a JSON object: " + text);
        }
        return (JsonObject) v;
    }

    public static JsonArray parseArray(String text) {
        Object v = parseValue(text);
        if (!(v instanceof JsonArray)) {
            throw new IllegalArgumentException("not a JSON array: " + text);
        }
        return (JsonArray) v;
    }

    private static Object parseValue(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no JSON text");
        }
        try {
            // nextValue reads the first value only, so text after it is not checked.
            return wrap(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad JSON: " + text, e);
        }
    }

    /** A value as a JsonObject tree holds it: maps, collections and org.json values converted. */
    static Object wrap(Object v) {
        // JSONObject.NULL becomes Java null, so trees hold plain null for a JSON null.
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof JsonObject || v instanceof JsonArray) {
            return v;
        }
        if (v instanceof JSONObject) {
            JSONObject src = (JSONObject) v;
            JsonObject obj = new JsonObject();
            for (Iterator<String> it = src.keys(); it.hasNext(); ) {
                String key = it.next();
                obj.put(key, wrap(src.opt(key)));
            }
            return obj;
        }
        if (v instanceof JSONArray) {
            JSONArray src = (JSONArray) v;
            JsonArray array = new JsonArray(src.length());
            for (int i = 0; i < src.length(); i++) {
                array.add(wrap(src.opt(i)));
            }
            return array;
        }
        if (v instanceof Map) {
            JsonObject obj = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Map keys become text, so an Integer key 5 is stored as "5", and values are
                // wrapped recursively.
                obj.put(String.valueOf(e.getKey()), wrap(e.getValue()));
            }
            return obj;
        }
        if (v instanceof Collection) {
            // The JsonArray constructor wraps each element.
            return new JsonArray((Collection<?>) v);
        }
        // Strings, numbers, booleans and other objects stay as they are.
        return v;
    }

    /** The JSON text of a tree value. Other objects are written by their fields. */
    static String toJsonText(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || v == JSONObject.NULL) {
            sb.append("null");
        } else if (v instanceof String || v instanceof Character || v instanceof Enum) {
            // Characters and enums are written as quoted text through toString, so an enum
            // constant RED gives "RED". quote adds the quotes and escapes.
            sb.append(JSONObject.quote(v.toString()));
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // A comma goes before every entry except the first, so an empty map gives {}.
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(JSONObject.quote(String.valueOf(e.getKey()))).append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) v) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else {
            // Other objects are written by Gson under the JsonField rules.
            sb.append(GSON.toJson(v));
        }
    }
}
