/*
 * Runs no-password device configuration as an asynchronous task. The manager's
 * doConfigDeviceByNoPassword is called with the target, a null password and the mode, and the
 * returned APSmartConfigResult is split into device and error for the config callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKConfigCallback;

/**
 * To config device by no password task
 *
 */
class NoPasswordConfigTask extends AsyncTask2<Void, Void, APSmartConfigResult> {

    private final uSDKDeviceManager manager;

    private final String target;

    private final int mode;

    private final IuSDKConfigCallback callback;

    NoPasswordConfigTask(uSDKDeviceManager manager, String target,
            int mode, IuSDKConfigCallback callback) {
        this.manager = manager;
        this.target = target;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected APSmartConfigResult doInBackground(Void... params) {
        // The null password is what sets this task apart from PasswordConfigTask, which calls the
        // same manager method.
        return manager.doConfigDeviceByNoPassword(target, null, mode);
    }

    @Override
    protected void onPostExecute(APSmartConfigResult result) {
        if (callback == null) {
            Logger.info("configDeviceByNoPassword callback is null,so give up this callback.");
        } else {
            // The result is dereferenced for logging and for the callback, so it must be non-null.
            Logger.info("configDeviceByNoPassword return<%s>,device is <%s>", result.getResult_error(),
                    result.getDevice());
            callback.onConfigCallback(result.getDevice(), result.getResult_error());
        }
    }

}
