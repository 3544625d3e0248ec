package com.galdarix.uhome.starbox.main.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.net.ICommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetAppVersionResultBean;
import com.orhanobut.logger.Logger;

import org.springframework.http.ResponseEntity;

/**
 * Asks the cloud for the latest version of the app (appVersion of the APP_ID meta-data) and, when
 * it is newer than this build, shows UpdateDialog on the activity. Nothing shows when the app is
 * up to date or the cloud cannot be reached.
 */
public class UpdateChecker {

    static final String TAG_DIALOG = "update_dialog";

    /**
     * @param activity the screen that shows the dialog
     * @param appId    the app to check; null for this app's APP_ID
     */
    public static void checkForDialog(final FragmentActivity activity, final String appId) {
        final Context context = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GetAppVersionResultBean latest = fetchLatest(context, TextUtils.isEmpty(appId) ? appIdOf(context) : appId);
                if (latest != null && isNewer(context, latest)) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(activity, latest);
                        }
                    });
                }
            }
        }, "update-check").start();
    }

    static GetAppVersionResultBean fetchLatest(Context context, String appId) {
        try {
            ResponseEntity<GetAppVersionResultBean> response = new ICommonRestClient_(context)
                    .getAppVersion(appId, String.valueOf(System.currentTimeMillis()));
            GetAppVersionResultBean body = response == null ? null : response.getBody();
            return body != null && body.ok() ? body : null;
        } catch (RuntimeException e) {
            Logger.t("UpdateChecker").d("version check failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The cloud's version is a dotted version ("3.0.1") compared part by part with this build's
     * version name ("3.0" counts as "3.0.0"), or a bare number compared with the version code.
     */
    static boolean isNewer(Context context, GetAppVersionResultBean latest) {
        if (TextUtils.isEmpty(latest.version)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = latest.version.trim();
            if (version.matches("\\d+")) {
                return Long.parseLong(version) > info.versionCode;
            }
            return compareVersions(version, info.versionName) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? leadingNumber(pa[i]) : 0;
            int vb = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int n = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }

    static void showDialog(FragmentActivity activity, GetAppVersionResultBean latest) {
        if (activity.isFinishing() || activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG) != null) {
            return;
        }
        try {
            UpdateDialog.newInstance(latest).show(activity.getSupportFragmentManager(), TAG_DIALOG);
        } catch (IllegalStateException e) {
            // the activity has saved its state: the check runs again on its next start
        }
    }

    static String appIdOf(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData == null ? null : appInfo.metaData.getString("APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
