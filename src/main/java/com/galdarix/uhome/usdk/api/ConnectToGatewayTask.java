/*
 * Connects to a gateway as an asynchronous task. The manager's doConnectToGateway runs with the
 * domain, name, port and device list captured at construction, and the uSDKErrorConst it returns
 * is then handed to the caller's callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

import java.util.List;

class ConnectToGatewayTask extends AsyncTask2<Void, Void, uSDKErrorConst> {

    private final uSDKDeviceManager manager;

    private final String domain;

    private final String name;

    private final int port;

    /**
     * A raw list that is passed to the manager without being inspected here.
     */
    @SuppressWarnings("rawtypes")
    private final List devices;

    private final IuSDKCallback callback;

    /**
     * Nothing is checked here, so null or empty values go straight to the manager.
     */
    ConnectToGatewayTask(uSDKDeviceManager manager, String domain, String name, int port,
            @SuppressWarnings("rawtypes") List devices, IuSDKCallback callback) {
        super();
        this.manager = manager;
        this.domain = domain;
        this.name = name;
        this.port = port;
        this.devices = devices;
        this.callback = callback;
    }

    @Override
    protected uSDKErrorConst doInBackground(Void... params) {
        return manager.doConnectToGateway(domain, name, port, devices);
    }

    @Override
    protected void onPostExecute(uSDKErrorConst result) {
        // With no callback the result is only logged as a warning and then dropped.
        if (callback != null) {
            callback.onCallback(result);
        } else {
            Logger.warn("connectToGateway callback is null,so give up this callback.");
        }
    }
}
