package com.galdarix.library.common.util.permissions;

/**
 * The outcome of a permission request: granted, or the permissions denied for good and those whose
 * rationale the app should show.
 */
public class PermissionResult {

    public boolean granted;

    public String[] deniedPermissions;

    public String[] shouldShowRationale;
}
