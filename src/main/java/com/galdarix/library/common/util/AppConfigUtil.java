package com.galdarix.library.common.util;

/**
 * The app settings (manifest meta-data) under the name some callers use: see {@link MetaDataUtils}.
 */
public final class AppConfigUtil extends MetaDataUtils {

    private AppConfigUtil() {
    }
}
