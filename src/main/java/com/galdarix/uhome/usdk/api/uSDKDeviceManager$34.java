/*
 * Runs disconnectToGatewaySync on the manager in the background. In onPostExecute it hands the
 * resulting error code to the caller's callback; when there is no callback, the code is dropped
 * and a warning is logged.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$34 extends AsyncTask2<Void, Void, uSDKErrorConst> {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ IuSDKCallback callback;

    uSDKDeviceManager$34(uSDKDeviceManager manager, IuSDKCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected uSDKErrorConst doInBackground(Void... params) {
        return this.manager.disconnectToGatewaySync();
    }

    @Override
    protected void onPostExecute(uSDKErrorConst errorCode) {
        // A null callback is allowed, so the disconnect still runs for callers that pass none.
        if (this.callback != null) {
            this.callback.onCallback(errorCode);
        } else {
            Logger.warn("disconnectToGateway is null,so give up this callback.");
        }
    }
}
