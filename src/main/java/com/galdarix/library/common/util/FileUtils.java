/*
 * Copies an input stream into a file, making missing parent folders, overwriting an existing file
 * and syncing it to storage before the output is closed; the caller still owns and closes the
 * input stream.
 */
package com.galdarix.library.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtils {

    protected FileUtils() {
    }

    /**
     * Writes the rest of the stream into destFile, replacing it and making its folder; the stream
     * stays open.
     */
    public static void copyToFile(InputStream in, File destFile) throws IOException {
        if (in == null || destFile == null) {
            throw new IOException("nothing to copy: " + in + " -> " + destFile);
        }
        File dir = destFile.getParentFile();
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        FileOutputStream out = new FileOutputStream(destFile);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // sync makes the bytes reach storage before the method returns.
            out.getFD().sync();
        } finally {
            // The output closes even when a read or write throws, and that exception still reaches
            // the caller.
            IoUtils.closeQuietly(out);
        }
    }
}
