package com.galdarix.library.common.io;

/**
 * The file helpers under the io package: see {@link com.galdarix.library.common.util.FileUtils}.
 */
public final class FileUtil extends com.galdarix.library.common.util.FileUtils {

    private FileUtil() {
    }
}
