package com.galdarix.uhome.starbox.scene.more.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * The installed app's version, and the install of a downloaded update.
 */
public class Util {

    /** The version name of the installed package, or null when it can't be read. */
    public static String getVerName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version code of the installed package as text, or null when it can't be read. */
    public static String getVerCode(Context context, String packageName) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the system installer for the downloaded apk at that path. */
    public static void installApk(Context context, String apkName) {
        File apk = new File(apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
