package com.galdarix.library.net.callback;

import com.galdarix.library.net.Response;

import java.io.IOException;

/**
 * 网络请求响应回调
 * @param <T> 响应解析结果类型
 */
public abstract class ResponseHandler<T> {
    public abstract T parse(Response response) throws IOException;

    public abstract void onFailure(Response response, Exception e);

    public abstract void onSuccess(Response response, T result);
}
