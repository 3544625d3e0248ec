package com.galdarix.library.common.util;

import java.util.ArrayList;

/**
 * String helpers.
 */
public class StringUtils {

    protected StringUtils() {
    }

    /**
     * The integers of a list written as "[1, 2, 3]" or "1,2,3"; null or blank gives an empty list,
     * items that are no integer are skipped.
     */
    public static ArrayList<Integer> toIntegerList(String text) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (text == null) {
            return list;
        }
        String body = text.trim();
        if (body.startsWith("[")) {
            body = body.substring(1);
        }
        if (body.endsWith("]")) {
            body = body.substring(0, body.length() - 1);
        }
        for (String item : body.split(",")) {
            String v = item.trim();
            if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                v = v.substring(1, v.length() - 1).trim();
            }
            if (v.isEmpty()) {
                continue;
            }
            try {
                list.add(Integer.valueOf(v));
            } catch (NumberFormatException e) {
                // not a number: skipped
            }
        }
        return list;
    }
}
