package com.galdarix.library.common.util;

import android.content.Context;

import java.util.Locale;

/**
 * Facts read from a context.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /** The language of the context's locale, e.g. "zh-CN" or "en-US" ("en" alone without a country). */
    @SuppressWarnings("deprecation")
    public static String getLanguage(Context context) {
        Locale locale = context != null
                ? context.getResources().getConfiguration().locale : Locale.getDefault();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        return country == null || country.isEmpty()
                ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
