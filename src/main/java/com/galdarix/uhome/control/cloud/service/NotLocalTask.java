/*
 * Queued by notifyDeviceNotLocal, it reports ERR_USDK_DEVICE_NOT_LOCAL through the service's
 * notifyError and makes no native call.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

class NotLocalTask implements Runnable {

    final CloudControlService service;
    final ResultCallback callback;

    NotLocalTask(CloudControlService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        service.notifyError(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL, callback);
    }
}
