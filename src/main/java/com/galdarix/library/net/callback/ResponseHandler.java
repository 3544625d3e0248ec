package com.galdarix.library.net.callback;

import com.galdarix.library.net.HttpResponse;
import com.galdarix.library.net.Response;
import com.galdarix.library.net.StatusLine;

import java.io.IOException;

/**
 * 网络请求响应回调
 * The answer comes to onSuccess / onFailure with the response (null when none arrived), on the
 * main thread. A handler overrides the form it needs: with the HttpResponse (status and headers)
 * or with its StatusLine only.
 * @param <T> 响应解析结果类型
 */
public abstract class ResponseHandler<T> {
    public abstract T parse(Response response) throws IOException;

    public void onFailure(HttpResponse response, Exception e) {
        onFailure((StatusLine) response, e);
    }

    public void onSuccess(HttpResponse response, T result) {
        onSuccess((StatusLine) response, result);
    }

    public void onFailure(StatusLine statusLine, Exception e) {
    }

    public void onSuccess(StatusLine statusLine, T result) {
    }
}
