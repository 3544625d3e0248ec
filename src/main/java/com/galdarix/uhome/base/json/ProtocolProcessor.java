/*
 * Converts between SDK objects and the native layer's JSON by reflection, and routes the packages
 * that come up. dispatch parses a package and first offers it to RequestSender by its sn; failing
 * that, it uses the notification class and handler registered under its cmd, and fromJson fills
 * that class. toJson and fromJson share dataFields and jsonName, so a field's key, and whether it
 * takes part at all, is decided the same way in both directions. The three maps are static and
 * concurrent; the response map also caches classes that are found by name.
 */
package com.galdarix.uhome.base.json;

import android.util.Base64;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.notify.BaseNotifyHandler;
import com.galdarix.uhome.base.transport.RequestSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JSON protocol between the SDK and the native layer.
 * <ul>
 * <li>A request (OutGoing) goes down as the JSON of its data fields plus "cmd", the simple name
 * of its class; a field annotated JsonField(serialize = false) stays out, JsonField(name = ..)
 * renames it.</li>
 * <li>A package that comes up with an "sn" of a pending request is that request's response, of
 * the response class of the request: registered with {@link #registerResponse}, else the class
 * named like the request with Req replaced by Resp (in the same package or in the sibling
 * package ".resp" of ".req").</li>
 * <li>Any other package names in its "cmd" a registered notification class and goes to that
 * class's handler.</li>
 * </ul>
 */
public final class ProtocolProcessor {

    /**
     * Written by toJson for every OutGoing and read by dispatch to pick a notification class.
     */
    public static final String KEY_CMD = "cmd";
    public static final String KEY_SN = "sn";

    /**
     * Request class to response class, filled by registerResponse and, as a cache, by the name
     * search in getResponseClass.
     */
    private static final Map<Class<?>, Class<?>> RESPONSES = new ConcurrentHashMap<>();
    /**
     * Keyed by the simple class name, the same string a package carries in its cmd.
     */
    private static final Map<String, Class<? extends BasicNotify>> NOTIFY_CLASSES = new ConcurrentHashMap<>();
    /**
     * Written together with NOTIFY_CLASSES; dispatch routes only a cmd found in both maps.
     */
    private static final Map<String, BaseNotifyHandler> NOTIFY_HANDLERS = new ConcurrentHashMap<>();

    private ProtocolProcessor() {
    }

    public static void registerResponse(Class<?> reqClass, Class<? extends BasicResp> respClass) {
        RESPONSES.put(reqClass, respClass);
    }

    /**
     * Keyed by simple name only, so registering a class that shares a simple name with another,
     * even from a different package, replaces that one's class and handler.
     */
    public static void registerNotify(Class<? extends BasicNotify> notifyClass, BaseNotifyHandler handler) {
        NOTIFY_CLASSES.put(notifyClass.getSimpleName(), notifyClass);
        NOTIFY_HANDLERS.put(notifyClass.getSimpleName(), handler);
    }

    /** The response class of a request class; BasicResp when none is found. */
    public static Class<?> getResponseClass(Class<?> reqClass) {
        if (reqClass == null) {
            return BasicResp.class;
        }
        Class<?> resp = RESPONSES.get(reqClass);
        if (resp != null) {
            return resp;
        }
        // Example: com.x.req.FooReq tries com.x.req.FooResp, then com.x.resp.FooResp; the first
        // one that loads wins.
        String name = reqClass.getName();
        if (name.endsWith("Req")) {
            String base = name.substring(0, name.length() - 3) + "Resp";
            String[] candidates = {base, base.replace(".req.", ".resp.")};
            for (String candidate : candidates) {
                try {
                    resp = Class.forName(candidate, true, reqClass.getClassLoader());
                    // A found class is cached, so later calls skip reflection; a miss is not
                    // cached, so the name search runs again on each call.
                    RESPONSES.put(reqClass, resp);
                    return resp;
                } catch (ClassNotFoundException ignored) {
                    // try the next name
                }
            }
        }
        return BasicResp.class;
    }

    /** A response of respClazz that carries only the error (a timeout, a failed send). */
    public static BasicResp createResponseByErrorConst(Class<?> respClazz, ErrorConst errorConst) {
        BasicResp resp;
        try {
            // Needs a no-arg constructor of any access; if the class cannot be built or is not a
            // BasicResp, the cast or newInstance throws and a plain BasicResp still carries the
            // error.
            resp = (BasicResp) newInstance(respClazz);
        } catch (Exception e) {
            resp = new BasicResp();
        }
        // The error's current id, e.g. -10003 for a timeout.
        resp.setErrNo(errorConst.getErrorId());
        return resp;
    }

    /**
     * Routes one package from the native layer: a response to its pending request, a
     * notification to its handler. Returns false for a package nobody waits for.
     */
    public static boolean dispatch(String json) {
        JSONObject obj;
        try {
            // A string that cannot be parsed is logged and reported as not handled.
            obj = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            Logger.error("bad package from native: %s", json);
            return false;
        }
        // This returns only when RequestSender accepts the sn; otherwise a package with an sn
        // still falls through to routing by cmd. optInt reads a missing or non-numeric sn as 0.
        if (obj.has(KEY_SN) && RequestSender.getInstance().onResponse(obj.optInt(KEY_SN), obj)) {
            return true;
        }
        // A missing cmd becomes "", which normally matches no registered name.
        String cmd = obj.optString(KEY_CMD, "");
        Class<? extends BasicNotify> clazz = NOTIFY_CLASSES.get(cmd);
        BaseNotifyHandler handler = NOTIFY_HANDLERS.get(cmd);
        if (clazz == null || handler == null) {
            Logger.warn("no receiver for package %s", json);
            return false;
        }
        // fromJson throws IllegalArgumentException on a package it cannot read, and that leaves
        // dispatch without returning.
        handler.handle(fromJson(obj, clazz));
        return true;
    }

    // ---------------------------------------------------------------- JSON <-> object

    public static String toJson(Object o) {
        Object json = toJsonValue(o);
        // cmd is put after the fields, so it overwrites any data field whose JSON key is also
        // "cmd".
        if (json instanceof JSONObject && o instanceof OutGoing) {
            try {
                ((JSONObject) json).put(KEY_CMD, o.getClass().getSimpleName());
            } catch (JSONException ignored) {
                // a plain string key cannot fail
            }
        }
        // JSON text for an object or array; for a bare string or number it is the value's own
        // text, so toJson("ab") gives ab without quotes.
        return String.valueOf(json);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return fromJson(new JSONObject(json), clazz);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad json " + json, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(JSONObject obj, Class<T> clazz) {
        try {
            // The target class needs a no-arg constructor; newInstance makes even a private one
            // usable.
            T target = (T) newInstance(clazz);
            for (Field f : dataFields(clazz)) {
                String key = jsonName(f);
                // Absent or null keys leave the field at its constructor value; keys with no
                // matching field are ignored.
                if (!obj.has(key) || obj.isNull(key)) {
                    continue;
                }
                f.set(target, convert(obj.get(key), f.getType(), f.getGenericType()));
            }
            return target;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read " + clazz.getName() + " from " + obj, e);
        }
    }

    /**
     * The order of checks matters: byte[] is tested before the general array case, so it becomes
     * one Base64 string rather than an array of numbers, which is how convert reads it back.
     */
    private static Object toJsonValue(Object o) {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof String || o instanceof Number || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Character || o instanceof Enum) {
            return o.toString();
        }
        if (o instanceof byte[]) {
            return Base64.encodeToString((byte[]) o, Base64.NO_WRAP);
        }
        if (o instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) o) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (o.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(o); i++) {
                array.put(toJsonValue(Array.get(o, i)));
            }
            return array;
        }
        JSONObject obj = new JSONObject();
        try {
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    // Map keys are turned into strings with String.valueOf, so an Integer key 5
                    // becomes "5".
                    obj.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
                }
                return obj;
            }
            for (Field f : dataFields(o.getClass())) {
                Object value = f.get(o);
                // Null fields are omitted, and fromJson then leaves them at their default when the
                // JSON is read back.
                if (value != null) {
                    obj.put(jsonName(f), toJsonValue(value));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            // org.json rejects NaN and infinite doubles with JSONException, and that surfaces here
            // as IllegalStateException.
            throw new IllegalStateException(e);
        }
        return obj;
    }

    /**
     * Turns one parsed JSON value into the field's type, recursing for arrays, collections, maps
     * and nested objects.
     */
    private static Object convert(Object value, Class<?> type, Type generic) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Numbers narrow, so 3.7 gives 3; a string is parsed, so "12" gives 12 but "3.7"
            // throws NumberFormatException, which fromJson wraps.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        }
        if (type == short.class || type == Short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(value.toString());
        }
        if (type == byte.class || type == Byte.class) {
            return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only the text "true" in any case gives true; the number 1 becomes "1" and so gives
            // false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        if (type == byte[].class) {
            return Base64.decode(value.toString(), Base64.NO_WRAP);
        }
        // Matched by exact constant name; no match yields null, and the field is set to null.
        if (type.isEnum()) {
            for (Object c : type.getEnumConstants()) {
                if (((Enum<?>) c).name().equals(value.toString())) {
                    return c;
                }
            }
            return null;
        }
        if (type.isArray()) {
            // A value that is not a JSONArray throws ClassCastException, which fromJson wraps.
            JSONArray array = (JSONArray) value;
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, convert(array.get(i), type.getComponentType(), type.getComponentType()));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(type)) {
            JSONArray array = (JSONArray) value;
            // A raw List has no type argument, so its items stay as parsed (String, Integer,
            // JSONObject and so on).
            Type itemType = typeArgument(generic, 0);
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), rawClass(itemType), itemType));
            }
            // Always an ArrayList, so only a field that can hold one, such as List or Collection,
            // takes it.
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            JSONObject obj = (JSONObject) value;
            Type valueType = typeArgument(generic, 1);
            // LinkedHashMap keeps the keys in the order obj.keys() gives them; keys stay strings.
            Map<String, Object> map = new LinkedHashMap<>();
            for (java.util.Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, convert(obj.get(key), rawClass(valueType), valueType));
            }
            return map;
        }
        if (type == Object.class) {
            return value;
        }
        // Any other type is read as a nested object, which needs a JSONObject value.
        return fromJson((JSONObject) value, type);
    }

    /**
     * Example: for Map<String, Foo>, index 1 gives Foo; a raw type or a missing argument gives
     * Object.
     */
    private static Type typeArgument(Type generic, int index) {
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            if (args.length > index) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // A wildcard or type variable falls to Object, so such items are kept as parsed.
        return Object.class;
    }

    /**
     * Throws NoSuchMethodException for a class without a no-arg constructor.
     */
    private static Object newInstance(Class<?> clazz) throws Exception {
        Constructor<?> c = clazz.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** The fields of the class and its supers that make its JSON. */
    private static List<Field> dataFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // transient keeps OutGoing's nativeSender out, and synthetic drops fields such as
                // an inner class's outer reference.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || !serialized(f) || !isDataType(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Classes of the program count as nested objects; interfaces, Object, android.* and java.*
     * types, and Runnables are left out, e.g. a Context field.
     */
    private static boolean isDataType(Class<?> type) {
        if (type.isPrimitive() || type == String.class || type.isEnum() || type.isArray()
                || Number.class.isAssignableFrom(type) || type == Boolean.class
                || Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
            return true;
        }
        String name = type.getName();
        return !type.isInterface() && type != Object.class && !name.startsWith("android.")
                && !name.startsWith("java.") && !Runnable.class.isAssignableFrom(type);
    }

    private static boolean serialized(Field f) {
        Object v = jsonFieldValue(f, "serialize");
        // Without the annotation, or with an element that is not a Boolean, the field is included.
        return !(v instanceof Boolean) || (Boolean) v;
    }

    private static String jsonName(Field f) {
        Object v = jsonFieldValue(f, "name");
        // An empty or missing name keeps the Java field name.
        return v instanceof String && !((String) v).isEmpty() ? (String) v : f.getName();
    }

    /** An element of the field's JsonField annotation (read by name: the library's own type). */
    private static Object jsonFieldValue(Field f, String element) {
        // Only annotations kept at run time show up here; any annotation whose simple name is
        // JsonField counts, and a failing element read gives null, so the defaults apply.
        for (Annotation a : f.getDeclaredAnnotations()) {
            if (a.annotationType().getSimpleName().equals("JsonField")) {
                try {
                    return a.annotationType().getMethod(element).invoke(a);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
