package com.galdarix.library.net.callback;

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
        callback.onSuccess(response, result);
    }

}
