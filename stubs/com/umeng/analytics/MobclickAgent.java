/*
 * Stand-in for the umeng analytics library (com.umeng.analytics.MobclickAgent), which no registry serves.
 * Keeps the page and session counts in memory instead of sending them to the analytics service.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> pages = new ArrayList<String>();
    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }

    public static synchronized void onPageStart(String page) {
        pages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        pages.remove(page);
    }
}
