/*
 * Implements IBizRestClient on one RestTemplate. Each endpoint method puts its ids into a map
 * keyed by placeholder name and passes path, HTTP method, body and result type to exchange.
 * Exchange adds an Accept header and prefixes rootUrl, and RestTemplate then expands the
 * placeholders and runs the interceptor and the Gson converter. rootUrl and the error handler are
 * shared by every call, so changing them affects all later requests. Failures either propagate or,
 * once a handler is set, go to it and give a null result.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.GetUserDeviceListResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostOpRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostOpResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveSetRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveSetResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostUserOperationHistoryRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostUserOperationHistoryResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.SetRoomRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.SetRoomResultBean;
import com.galdarix.starbox.lib.uhomelib.net.internal.GsonHttpMessageUnicodeConverter;
import com.galdarix.starbox.lib.uhomelib.net.internal.HttpsAllTrustRequestFactory;
import com.galdarix.starbox.lib.uhomelib.net.internal.RestClientRequestInterceptor_;
import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public final class IBizRestClient_
    implements IBizRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;
    private RestErrorHandler restErrorHandler;

    public IBizRestClient_(Context context) {
        rootUrl = ServerSetting.get(context).concat("/starac");
        restTemplate = new RestTemplate();
        // Clearing first leaves the Gson converter as the only one, so every request and response
        // body goes through Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageUnicodeConverter());
        // A fresh list holds just the header interceptor, which adds the app, token and sign
        // headers to each request this template sends.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(RestClientRequestInterceptor_.getInstance_(context));
        // Connections come from HttpsAllTrustRequestFactory, which sets 15-second connect and read
        // timeouts.
        restTemplate.setRequestFactory(new HttpsAllTrustRequestFactory());
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        // Replaces the whole root, so a new value must include /starac itself; later requests
        // concatenate their paths onto it.
        this.rootUrl = rootUrl;
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        // With a handler set, exchange reports Spring client failures to it and returns null
        // instead of throwing; passing null restores the throwing behavior.
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public ResponseEntity<SetRoomResultBean> setRoom(SetRoomRequestBean request, String userId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        return exchange("/users/{userId}/rooms", HttpMethod.POST, request, SetRoomResultBean.class, urlVariables);
    }

    @Override
    public ResponseEntity<GetUserDeviceListResultBean> getUserDevices(String userId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        return exchange("/users/{userId}/devices", HttpMethod.GET, null, GetUserDeviceListResultBean.class, urlVariables);
    }

    @Override
    public ResponseEntity<PostUserOperationHistoryResultBean> getUserOperationHistory(PostUserOperationHistoryRequestBean request, String userId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        return exchange("/users/{userId}/history", HttpMethod.POST, request, PostUserOperationHistoryResultBean.class, urlVariables);
    }

    @Override
    public ResponseEntity<PostSmartCurveResultBean> querySmartCurve(String deviceId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("deviceId", deviceId);
        return exchange("/devices/{deviceId}/smartCurve", HttpMethod.GET, null, PostSmartCurveResultBean.class, urlVariables);
    }

    @Override
    public ResponseEntity<PostSmartCurveSetResultBean> setSmartCurve(PostSmartCurveSetRequestBean request, String deviceId, String userId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("deviceId", deviceId);
        urlVariables.put("userId", userId);
        // Both placeholders go in one map; RestTemplate fills them by name, so the insertion order
        // does not matter.
        return exchange("/users/{userId}/devices/{deviceId}/smartCurve", HttpMethod.POST, request, PostSmartCurveSetResultBean.class, urlVariables);
    }

    @Override
    public ResponseEntity<PostAttrsResultBean> attrs(String deviceId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("deviceId", deviceId);
        return exchange("/devices/{deviceId}/attrs", HttpMethod.GET, null, PostAttrsResultBean.class, urlVariables);
    }

    @Override
    public ResponseEntity<PostOpResultBean> op(PostOpRequestBean request, String deviceId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("deviceId", deviceId);
        return exchange("/devices/{deviceId}/op", HttpMethod.POST, request, PostOpResultBean.class, urlVariables);
    }

    /**
     * Shared by all endpoint methods: body is null for the GETs, and the result is null when a
     * NestedRuntimeException was handed to restErrorHandler.
     */
    private <T> ResponseEntity<T> exchange(String path, HttpMethod method, Object body, Class<T> type, HashMap<String, Object> urlVariables) {
        ResponseEntity<T> _result = null;
        try {
            HttpHeaders _headers = new HttpHeaders();
            // Only Accept is set here; the other headers, including Content-Type, are added by
            // RestClientRequestInterceptor during execution.
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(body, _headers);
            // Plain concatenation: every path starts with '/', which fits a root without a
            // trailing slash, as ServerSetting returns it.
            _result = restTemplate.exchange(rootUrl.concat(path), method, _requestEntity, type, urlVariables);
        } catch (NestedRuntimeException e) {
            // Only NestedRuntimeException is caught; other runtime exceptions reach the caller
            // whether or not a handler is set.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }
}
