/*
 * Stops no-password configuration as an asynchronous task. The manager's doStopNoPasswordConfig
 * supplies a uSDKErrorConst, which is handed unchanged to the callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

/**
 * To stop no password config task
 *
 */
class StopNoPasswordConfigTask extends AsyncTask2<Void, Void, uSDKErrorConst> {

    private final uSDKDeviceManager manager;

    private final IuSDKCallback callback;

    StopNoPasswordConfigTask(uSDKDeviceManager manager,
            IuSDKCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected uSDKErrorConst doInBackground(Void... params) {
        return manager.doStopNoPasswordConfig();
    }

    @Override
    protected void onPostExecute(uSDKErrorConst result) {
        // Without a callback the result is only logged at info level and then dropped.
        if (callback == null) {
            Logger.info("stopNoPasswordConfig callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }

}
