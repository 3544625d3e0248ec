/*
 * Builds a ReqModel from either request type, adds the JSON, token, appId and timestamp headers,
 * and hands it to uRequestFactory through send. send wraps the caller's listener so that each
 * attempt reports once, and a transport error starts another attempt while retries remain. The
 * AccountRequest overload turns the three listener outcomes into the code pair of IHttpResultCode.
 * The CustomRequest overload passes its listener straight through, with no retries.
 */
package com.galdarix.uhome.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.MetaDataUtils;
import com.galdarix.library.json.Json;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.manager.TokenManager;
import com.galdarix.uhome.account.model.ReqModel;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.base.service.SessionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's cloud account calls: requests signed with the user's access token, sent through
 * uRequestFactory (the HTTP client takes every address to the SERVER_URL setting).
 */
public class uAccount {

    /**
     * These codes are compared with a RespCommonModel's retCode; CODE_TIMEOUT selects -10004
     * instead of -10000 when a transport error arrives.
     */
    public static final String SUCCESS_CODE = "00000";
    public static final String CODE_NETWORK = "-10000";
    public static final String CODE_TIMEOUT = "-10004";
    public static final int RESULT_OK = 0;
    public static final int RESULT_REFUSED = 1;

    private uAccount() {
    }

    /**
     * The holder class is loaded on the first getSingleInstance call, which gives lazy,
     * thread-safe creation without locking.
     */
    private static final class SingletonHolder {
        private static final uAccount INSTANCE = new uAccount();
    }

    public static uAccount getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The user's access token: the one the cloud last handed out in a header, else the token the
     * app signed in to the gateway with.
     */
    public String getAccessToken() {
        String token = TokenManager.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            token = SessionInfo.getInstance().getToken();
        }
        return token;
    }

    /**
     * Sends the request and tells the outcome once (see {@link IHttpResultCode}); a network error
     * is tried again up to maxRetry more times.
     */
    public void sendCustomRequest(Context context, final AccountRequest request, final IHttpResultCode callback) {
        // A missing request or URL is reported as a network error at once, and nothing is sent.
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            if (callback != null) {
                callback.onResult(CODE_NETWORK, -10000);
            }
            return;
        }
        final ReqModel req = new ReqModel();
        req.setUrl(request.getUrl());
        req.setRequestType(request.getMethod().getType());
        req.setHeaders(headers(context, request.getToken(), request.isJsonBody()));
        // A null body is sent as an empty JSON object. The headers are built once above, so every
        // retry reuses the same timestamp.
        req.setBodys(request.getBody() == null ? "{}" : Json.toJson(request.getBody()));
        req.setTimeout(request.getTimeout());
        send(req, request.getMaxRetry(), new IAccountListener() {
            @Override
            public void onResponseSuccess(Object data) {
                if (callback != null) {
                    callback.onResult(SUCCESS_CODE, RESULT_OK);
                }
            }

            @Override
            public void onResponseFailed(RespCommonModel model) {
                if (callback != null) {
                    // A refusal that comes without a model gives a null account code with result
                    // 1.
                    callback.onResult(model == null ? null : model.getRetCode(), RESULT_REFUSED);
                }
            }

            @Override
            public void onHttpError(RespCommonModel model) {
                if (callback != null) {
                    // Only a retCode equal to -10004 maps to the timeout result; a null model
                    // counts as -10000.
                    String code = model == null ? CODE_NETWORK : model.getRetCode();
                    callback.onResult(code, CODE_TIMEOUT.equals(code) ? -10004 : -10000);
                }
            }
        });
    }

    /**
     * Sends the request; the listener hears once: the body of a "00000" answer, the cloud's
     * refusal, or the network error. GET carries the params in the query, the others as a JSON
     * body.
     */
    public void sendCustomRequest(Context context, CustomRequest request, IAccountListener listener) {
        ReqModel req = new ReqModel();
        // Null params count as empty. GET puts them in the query and sends no body, while other
        // methods send them as JSON. The token is sent only when authRequired is set, and neither
        // a retry count nor a timeout is set.
        Map<String, Object> params = request.getParams() == null
                ? new HashMap<String, Object>() : request.getParams();
        String url = request.getUrl();
        if (request.getMethod() == HttpMethod.GET) {
            url = withQuery(url, params);
        } else {
            req.setBodys(Json.toJson(params));
        }
        req.setUrl(url);
        req.setRequestType(request.getMethod().getType());
        req.setHeaders(headers(context, request.isAuthRequired() ? request.getAccessToken() : null, true));
        send(req, 0, listener);
    }

    private void send(final ReqModel req, final int retriesLeft, final IAccountListener listener) {
        // A fresh flag guards each attempt: its first callback wins and later ones are dropped, so
        // a transport that reports twice cannot reach the listener twice or start two retries.
        final AtomicBoolean answered = new AtomicBoolean(false);
        Logger.debug("uAccount %s %s", req.getRequestType(), req.getUrl());
        uRequestFactory.getSingleInstance().sendRequest(req, new IAccountListener() {
            @Override
            public void onResponseSuccess(Object data) {
                if (answered.compareAndSet(false, true) && listener != null) {
                    listener.onResponseSuccess(data);
                }
            }

            @Override
            public void onResponseFailed(RespCommonModel model) {
                if (answered.compareAndSet(false, true) && listener != null) {
                    listener.onResponseFailed(model);
                }
            }

            @Override
            public void onHttpError(RespCommonModel model) {
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                // Each retry recurses with the same ReqModel and one fewer retry; with maxRetry 2,
                // the listener hears an HTTP error only after the third failure.
                if (retriesLeft > 0) {
                    Logger.info("uAccount retry %s (%d left): %s", req.getUrl(), retriesLeft, model);
                    send(req, retriesLeft - 1, listener);
                } else if (listener != null) {
                    listener.onHttpError(model);
                }
            }
        });
    }

    private static Map<String, String> headers(Context context, String token, boolean json) {
        Map<String, String> headers = new HashMap<String, String>();
        // Content-Type is added only for JSON bodies. The token and appId are left out when empty,
        // and appId is skipped when there is no context.
        if (json) {
            headers.put("Content-Type", "application/json;charset=UTF-8");
        }
        if (!TextUtils.isEmpty(token)) {
            headers.put("accessToken", token);
        }
        String appId = context == null ? null : MetaDataUtils.getMetaData(context, "APP_ID");
        if (!TextUtils.isEmpty(appId)) {
            headers.put("appId", appId);
        }
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return headers;
    }

    /**
     * Empty params leave the URL as it is. Otherwise the pairs follow a ?, or an & when the URL
     * already has a query. Keys and String.valueOf of each value are URL-encoded, so a null value
     * becomes the text null. Example: /a?x=1 with {b: "c d"} gives /a?x=1&b=c+d. Pair order
     * follows the map's iteration.
     */
    private static String withQuery(String url, Map<String, Object> params) {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // Every Java platform supports UTF-8, so the wrapped exception only satisfies the
            // checked signature.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
