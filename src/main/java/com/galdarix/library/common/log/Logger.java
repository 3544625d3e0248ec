package com.galdarix.library.common.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The SDK's log: printf-style messages written to the Android log under the tag "uSDK", kept when
 * their level is within logLevel (uSDKManager.initLog sets it from uSDKLogLevelConst: NONE keeps
 * nothing, DEBUG everything).
 * debugEnabled adds the calling thread to each line.
 */
public class Logger {

    public static final String TAG = "uSDK";

    /** Levels as uSDKLogLevelConst numbers them: the log keeps messages up to logLevel. */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_DEBUG = 4;

    public static volatile int logLevel = LEVEL_DEBUG;
    public static volatile boolean debugEnabled;
    public static volatile String sdkVersion = "";
    public static volatile String platform = "";

    protected Logger() {
    }

    public static void debug(String format, Object... args) {
        print(LEVEL_DEBUG, format, args);
    }

    public static void info(String format, Object... args) {
        print(LEVEL_INFO, format, args);
    }

    public static void notice(String format, Object... args) {
        print(LEVEL_INFO, format, args);
    }

    public static void warn(String format, Object... args) {
        print(LEVEL_WARN, format, args);
    }

    public static void error(String format, Object... args) {
        print(LEVEL_ERROR, format, args);
    }

    public static void log(String format, Object... args) {
        print(LEVEL_INFO, format, args);
    }

    public static void logFormat(String format, Object... args) {
        print(LEVEL_INFO, format, args);
    }

    public static void d(String format, Object... args) {
        debug(format, args);
    }

    public static void i(String format, Object... args) {
        info(format, args);
    }

    public static void w(String format, Object... args) {
        warn(format, args);
    }

    public static void e(String format, Object... args) {
        error(format, args);
    }

    public static boolean isLoggable(int level) {
        return level != LEVEL_NONE && level <= logLevel;
    }

    /** The message with its arguments filled in; a format that does not fit them is kept as it is. */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void print(int level, String format, Object... args) {
        if (!isLoggable(level)) {
            return;
        }
        String msg = format(format, args);
        if (debugEnabled) {
            msg = "[" + Thread.currentThread().getName() + "] " + msg;
        }
        switch (level) {
            case LEVEL_DEBUG:
                Log.d(TAG, msg);
                break;
            case LEVEL_INFO:
                Log.i(TAG, msg);
                break;
            case LEVEL_WARN:
                Log.w(TAG, msg);
                break;
            default:
                Log.e(TAG, msg);
                break;
        }
    }
}
