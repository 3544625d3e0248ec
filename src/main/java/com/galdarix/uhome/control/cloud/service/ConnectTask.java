package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

/**
 * Carries the connect arguments to the worker thread. secret is passed as the access token and
 * autoConnect as the checkToken flag of tryConnectDevice. A null callback only drops the report.
 */
class ConnectTask implements Runnable {
    final CloudControlService service;
    final String deviceId;
    final String secret;
    final boolean autoConnect;
    final ResultCallback callback;

    ConnectTask(CloudControlService service, String deviceId, String secret, boolean autoConnect,
            ResultCallback callback) {
        this.service = service;
        this.deviceId = deviceId;
        this.secret = secret;
        this.autoConnect = autoConnect;
        this.callback = callback;
    }

    @Override
    public void run() {
        ErrorConst ret = service.tryConnectDevice(deviceId, secret, autoConnect);
        if (callback == null) {
            Logger.info("connectDevice callback is null,so give up this callback.");
        } else {
            service.notifyError(ret, callback);
        }
    }
}
