/*
 * Carries one failure, with a possibly null response and its exception, so that HttpClient can run
 * the handler's onFailure on the main thread.
 */
package com.galdarix.library.net.callback;

import com.galdarix.library.net.Response;

class FailureDelivery implements Runnable {
    final HttpClient client;
    final ResponseHandler callback;
    final Response response;
    final Exception exception;

    FailureDelivery(HttpClient client, ResponseHandler callback, Response response, Exception e) {
        this.client = client;
        this.callback = callback;
        this.response = response;
        this.exception = e;
    }

    @Override
    public void run() {
        // response is null when the failure came from a transport error or from the URL rewrite in
        // enqueue.
        callback.onFailure(response, exception);
    }
}
