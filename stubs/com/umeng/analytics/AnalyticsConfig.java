/*
 * Stand-in for the umeng analytics library's configuration (com.umeng.analytics.AnalyticsConfig).
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    private static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
