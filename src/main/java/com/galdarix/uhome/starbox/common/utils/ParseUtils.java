package com.galdarix.uhome.starbox.common.utils;

public class ParseUtils {

    /**
     * Device values arrive as text ("26", " 3"); anything that is not a whole number, null
     * included, gives 0.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
