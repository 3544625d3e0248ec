package com.galdarix.library.net.callback;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.net.Response;

class SuccessDelivery implements Runnable {
    final HttpClient client;
    final ResponseHandler callback;
    final Response response;
    final Object result;

    SuccessDelivery(HttpClient client, ResponseHandler callback, Response response, Object result) {
        this.client = client;
        this.callback = callback;
        this.response = response;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            callback.onSuccess(response, result);
        } catch (RuntimeException e) {
            // An answer the handler cannot read is a failed request, not a crash of the main thread.
            Logger.error("handler failed on the answer of %s: %s", response, e);
            callback.onFailure(response, e);
        }
    }

}
