/*
 * Runs the manager's access$3900 with a device and timeout on a background thread. In
 * onPostExecute it passes the error code to the callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$43 extends AsyncTask2<Void, Void, uSDKErrorConst> {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ uSDKDevice device;
    final /* synthetic */ int timeout;
    final /* synthetic */ IuSDKCallback callback;

    uSDKDeviceManager$43(uSDKDeviceManager manager, uSDKDevice device, int timeout, IuSDKCallback callback) {
        this.manager = manager;
        this.device = device;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    protected uSDKErrorConst doInBackground(Void... params) {
        return uSDKDeviceManager.access$3900(this.manager, this.device, this.timeout);
    }

    @Override
    protected void onPostExecute(uSDKErrorConst errorCode) {
        // A null callback is skipped without logging, so the operation still runs even when no one
        // is notified.
        if (this.callback != null) {
            this.callback.onCallback(errorCode);
        }
    }
}
