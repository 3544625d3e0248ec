package com.galdarix.library.common.util.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that requests permissions and hands the result to the waiting callback
 */
@TargetApi(23)
public class ShadowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only request on first creation, not when the activity is recreated
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String[] permissions = intent.getStringArrayExtra("permissions");
        // nextRequestCode never hands out 0, so a missing sn matches no callback and the activity
        // just finishes.
        int sn = intent.getIntExtra("sn", 0);

        //发起权限请求
        if (permissions != null) {
            requestPermissions(permissions, sn);
        } else {
            // Without a permission list the registered callback is still answered, with false and
            // null arrays, and removed.
            notifyResult(sn, false, null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(requestCode, permissions, grantResults);
    }

    /**
     *
     * @param requestCode the sn in the request param,in fact
     * @param permissions permissions string array
     * @param grantResults values mapping with permissions(PackageManager.PERMISSION_GRANTED)
     */
    public void dispatchResult(int requestCode, String permissions[], int[] grantResults) {
        List<String> rationalePermissions = new ArrayList<String>();
        List<String> deniedPermissions = new ArrayList<String>();

        boolean granted = grantResults.length > 0;

        // Reads grantResults by the same index, so both arrays must be the same length; empty
        // arrays mean the request was interrupted and leave granted false with both lists empty.
        for (int i = 0; i < permissions.length; i++) {
            // Each denied permission goes into exactly one of the two lists, and any denial makes
            // the overall result false.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    //拒绝了权限申请且不再询问
                    deniedPermissions.add(permissions[i]);
                    granted = false;
                } else {
                    //拒绝了权限申请但是需要提示用户
                    rationalePermissions.add(permissions[i]);
                    granted = false;
                }
            }
        }

        notifyResult(requestCode, granted, rationalePermissions.toArray(new String[rationalePermissions.size()]),
                deniedPermissions.toArray(new String[deniedPermissions.size()]));
    }

    private void notifyResult(int requestCode, boolean result, String[] rationalePermissions,
                              String[] deniedPermissions) {
        PermissionCallback callback = PermissionManager.getInstance().removeCallback(requestCode);
        if (callback != null) {
            callback.onResult(result, rationalePermissions, deniedPermissions);
        }
        // Finishes even when no callback is found for the code.
        finish();
    }
}
