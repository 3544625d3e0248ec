package com.galdarix.library.common.io;

/**
 * The stream helpers under the io package: see {@link com.galdarix.library.common.util.IoUtils}.
 */
public final class IoUtil extends com.galdarix.library.common.util.IoUtils {

    private IoUtil() {
    }
}
