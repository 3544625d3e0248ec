package com.galdarix.library.common.util.permissions;

/**
 * Answer of a permission request made through ShadowActivity.
 */
interface PermissionCallback {

    void onResult(boolean granted, String[] rationalePermissions, String[] deniedPermissions);
}
