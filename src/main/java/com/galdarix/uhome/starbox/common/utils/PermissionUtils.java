/*
 * Checks a list of runtime permissions against the activity and, when any are missing, shows an
 * explanation dialog whose OK button requests only the missing ones with request code 0. If every
 * permission is already granted, nothing is shown and each is only logged.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class PermissionUtils {
    public static void checkPermissions(final Activity activity, String... permissions) {
        final ArrayList<String> noGrantedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Anything other than PERMISSION_GRANTED counts as missing.
            if (checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                noGrantedPermissions.add(permission);
            } else {
                Logger.i("Permission " + permission + " has been granted");
            }
        }

        if (!noGrantedPermissions.isEmpty()) {
            showMessageOKCancel(activity, "为了绑定与控制您的设备，星盒需要获取您手机的地理位置与存储权限，请予以授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The list is copied into an array only when OK is clicked; it is not changed
                    // after the check loop.
                    String[] permissions = new String[noGrantedPermissions.size()];
                    noGrantedPermissions.toArray(permissions);
                    // The result arrives through the activity's onRequestPermissionsResult with
                    // request code 0.
                    android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, 0);
                }
            });
        }
    }

    private static int checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission);
    }

    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        // The cancel button has no listener, so cancelling requests nothing and the missing
        // permissions stay denied.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }
}
