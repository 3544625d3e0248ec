/*
 * Writes log messages to logcat and appends them to several text files. Nothing is logged until
 * initalize sets the flags: it picks a storage root and turns each bare file name into a full
 * path. The logcat methods depend only on DEBUG, while the file writers depend only on
 * LOG_TO_FILE, which is true only when a storage root was found. e() joins the two paths by also
 * sending errors to the app log file. Each file write opens the file in append mode, writes one
 * line and closes it, and I/O errors are dropped silently.
 */
package com.galdarix.uhome.starbox.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.library.common.util.IoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    public static boolean DEBUG = false;
    private static boolean LOG_TO_FILE = false;

    private static String TASK_LOG_FILE_NAME = "haierAC_system_task.log";
    /**
     * One formatter is shared by every writer, so formatNow locks on it before each use, since
     * SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Stays empty until initalize finds a root, and copyANRLogFile builds its target from it.
     */
    private static String LOG_BASE_PATH = "";

    private static String APP_LOG_FILE_NAME = "haierAC.log";
    private static String SYS_LOG_FILE_NAME = "haierAC_system.log";
    private static String HTTP_LOG_FILE_NAME = "haierAC_http.log";

    private static String[] USB_DIRS = {"/mnt/usb/sda1", "/mnt/usb/sda2", "/mnt/usb/sda3", "/mnt/usb/sda4",
        "/mnt/usb/sdb1", "/mnt/usb/sdb2", "/mnt/usb/sdb3", "/mnt/usb/sdb4"};

    /**
     * External storage is tried first and the USB mounts second. If neither gives a path, the file
     * names stay bare and file logging stays off, but DEBUG is still set from the argument. The
     * names are prefixed in place, so the file paths depend on the value of LOG_BASE_PATH at the
     * time of this call.
     */
    public static boolean initalize(boolean debugFlag) {
        boolean result = false;
        String logBasePath;

        boolean sdCardAvaiable = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

        if (sdCardAvaiable) {
            logBasePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            logBasePath = getUsbDirectory();
        }

        if (!TextUtils.isEmpty(logBasePath)) {
            LOG_BASE_PATH = logBasePath;

            APP_LOG_FILE_NAME = logBasePath + File.separator
                    + APP_LOG_FILE_NAME;
            SYS_LOG_FILE_NAME = logBasePath + File.separator
                    + SYS_LOG_FILE_NAME;
            HTTP_LOG_FILE_NAME = logBasePath + File.separator
                    + HTTP_LOG_FILE_NAME;
            TASK_LOG_FILE_NAME = logBasePath + File.separator
                    + TASK_LOG_FILE_NAME;
            
            result = true;
        }
        
        
        DEBUG = debugFlag;
        LOG_TO_FILE = result;

        return result;
    }
    

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);            
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * Errors reach the app log file only through this method, and only when both DEBUG and
     * LOG_TO_FILE are true.
     */
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
            logTrace(tag + " (ERROR) " + msg);
        }
    }

    /**
     * The text is written as given, with no timestamp or process prefix, unlike the task, HTTP and
     * app logs.
     */
    public static void writeSystemLog(String text) {
        if (LOG_TO_FILE) {
            try {
                PrintWriter printWriter = new PrintWriter(new BufferedWriter(
                        new FileWriter(SYS_LOG_FILE_NAME, true)));
                printWriter.println(text);
                printWriter.close();
            } catch (IOException e) {
            }
        }
    }
    
    public static void writeTaskToFile(String text) {
        if (LOG_TO_FILE) {
          try {
              PrintWriter printWriter = new PrintWriter(new BufferedWriter(
                      new FileWriter(TASK_LOG_FILE_NAME, true)));
              // Each line has the form "timestamp pid:threadId text", so lines from several
              // processes and threads in one file can be told apart.
              printWriter.println(formatNow() + " "
                      + android.os.Process.myPid() + ":"
                      + Thread.currentThread().getId() + " " + text);
              printWriter.close();
          } catch (IOException e) {
          }
        }
    }
    
    public static void writeHttpLog(String text) {
        if (LOG_TO_FILE) {
        try {
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(
                    new FileWriter(HTTP_LOG_FILE_NAME, true)));
            printWriter.println(formatNow() + ": "
                    + text);
            printWriter.close();
        } catch (IOException e) {
        }
        }
    }

    /**
     * This does not check LOG_TO_FILE. If no root was found, LOG_BASE_PATH is empty and the target
     * becomes "/anr_traces.txt". Any failure, such as a missing or unreadable traces file, is
     * ignored.
     */
    public static void copyANRLogFile() {
        FileInputStream fis = null;
        OutputStream output = null;
        try {
            fis = new FileInputStream(new File(
                    "/data/anr/traces.txt"));
            String outFileName = LOG_BASE_PATH + File.separator
                    + "anr_traces.txt";
            output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // The loop stops at a read of 0 or fewer bytes, and read returns -1 at end of file.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
        } catch (Exception e) {
        } finally {
            // The streams are closed again quietly here, so they are released even when the copy
            // throws partway through.
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(fis);
        }
    }

    
    private static void logTrace(String text) {
        if (LOG_TO_FILE) {
        try {
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(
                    new FileWriter(APP_LOG_FILE_NAME, true)));
            printWriter.println(formatNow() + " "
                    + android.os.Process.myPid() + ":"
                    + Thread.currentThread().getId() + " " + text);
            printWriter.close();
        } catch (IOException e) {
        }
        }
    }

    /**
     * The directories are checked in array order and the first one that exists wins. If none
     * exists, an empty string is returned, which initalize treats as "no path".
     */
    private static String getUsbDirectory() {
        String usbDir = "";

        for (String dir : USB_DIRS) {
            if (new File(dir).exists()) {
                usbDir = dir;
                
                break;
            }
        }
                
        return usbDir;
    }
    
    private static String formatNow() {
        synchronized (sDateFormat) {
            return sDateFormat.format(new Date());
        }
    }

    private Logger() {
    }

}
