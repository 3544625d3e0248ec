/*
 * Answers a bind-info request with a fixed not-supported result.
 * CloudControlService.connectGateway queues it on the main-thread queue, so the callback fires
 * there rather than on the caller's stack.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.result.CallbackResult;

class BindInfoTask implements Runnable {

    final CloudControlService service;
    final BindInfoCallback callback;

    BindInfoTask(CloudControlService service, BindInfoCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void run() {
        CallbackResult res = new CallbackResult();
        // The error is set unconditionally, so every run reports ERR_USDK_NOT_SUPPORT, and info
        // keeps whatever a new CallbackResult holds.
        res.error = ErrorConst.ERR_USDK_NOT_SUPPORT;
        if (callback != null) {
            callback.onBindInfo(res.error, res.info);
        } else {
            Logger.warn("getDeviceBindInfo callback is null,so give up callback");
        }
    }
}
