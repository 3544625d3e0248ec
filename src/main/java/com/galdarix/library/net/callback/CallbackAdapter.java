/*
 * Receives the network-thread outcome of one enqueued call, turns it into a success or a failure,
 * and hands it to HttpClient, which posts it to the main thread.
 */
package com.galdarix.library.net.callback;

import com.galdarix.library.net.Call;
import com.galdarix.library.net.Callback;
import com.galdarix.library.net.Response;

import java.io.IOException;

/**
 * 请求的响应处理，线程切换，回调方法执行
 */
class CallbackAdapter implements Callback {

    final HttpClient client;
    final ResponseHandler callback;

    CallbackAdapter(HttpClient client, ResponseHandler callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors carry no response, so handlers see null here.
        client.deliverFailure(null, e, callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Cancellation is checked first, so a canceled call is reported as failed even when it
            // carried a successful response.
            if (call.isCanceled()) {
                client.deliverFailure(response, new Exception("request canceled"), callback);
                return;
            }
            if (!response.isSuccessful()) {
                int code = response.code();
                client.deliverFailure(response, new Exception("request failed,error code is " + code), callback);
                return;
            }

            // With no handler, nothing is parsed or delivered, but the finally block still closes
            // the body.
            if (callback == null) return;

            // Parsing runs here on the network thread; an exception it throws is caught below and
            // delivered as a failure that carries the response.
            Object result = callback.parse(response);
            client.deliverSuccess(response, result, callback);
        } catch (Exception e) {
            client.deliverFailure(response, e, callback);
        } finally {
            // Delivery only posts to the main thread, so the body is closed before the handler
            // methods can rely on reading it; all body reading belongs in parse.
            if(response.body() != null) {
                response.body().close();
            }
        }
    }
}
