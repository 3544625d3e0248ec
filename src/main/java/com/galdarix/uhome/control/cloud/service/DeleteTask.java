/*
 * Posted by CloudControlService.deleteAsync, it runs tryDelete on the handler thread and hands the
 * ErrorConst to notifyError. A null callback only adds a log line; the delete attempt still takes
 * place.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;

class DeleteTask implements Runnable {

    final CloudControlService service;
    final ResultCallback callback;

    DeleteTask(CloudControlService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        ErrorConst ret = service.tryDelete();
        if (callback == null) {
            Logger.info("userDelete callback is null,so give up this callback.");
        } else {
            service.notifyError(ret, callback);
        }
    }
}
