/*
 * Posted by startAsync, it calls tryStart on the handler thread and reports the result through
 * notifyError. Without a callback the start still happens, and only the report is replaced by a
 * log line.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

class StartTask implements Runnable {
    final CloudControlService service;
    final ResultCallback callback;

    StartTask(CloudControlService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        ErrorConst ret = service.tryStart();
        if (callback == null) {
            Logger.info("userStart callback is null,so give up this callback.");
        } else {
            service.notifyError(ret, callback);
        }
    }
}
