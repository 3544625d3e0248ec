/*
 * Keeps HTTP headers as an ordered list of name/value pairs, repeats included, with lookups that
 * ignore letter case. of() takes a caller's map and drops entries with a null name or value;
 * ofFields() takes HttpURLConnection's field map and makes one pair per listed value. Call walks
 * the pairs by index to send them, while get() and toMap() collapse repeats to the last value.
 */
package com.galdarix.library.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP headers: name/value pairs, names matched without case.
 */
public final class Headers {

    /**
     * Each array holds the name at index 0 and the value at index 1.
     */
    private final List<String[]> pairs;

    private Headers(List<String[]> pairs) {
        this.pairs = pairs;
    }

    public static Headers of(Map<String, String> map) {
        List<String[]> pairs = new ArrayList<String[]>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    pairs.add(new String[]{e.getKey(), e.getValue()});
                }
            }
        }
        return new Headers(pairs);
    }

    static Headers ofFields(Map<String, List<String>> fields) {
        List<String[]> pairs = new ArrayList<String[]>();
        if (fields != null) {
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                // HttpURLConnection reports the status line under a null key; skipping null keys
                // keeps it out of the headers.
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                for (String v : e.getValue()) {
                    pairs.add(new String[]{e.getKey(), v});
                }
            }
        }
        return new Headers(pairs);
    }

    /** The last value of the header, or null. */
    public String get(String name) {
        String value = null;
        // Scans every pair instead of stopping at the first match, so with Set-Cookie: a then
        // Set-Cookie: b, get("set-cookie") returns b.
        for (String[] p : pairs) {
            if (p[0].equalsIgnoreCase(name)) {
                value = p[1];
            }
        }
        return value;
    }

    public int size() {
        return pairs.size();
    }

    public String name(int i) {
        return pairs.get(i)[0];
    }

    public String value(int i) {
        return pairs.get(i)[1];
    }

    /** The headers by name, names matched without case. */
    public Map<String, String> toMap() {
        // The case-insensitive TreeMap merges names that differ only in case into one key, later
        // pairs overwriting earlier ones, and sorts the keys.
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (String[] p : pairs) {
            map.put(p[0], p[1]);
        }
        return Collections.unmodifiableMap(map);
    }

    @Override
    public String toString() {
        return toMap().toString();
    }
}
