/*
 * Sends account HTTP calls through the library HttpClient and turns the replies into
 * IAccountListener callbacks. Each public method builds a response handler, then sends with the
 * shared 60-second client, or with a fresh client when the model gives a positive timeout. The
 * three string handlers share one flow: transport errors become onHttpError with -10004 for a
 * socket-timeout cause and -10000 otherwise, an empty body becomes a -10000 failure, and a parsed
 * body counts as success only when its retCode is "00000". Only the POST handler stores a returned
 * accessToken header in TokenManager, and the picture call passes raw bytes through.
 */
package com.galdarix.uhome.account.request;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.net.HttpResponse;
import com.galdarix.library.net.callback.ByteArrayResponseHandler;
import com.galdarix.library.net.callback.HttpClient;
import com.galdarix.library.net.callback.StringResponseHandler;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.interfaces.IRequest;
import com.galdarix.uhome.account.manager.TokenManager;
import com.galdarix.uhome.account.util.ValueUtils;
import com.galdarix.uhome.account.model.ReqModel;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.account.model.RespModel;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest implements IRequest {
    /**
     * Built once per HttpRequest with a 60-second timeout and reused by every call whose model
     * timeout is zero or below.
     */
    private HttpClient client = HttpClient.create(60L, TimeUnit.SECONDS);


    @Override
    public void httpsPost(final ReqModel req, final IAccountListener listener) {
        StringResponseHandler callback = new StringResponseHandler() {
            @Override
            public void onFailure(HttpResponse httpResponse, Exception e) {
                Logger.debug("http onError:" + e.getMessage());
                RespCommonModel respCommonModel = new RespCommonModel();
                // Only a SocketTimeoutException wrapped as the cause counts as a timeout. A
                // timeout thrown directly, or any other error, falls to the -10000 branch carrying
                // the exception message.
                if (e != null && e.getCause() instanceof SocketTimeoutException) {
                    respCommonModel.setRetCode("-10004");
                    respCommonModel.setRetInfo("无网络连接或网络连接超时");
                    listener.onHttpError(respCommonModel);
                } else {
                    // -10000 is also used for the empty-body case in onSuccess, so a listener
                    // tells a transport error from an empty reply only by which callback fired,
                    // not by the code.
                    respCommonModel.setRetCode("-10000");
                    respCommonModel.setRetInfo(e == null ? "网络错误" : e.getMessage());
                    listener.onHttpError(respCommonModel);
                }
            }

            @Override
            public void onSuccess(HttpResponse httpResponse, String body) {
                // A null or empty body goes to onResponseFailed with -10000, which keeps
                // onHttpError for transport failures only.
                if (body == null || body.equals("")) {
                    RespCommonModel respCommonModel = new RespCommonModel();
                    respCommonModel.setRetCode("-10000");
                    respCommonModel.setRetInfo("网络错误");
                    listener.onResponseFailed(respCommonModel);
                } else {
                    Logger.debug("response:" + body);
                    RespModel respModel = JsonUtils.fromJson(body, RespModel.class);
                    // retCode is captured here, before the remap below, so every later comparison
                    // uses the server's original code; a reply carrying "B00002-22100" therefore
                    // takes the failure branch.
                    String retCode = respModel.getRetCode();

                    if ("B00002-22100".equals(retCode)) {
                        respModel.setRetCode("B00002-00002");
                    }

                    // A 403 whose retCode is "00000" reports failure here and processing then
                    // continues. Any other 403 is reported once by the failure branch below.
                    if (httpResponse!=null&&403 == httpResponse.getStatusCode() && "00000".equals(retCode)) {
                        RespCommonModel respCommonModel = new RespCommonModel();
                        try {
                            // If the body lacks retCode or retInfo, getString throws and the
                            // exception is swallowed, so the listener gets whatever was set before
                            // it; for example {"retCode":"00000"} yields retCode "00000" with no
                            // retInfo.
                            JSONObject object = new JSONObject(body);
                            respCommonModel.setRetCode(object.getString("retCode"));
                            respCommonModel.setRetInfo(object.getString("retInfo"));
                        } catch (JSONException e) {
                        }

                        listener.onResponseFailed(respCommonModel);
                    }

                    if (httpResponse != null) {
                        // The header value, null when absent, is copied onto respModel before the
                        // emptiness check below.
                        String token = httpResponse.getHeaders().get("accessToken");

                        respModel.setAccessToken(token);

                        // A token that ValueUtils.isEmpty rejects leaves the token already held by
                        // TokenManager unchanged.
                        if (!(ValueUtils.isEmpty(token))) {
                            Logger.debug("set token");
                            TokenManager.getInstance().setAccessToken(token);
                        }
                    }
                    // A 403 reply with retCode "00000" reaches this line after the failure
                    // callback above, so the listener then also gets onResponseSuccess with the
                    // raw body string.
                    if ("00000".equals(retCode)) {
                        listener.onResponseSuccess(body);
                    } else {
                        // The failure model is rebuilt from the raw body, so the listener sees the
                        // server's retInfo and retCode, with "B00002-22100" given as "B00002-00002".
                        RespCommonModel respCommonModel = new RespCommonModel();
                        try {
                            JSONObject object = new JSONObject(body);
                            // Fields are set in the order retCode then retInfo. A missing retCode
                            // throws before either is set, so the listener gets an empty
                            // RespCommonModel.
                            String code = object.getString("retCode");
                            respCommonModel.setRetCode("B00002-22100".equals(code) ? "B00002-00002" : code);
                            respCommonModel.setRetInfo(object.getString("retInfo"));
                        } catch (JSONException e) {
                        }

                        listener.onResponseFailed(respCommonModel);

                    }
                }
            }
        };

        // The model supplies URL, JSON body string and headers unchanged, and the body is logged
        // in full before sending.
        String url = req.getUrl();
        String bodys = req.getBodys();
        Map<String, String> headers = req.getHeaders();

        Logger.debug("bodys:" + bodys);

        // A positive timeout builds a new client for this call only; for example, timeout 15 sends
        // with a 15-second client and leaves the shared one untouched. Zero or a negative value
        // falls back to the 60-second client.
        if (req.getTimeout() > 0) {
            HttpClient newClient = HttpClient.create(req.getTimeout(), TimeUnit.SECONDS);
            newClient.postJson(url, headers, bodys, callback);
        } else {
            client.postJson(url, headers, bodys, callback);
        }
    }


    @Override
    public void httpsDelete(final ReqModel req, final IAccountListener listener) {
        StringResponseHandler callback = new StringResponseHandler() {
            @Override
            public void onFailure(HttpResponse httpResponse, Exception e) {
                Logger.debug("http onError:" + e.getMessage());

                RespCommonModel respCommonModel = new RespCommonModel();
                if (e != null && e.getCause() instanceof SocketTimeoutException) {
                    respCommonModel.setRetCode("-10004");
                    respCommonModel.setRetInfo("无网络连接或网络连接超时");
                    listener.onHttpError(respCommonModel);
                } else {
                    respCommonModel.setRetCode("-10000");
                    respCommonModel.setRetInfo(e == null ? "网络错误" : e.getMessage());
                    listener.onHttpError(respCommonModel);
                }

            }

            @Override
            public void onSuccess(HttpResponse httpResponse, String body) {
                if (body == null || body.equals("")) {
                    RespCommonModel respCommonModel = new RespCommonModel();
                    respCommonModel.setRetCode("-10000");
                    respCommonModel.setRetInfo("网络错误");
                    listener.onResponseFailed(respCommonModel);
                } else {
                    Logger.debug("response:" + body);
                    RespModel respModel = JsonUtils.fromJson(body, RespModel.class);
                    String retCode = respModel.getRetCode();
                    if ("B00002-22100".equals(retCode)) {
                        respModel.setRetCode("B00002-00002");
                    }

                    // The 403 check and the empty-body and retCode branches mirror httpsPost step
                    // for step, so a change to one handler's rules has to be repeated in the other
                    // two.
                    if (httpResponse != null && 403 == httpResponse.getStatusCode() && "00000".equals(retCode)) {
                        RespCommonModel respCommonModel = new RespCommonModel();
                        try {
                            JSONObject object = new JSONObject(body);
                            respCommonModel.setRetCode(object.getString("retCode"));
                            respCommonModel.setRetInfo(object.getString("retInfo"));
                        } catch (JSONException e) {
                        }
                        listener.onResponseFailed(respCommonModel);
                    }

                    if (httpResponse != null) {
                        // Unlike POST, the header is not forwarded to TokenManager, so a token
                        // returned by a DELETE reply does not replace the stored one.
                        respModel.setAccessToken(httpResponse.getHeaders().get("accessToken"));
                    }
                    if ("00000".equals(retCode)) {
                        listener.onResponseSuccess(body);
                    } else {
                        RespCommonModel respCommonModel = new RespCommonModel();
                        try {
                            JSONObject object = new JSONObject(body);
                            String code = object.getString("retCode");
                            respCommonModel.setRetCode("B00002-22100".equals(code) ? "B00002-00002" : code);
                            respCommonModel.setRetInfo(object.getString("retInfo"));
                        } catch (JSONException e) {
                        }

                        listener.onResponseFailed(respCommonModel);
                    }

                }
            }
        };

        String url = req.getUrl();
        String bodys = req.getBodys();
        Map<String, String> headers = req.getHeaders();
        if (req.getTimeout() > 0) {
            HttpClient newClient = HttpClient.create(req.getTimeout(), TimeUnit.SECONDS);
            // The model's JSON body is sent with the DELETE as well, under the same timeout choice
            // as POST.
            newClient.deleteJson(url, headers, bodys, callback);
        } else {
            client.deleteJson(url, headers, bodys, callback);
        }
    }

    @Override
    public void httpsGet(final ReqModel req, final IAccountListener listener) {
        // Duplicates the DELETE handler, including the double callback for a 403 with retCode
        // "00000" and the token kept only on respModel.
        StringResponseHandler callback = new StringResponseHandler() {
            @Override
            public void onFailure(HttpResponse httpResponse, Exception e) {
                Logger.debug("http onError:" + e.getMessage());

                RespCommonModel respCommonModel = new RespCommonModel();
                if (e != null && e.getCause() instanceof SocketTimeoutException) {
                    respCommonModel.setRetCode("-10004");
                    respCommonModel.setRetInfo("无网络连接或网络连接超时");
                    listener.onHttpError(respCommonModel);
                } else {
                    respCommonModel.setRetCode("-10000");
                    respCommonModel.setRetInfo(e == null ? "网络错误" : e.getMessage());
                    listener.onHttpError(respCommonModel);
                }

            }

            @Override
            public void onSuccess(HttpResponse httpResponse, String body) {
                if (body == null || body.equals("")) {
                    RespCommonModel respCommonModel = new RespCommonModel();
                    respCommonModel.setRetCode("-10000");
                    respCommonModel.setRetInfo("网络错误");
                    listener.onResponseFailed(respCommonModel);
                } else {
                    Logger.debug("response:" + body);
                    RespModel respModel = JsonUtils.fromJson(body, RespModel.class);
                    String retCode = respModel.getRetCode();
                    if ("B00002-22100".equals(retCode)) {
                        respModel.setRetCode("B00002-00002");
                    }

                    if (httpResponse != null && 403 == httpResponse.getStatusCode() && "00000".equals(retCode)) {
                        RespCommonModel respCommonModel = new RespCommonModel();
                        try {
                            JSONObject object = new JSONObject(body);
                            respCommonModel.setRetCode(object.getString("retCode"));
                            respCommonModel.setRetInfo(object.getString("retInfo"));
                        } catch (JSONException e) {
                        }
                        listener.onResponseFailed(respCommonModel);
                    }
                    if (httpResponse != null) {
                        respModel.setAccessToken(httpResponse.getHeaders().get("accessToken"));
                    }
                    if ("00000".equals(retCode)) {
                        listener.onResponseSuccess(body);
                    } else {
                        RespCommonModel respCommonModel = new RespCommonModel();
                        try {
                            JSONObject object = new JSONObject(body);
                            String code = object.getString("retCode");
                            respCommonModel.setRetCode("B00002-22100".equals(code) ? "B00002-00002" : code);
                            respCommonModel.setRetInfo(object.getString("retInfo"));
                        } catch (JSONException e) {
                        }

                        listener.onResponseFailed(respCommonModel);
                    }

                }
            }
        };

        // GET sends only the URL and headers, and any body set on the model is ignored, so query
        // parameters must already be in the URL.
        String url = req.getUrl();
        Map<String, String> headers = req.getHeaders();

        Logger.debug("url:" + url);
        // The timeout rule matches POST: positive seconds get a fresh client, otherwise the shared
        // 60-second one is used.
        if (req.getTimeout() > 0) {
            HttpClient newClient = HttpClient.create(req.getTimeout(), TimeUnit.SECONDS);
            newClient.get(url, headers, callback);
        } else {
            client.get(url, headers, callback);
        }
    }

    @Override
    public void sendRequestPic(final ReqModel req, final IAccountListener listener) {

        // The picture reply is delivered as raw bytes, with no empty-body check and no retCode
        // parsing. Whatever bytes the client hands to onSuccess, even a zero-length array, reach
        // onResponseSuccess.
        ByteArrayResponseHandler callback = new ByteArrayResponseHandler() {

            @Override
            public void onFailure(HttpResponse httpResponse, Exception e) {
                // Same error mapping as the string handlers, but without the debug log line.
                RespCommonModel respCommonModel = new RespCommonModel();
                if (e != null && e.getCause() instanceof SocketTimeoutException) {
                    respCommonModel.setRetCode("-10004");
                    respCommonModel.setRetInfo("无网络连接或网络连接超时");
                    listener.onHttpError(respCommonModel);
                } else {
                    respCommonModel.setRetCode("-10000");
                    respCommonModel.setRetInfo(e == null ? "网络错误" : e.getMessage());
                    listener.onHttpError(respCommonModel);
                }
            }

            @Override
            public void onSuccess(HttpResponse httpResponse, byte[] bytes) {
                Logger.debug("byte length:" + bytes.length);
                // Here onResponseSuccess receives a byte[] rather than the body String that the
                // other calls pass.
                listener.onResponseSuccess(bytes);
            }
        };

        String url = req.getUrl();
        String bodys = req.getBodys();
        Map<String, String> headers = req.getHeaders();
        if (req.getTimeout() > 0) {
            HttpClient newClient = HttpClient.create(req.getTimeout(), TimeUnit.SECONDS);
            // Sent as a JSON POST with the model's body even though the reply is read as bytes;
            // timeout selection matches the other methods.
            newClient.postJson(url, headers, bodys, callback);
        } else {
            client.postJson(url, headers, bodys, callback);
        }
    }
}
