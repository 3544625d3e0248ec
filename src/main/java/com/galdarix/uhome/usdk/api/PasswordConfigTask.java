/*
 * Runs device configuration with a password as an asynchronous task. The target, password and mode
 * go to the manager's doConfigDeviceByNoPassword, and the returned APSmartConfigResult is split
 * into device and error for the config callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKConfigCallback;

/**
 * To config device by password task
 *
 */
class PasswordConfigTask extends AsyncTask2<Void, Void, APSmartConfigResult> {

    private final uSDKDeviceManager manager;

    private final String target;

    private final String password;

    private final int mode;

    private final IuSDKConfigCallback callback;

    PasswordConfigTask(uSDKDeviceManager manager, String target, String password,
            int mode, IuSDKConfigCallback callback) {
        super();
        this.manager = manager;
        this.target = target;
        this.password = password;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected APSmartConfigResult doInBackground(Void... params) {
        // NoPasswordConfigTask uses the same manager method, and the only difference in the call
        // is that this task passes the given password where that task passes null.
        return manager.doConfigDeviceByNoPassword(target, password, mode);
    }

    @Override
    protected void onPostExecute(APSmartConfigResult result) {
        // Without a callback the result is logged at info level and then discarded.
        if (callback == null) {
            Logger.info("configDeviceByNoPassword callback is null,so give up this callback.");
        } else {
            Logger.info("configDeviceByNoPassword return<%s>,device is <%s>", result.getResult_error(),
                    result.getDevice());
            callback.onConfigCallback(result.getDevice(), result.getResult_error());
        }
    }

}
