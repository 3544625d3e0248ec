package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Emptiness checks and element-by-element mapping of lists and maps. A null source maps to an
 * empty result; the converters get every element, nulls included.
 */
public class CollectionUtil {

    /** A converter under the list helpers' name. */
    public interface Converter<S, T> extends com.galdarix.library.common.util.Converter<S, T> {
    }

    /** Keeps the elements it accepts. */
    public interface Filter<T> {
        boolean accept(T item);
    }

    protected CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <S, T> ArrayList<T> map(List<S> src, com.galdarix.library.common.util.Converter<S, T> converter) {
        return transform(src, null, converter);
    }

    public static <S, T> ArrayList<T> convert(List<S> src, com.galdarix.library.common.util.Converter<S, T> converter) {
        return transform(src, null, converter);
    }

    public static <S, T> ArrayList<T> convertList(List<S> src, com.galdarix.library.common.util.Converter<S, T> converter) {
        return transform(src, null, converter);
    }

    /** The converted elements that the filter accepts (all when the filter is null), in order. */
    public static <S, T> ArrayList<T> transform(List<S> src, Filter<S> filter,
                                                com.galdarix.library.common.util.Converter<S, T> converter) {
        ArrayList<T> result = new ArrayList<T>();
        if (src == null) {
            return result;
        }
        for (S item : src) {
            if (filter == null || filter.accept(item)) {
                result.add(converter.convert(item));
            }
        }
        return result;
    }

    public static <S, T> ArrayList<T> transformList(List<S> src, Function<S, T> function) {
        ArrayList<T> result = new ArrayList<T>();
        if (src == null) {
            return result;
        }
        for (S item : src) {
            result.add(function.apply(item));
        }
        return result;
    }

    public static <K, S, T> HashMap<K, T> transformMap(Map<K, S> src, Function<S, T> function) {
        HashMap<K, T> result = new HashMap<K, T>();
        if (src == null) {
            return result;
        }
        for (Map.Entry<K, S> entry : src.entrySet()) {
            result.put(entry.getKey(), function.apply(entry.getValue()));
        }
        return result;
    }
}
