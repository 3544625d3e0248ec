/*
 * Asynchronous HTTP facade: each public method builds a request and passes it to enqueue, which
 * may rewrite its URL and then starts the call on the underlying client. CallbackAdapter gets the
 * result on a network thread and calls deliverSuccess or deliverFailure. Those post
 * SuccessDelivery or FailureDelivery to a Handler on the main looper, so every ResponseHandler
 * method runs on the main thread. The client and the handler are created once in the constructor
 * and are shared by every call, so an instance is meant to be reused.
 */
package com.galdarix.library.net.callback;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.net.Callback;
import com.galdarix.library.net.FormBody;
import com.galdarix.library.net.Headers;
import com.galdarix.library.net.MediaType;
import com.galdarix.library.net.OkHttpClient;
import com.galdarix.library.net.Request;
import com.galdarix.library.net.RequestBody;
import com.galdarix.library.net.Response;
import com.galdarix.library.net.ServerAddress;

import java.io.IOException;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {

    /**
     * Content type of the bodies sent by postJson, putJson and deleteJson.
     */
    public final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Default type for postBytes; postBytesWithType lets the caller choose another.
     */
    public final static MediaType OCTET_STREAM_MEDIA_TYPE = MediaType.parse("application/octet-stream;charset=utf-8");

    private OkHttpClient client;
    /**
     * Bound to the main looper, so posted deliveries run on the main thread no matter which thread
     * made the request.
     */
    private Handler handler;

    /**
     * 创建一个默认的网络请求框架
     */
    public static HttpClient createDefault() {
        // Uses the same 120-second value for the single timeout the builder takes.
        return create(120, TimeUnit.SECONDS);
    }

    /**
     * 创建一个网络请求框架
     */
    public static HttpClient create(long timeout, TimeUnit unit) {
        return new HttpClient(timeout, unit);
    }

    /**
     * Builds TLS on the platform's default trust store and hostname rules. Any security setup
     * error aborts construction as a RuntimeException.
     */
    public HttpClient(long timeout, TimeUnit unit) {
        X509TrustManager trustManager = null;
        SslSocketFactoryWrapper sslSocketFactory = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager and casts it; a non-X509 manager in that slot would
            // throw ClassCastException.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, new TrustManager[]{trustManager},
                    new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            // If no socket factory comes back, the wrapper stays null and null is handed to the
            // builder.
            if (socketFactory != null) {
                sslSocketFactory = new SslSocketFactoryWrapper(socketFactory);
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        HostnameVerifier hostnameVerifier = new SystemHostnameVerifier(this);
        // The same trust manager goes in with the socket factory, so certificate checks match the
        // context built above.
        client = new OkHttpClient.Builder().
                sslSocketFactory(sslSocketFactory, trustManager).
                hostnameVerifier(hostnameVerifier).
                timeout(timeout, unit).
                build();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 异步Get请求
     *
     * @param url      接口地址
     * @param headers  请求头数据 可为空
     * @param callback 回调接口
     */

    public void get(String url, Map<String, String> headers, ResponseHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // A null or empty map leaves the builder's headers untouched; a non-empty one replaces
        // them as a whole.
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        // No method is set here, so the request uses the builder's default.
        Request request = builder.build();
        enqueue(callback, request);

    }

    /**
     * 异步Post Json请求
     *
     * @param url      接口地址
     * @param headers  请求头数据 可为空
     * @param json     请求Body数据
     * @param callback 回调接口
     */

    public void postJson(String url, Map<String, String> headers, String json, ResponseHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        // A null json skips post(), so neither a body nor the POST method is set on the builder.
        if (json != null) {
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
            builder.post(body);
        }
        Request request = builder.build();
        enqueue(callback, request);

    }

    /**
     * 异步Post Form表单请求
     *
     * @param url       接口地址
     * @param headers   请求头数据 可为空
     * @param formParam Form表单数据
     * @param callback  回调接口
     */

    public void postForm(String url, Map<String, String> headers, Map<String, String> formParam, ResponseHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        // A null map sends no body; an empty map still posts an empty form.
        if (formParam != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Fields are added in the map's iteration order, which a HashMap does not fix.
            for (Map.Entry<String, String> entry : formParam.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            RequestBody body = formBuilder.build();
            builder.post(body);
        }
        Request request = builder.build();
        enqueue(callback, request);

    }

    /**
     * 异步Post ByteArray数据请求
     *
     * @param url      接口地址
     * @param headers  请求头数据 可为空
     * @param data     请求Body ByteArray二进制数据
     * @param callback 回调接口
     */

    public void postBytes(String url, Map<String, String> headers, byte[] data, ResponseHandler callback) {
        postBytesWithType(url, headers, data, OCTET_STREAM_MEDIA_TYPE, callback);
    }

    /**
     * 异步Post ByteArray数据请求
     *
     * @param url       接口地址
     * @param headers   请求头数据 可为空
     * @param data      请求Body ByteArray二进制数据
     * @param mediaType 媒体类型
     * @param callback  回调接口
     */
    public void postBytesWithType(String url, Map<String, String> headers, byte[] data, MediaType mediaType, ResponseHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        // A null array skips post(), the same as postJson with null json.
        if (data != null) {
            RequestBody body = RequestBody.create(mediaType, data);
            builder.post(body);
        }
        Request request = builder.build();
        enqueue(callback, request);
    }

    /**
     * 异步Put Json请求
     *
     * @param url      接口地址
     * @param headers  请求头数据 可为空
     * @param json     请求Body数据
     * @param callback 回调接口
     */

    public void putJson(String url, Map<String, String> headers, String json, ResponseHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        // As in postJson, a null json leaves both the body and the PUT method unset.
        if (json != null) {
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
            builder.put(body);
        }
        Request request = builder.build();
        enqueue(callback, request);
    }

    /**
     * 异步Put Form表单请求
     *
     * @param url       接口地址
     * @param headers   请求头数据 可为空
     * @param formParam Form表单数据
     * @param callback  回调接口
     */
    public void putForm(String url, Map<String, String> headers, Map<String, String> formParam, ResponseHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        // A null map skips put(); an empty map puts an empty form.
        if (formParam != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : formParam.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            RequestBody body = formBuilder.build();
            builder.put(body);
        }
        Request request = builder.build();
        enqueue(callback, request);
    }

    /**
     * 异步Delete Json请求
     *
     * @param url      接口地址
     * @param headers  请求头数据 可为空
     * @param json     请求Body数据 可为空
     * @param callback 回调接口
     */
    public void deleteJson(String url, Map<String, String> headers, String json, ResponseHandler callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        // Unlike post and put, delete is always set, with a null body when json is null.
        builder.delete(json == null ? null : RequestBody.create(JSON_MEDIA_TYPE, json));
        Request request = builder.build();
        enqueue(callback, request);
    }

    /**
     * Central dispatch for every public request method: it rewrites the URL, then starts the call
     * asynchronously.
     */
    private void enqueue(ResponseHandler callback, Request request) {
        Callback callbackAdapter = new CallbackAdapter(this, callback);
        // Every address goes to the cloud setting (SERVER_URL); without it the call fails.
        try {
            String url = ServerAddress.onServer(request.url());
            // The request is rebuilt only when the address changed, copying its headers, method
            // and body onto the new URL.
            if (!url.equals(request.url())) {
                request = new Request.Builder().url(url).headers(request.headers())
                        .method(request.method(), request.body()).build();
            }
        } catch (IOException e) {
            // A rewrite error is still reported through the handler on the main thread, with a
            // null response, and no network call is made.
            deliverFailure(null, e, callback);
            return;
        }
        // Returns at once; CallbackAdapter is invoked later on a network thread.
        client.newCall(request).enqueue(callbackAdapter);
    }

    /**
     * A null handler drops the failure silently; otherwise the failure is run on the main thread.
     */
    void deliverFailure(final Response response, final Exception e, final ResponseHandler callback) {
        if (callback != null) {
            handler.post(new FailureDelivery(this, callback, response, e));
        }
    }

    /**
     * As with failures, a null handler means nothing is posted.
     */
    void deliverSuccess(final Response response, final Object result, final ResponseHandler callback) {
        if (callback != null) {
            handler.post(new SuccessDelivery(this, callback, response, result));
        }
    }
}
