/*
 * Posted by stopAsync, it calls tryStop on the handler thread and reports the result through
 * notifyError. Without a callback the stop still happens, and only the report is replaced by a log
 * line.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

class StopTask implements Runnable {
    final CloudControlService service;
    final ResultCallback callback;

    StopTask(CloudControlService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        ErrorConst ret = service.tryStop();
        if (callback == null) {
            Logger.info("userStop callback is null,so give up this callback.");
        } else {
            service.notifyError(ret, callback);
        }
    }
}
