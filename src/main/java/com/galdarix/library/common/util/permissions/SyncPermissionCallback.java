package com.galdarix.library.common.util.permissions;

/**
 * Fills the result of a blocking request and wakes the thread that waits on this callback.
 */
class SyncPermissionCallback implements PermissionCallback {

    final PermissionManager manager;
    final PermissionResult result;
    boolean answered;

    SyncPermissionCallback(PermissionManager manager, PermissionResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onResult(boolean granted, String[] rationalePermissions, String[] deniedPermissions) {
        synchronized (this) {
            result.granted = granted;
            result.shouldShowRationale = rationalePermissions;
            result.deniedPermissions = deniedPermissions;
            answered = true;
            notifyAll();
        }
    }
}
