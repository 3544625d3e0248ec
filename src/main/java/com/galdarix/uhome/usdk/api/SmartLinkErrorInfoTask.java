/*
 * Fetches SmartLink configuration error information as an asynchronous task. The manager's
 * doGetSmartLinkConfigErrorInfo supplies a uSDKErrorConst, which is passed unchanged to the
 * callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

/**
 * To get smartlink error info task
 *
 */
class SmartLinkErrorInfoTask extends AsyncTask2<Void, Void, uSDKErrorConst> {

    private final uSDKDeviceManager manager;

    private final IuSDKCallback callback;

    SmartLinkErrorInfoTask(uSDKDeviceManager manager,
            IuSDKCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected uSDKErrorConst doInBackground(Void... params) {
        return manager.doGetSmartLinkConfigErrorInfo();
    }

    @Override
    protected void onPostExecute(uSDKErrorConst errorConst) {
        // With a null callback the result is only logged at info level and then dropped.
        if (callback == null) {
            Logger.info("getSmartLinkConfigErrorInfo callback is null,so give up this callback.");
        } else {
            callback.onCallback(errorConst);
        }
    }

}
