/*
 * Calls a remote REST service over one Spring RestTemplate for weather data, app versions,
 * feedback, messages, user token, login and registration, verification codes, and device bind,
 * unbind and update. Each request method copies a fixed list of names from the shared
 * availableHeaders map into fresh HttpHeaders, fills a URI-variable map from its arguments,
 * appends a path template to rootUrl and runs RestTemplate.exchange, returning the typed
 * ResponseEntity. Two header groups are in use: /commonapp calls send appKey and Content-Encoding,
 * while /openapi/v2 calls send sequenceId, sign, timestamp, language and timezone, so callers must
 * fill those entries through setHeader before calling. Failures in the NestedRuntimeException
 * family go to the handler installed by setRestErrorHandler, and the method then returns null;
 * with no handler they are rethrown. The root URL, header map and handler are all read at call
 * time, so each setter takes effect on the next request.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.ApplyResetRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.BindDeviceOpenRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.BindDeviceRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.BindDeviceResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetAirQualityIndexResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetAppVersionResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetFeedbackResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetInstantWeatherResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetMessageResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetMeteorologicalDataResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetMeteorologicalIndexResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetUserDeviceListResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetVerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetVerifyCodeResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginByUacRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginByUacResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostFeedbackRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostFeedbackResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.RegisterRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.RegisterResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.ResetCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.TokenRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.TokenResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UnbindRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UnbindResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UpdateDeviceRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UpdateDeviceResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeResultBean;
import com.galdarix.starbox.lib.uhomelib.net.internal.GsonHttpMessageUnicodeConverter;
import com.galdarix.starbox.lib.uhomelib.net.internal.RestClientRequestInterceptor_;
import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public final class ICommonRestClientV3_
    implements ICommonRestClientV3
{

    /**
     * Stored by setAuthentication, setBearerAuth and setHttpBasicAuth; whichever of those runs
     * last replaces any earlier value.
     */
    private HttpAuthentication authentication;
    /**
     * When null, request failures are rethrown to the caller. When set, failures are passed to it
     * and the request method returns null instead of a response.
     */
    private RestErrorHandler httpError;
    /**
     * Name-to-value store filled by setCookie and read back by getCookie; putting the same name
     * twice keeps only the later value.
     */
    private HashMap<String,String> availableCookies;
    /**
     * Shared source for every outgoing header value. Each request method looks up its fixed list
     * of names here at call time, so a value set through setHeader applies to all later requests
     * until it is overwritten. A name that was never set looks up as null.
     */
    private HashMap<String,String> availableHeaders;
    /**
     * Base address that String.concat prefixes to each endpoint path. It comes from ServerSetting
     * at construction and can be replaced through setRootUrl.
     */
    private String rootUrl;
    /**
     * A single template, configured once in the constructor, that every request method reuses.
     */
    private RestTemplate restTemplate;

    /**
     * Builds the client for the given Android Context, which is used both to resolve the initial
     * root URL and to obtain the request interceptor.
     */
    public ICommonRestClientV3_(Context context)
    {
        // Both maps start empty, so until setHeader is called every header lookup in the request
        // methods yields null.
        availableCookies = new HashMap();
        availableHeaders = new HashMap();
        rootUrl = ServerSetting.get(context);
        restTemplate = new RestTemplate();
        // Clearing the default converters leaves the Gson-based converter as the only one, so
        // request bodies are written and response bodies read only through it. A body or response
        // type it can't handle makes Spring raise a RestClientException, which the catch blocks in
        // the request methods cover.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageUnicodeConverter());
        // A fresh list replaces whatever interceptor list the template held, so the single
        // interceptor added next runs on every request made through this template.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(RestClientRequestInterceptor_.getInstance_(context));
    }

    /**
     * Returns the value last stored by setCookie under this name, or null when none was stored.
     */
    public String getCookie(String name)
    {
        return availableCookies.get(name);
    }

    /**
     * Returns the value from the shared header map, or null when setHeader was never called for
     * this name.
     */
    public String getHeader(String name)
    {
        return availableHeaders.get(name);
    }

    /**
     * Returns the base address currently in use, which reflects any later setRootUrl call.
     */
    public String getRootUrl()
    {
        return rootUrl;
    }

    /**
     * GET for air quality data. areaId and sequenceId fill the query template, and the response
     * body is decoded into GetAirQualityIndexResultBean. Returns null only when a failure was
     * handed to the error handler.
     */
    public ResponseEntity<GetAirQualityIndexResultBean> getAirQualityIndex(String areaId, String sequenceId)
    {
        HashMap hashmap;
        // Stays null unless exchange completes, and that null is what the caller sees after a
        // handled failure.
        ResponseEntity n1 = null;
        try
        {
            // A new HttpHeaders per call keeps one request's values from leaking into another;
            // only the map entries they are copied from are shared.
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            // Seven values are copied from availableHeaders here. This /commonapp group includes
            // appKey and Content-Encoding but not sign or timestamp.
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            // No body: the entity carries only the headers, as fits a GET.
            HttpEntity requestEntity = new HttpEntity(headers);
            // Keys must match the {name} placeholders in the template, because RestTemplate
            // expands each placeholder from this map by name.
            hashmap = new HashMap();
            hashmap.put("areaId", areaId);
            hashmap.put("sequenceId", sequenceId);
            // Example: with areaId A1 and sequenceId S1 the expanded address is rootUrl followed
            // by /commonapp/weather/airQualityIndex?sequenceId=S1&areaId=A1. A null rootUrl throws
            // a NullPointerException here, which the catch below does not cover.
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/airQualityIndex?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, requestEntity,
                    GetAirQualityIndexResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			// Non-2xx statuses, I/O errors and conversion errors from RestTemplate arrive here as
			// subclasses of NestedRuntimeException. With a handler, the exception is reported and
			// swallowed, and execution falls through to the return with n1 still null; without
			// one, it propagates unchanged.
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * GET for the latest version of the given app. The appId argument goes into the path and can
     * differ from the appId header, which still comes from availableHeaders.
     */
    public ResponseEntity<GetAppVersionResultBean> getAppVersion(String appId, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            // Example: appId X and sequenceId S1 expand to
            // /commonapp/appVersion/X/latest?sequenceId=S1.
            hashmap.put("appId", appId);
            hashmap.put("sequenceId", sequenceId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/appVersion/{appId}/latest?sequenceId={sequenceId}"), HttpMethod.GET, requestEntity,
                    GetAppVersionResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			// Same handling as every other request method: report the failure and return null when
			// a handler is set, otherwise rethrow.
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * GET for current weather by city code. It has the same shape as getAirQualityIndex, except
     * that the placeholder is cityCode and the result is GetInstantWeatherResultBean.
     */
    public ResponseEntity<GetInstantWeatherResultBean> getInstantWeather(String cityCode, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            // Example: cityCode C7 and sequenceId S2 give
            // /commonapp/weather/instant?sequenceId=S2&cityCode=C7.
            hashmap.put("cityCode", cityCode);
            hashmap.put("sequenceId", sequenceId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/instant?sequenceId={sequenceId}&cityCode={cityCode}"), HttpMethod.GET, requestEntity,
                    GetInstantWeatherResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST that sends the request bean as the body to the user's device collection. Unlike most
     * /commonapp calls it takes no sequenceId and puts none in the URL.
     */
    public ResponseEntity<BindDeviceResultBean> bindDevice(BindDeviceRequestBean request, String userId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            // Body plus headers: the Gson converter serializes the bean when exchange writes the
            // request.
            HttpEntity requestEntity = new HttpEntity(request, headers);
            hashmap = new HashMap();
            // Only userId is needed, since the template has a single placeholder.
            hashmap.put("userId", userId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices"), HttpMethod.POST, requestEntity,
                    BindDeviceResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST that submits a verification bean for the code identified by uvc. It uses the /commonapp
     * header group; uvc and sequenceId are URL variables, and the bean is the body.
     */
    @Override
    public ResponseEntity<VerifyCodeResultBean> verifyCode(VerifyCodeRequestBean request, String uvc, String sequenceId) {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            hashmap = new HashMap();
            hashmap.put("uvc", uvc);
            hashmap.put("sequenceId", sequenceId);
            // Example: uvc U9 and sequenceId S3 give /commonapp/uvcs/U9/verify?sequenceId=S3.
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/uvcs/{uvc}/verify?sequenceId={sequenceId}"), HttpMethod.POST, requestEntity,
                    VerifyCodeResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/token with the bean as the body. This method and the other
     * /openapi/v2 methods take no sequenceId argument; the sequenceId header, like sign and
     * timestamp, must already be in availableHeaders, otherwise its lookup returns null.
     */
    @Override
    public ResponseEntity<TokenResultBean> getToken(TokenRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            // Ten values make up the /openapi/v2 header group. Compared with /commonapp, it drops
            // appKey and Content-Encoding and adds sequenceId, sign, timestamp, language and
            // timezone.
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            // Read from the shared map, so one stored sequenceId is reused by every /openapi/v2
            // call until setHeader replaces it.
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            // sign and timestamp are sent exactly as stored. Nothing in this class computes or
            // refreshes them, so keeping them current through setHeader is the caller's job.
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            // An empty varargs array means no URI variables, because this path has no placeholders
            // to expand.
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/token"), HttpMethod.POST, requestEntity,
                    TokenResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/login with the bean as the body. Headers and error handling match
     * getToken, and the result decodes into LoginResultBean.
     */
    @Override
    public ResponseEntity<LoginResultBean> login(LoginRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/login"), HttpMethod.POST, requestEntity,
                    LoginResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/registerAndlogin, sent with exactly that spelling and case. The
     * result decodes into RegisterResultBean.
     */
    @Override
    public ResponseEntity<RegisterResultBean> register(RegisterRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/registerAndlogin"), HttpMethod.POST, requestEntity,
                    RegisterResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/applyLoginMsg that sends a GetVerifyCodeRequestBean. Its result
     * type is shared with applyResetPass, applyRegMsgCode and getVerifyCode.
     */
    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyLoginCode(GetVerifyCodeRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyLoginMsg"), HttpMethod.POST,
                    requestEntity, GetVerifyCodeResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/applyReset carrying an ApplyResetRequestBean. It decodes into the
     * same GetVerifyCodeResultBean used by the other code-request calls.
     */
    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyResetPass(ApplyResetRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyReset"), HttpMethod.POST,
                    requestEntity, GetVerifyCodeResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/reset that sends a ResetCodeRequestBean. The response decodes into
     * the plain base result type, not a call-specific one.
     */
    @Override
    public ResponseEntity<HaierBaseResultBean> resetPass(ResetCodeRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/reset"), HttpMethod.POST,
                    requestEntity, HaierBaseResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/applyActivationCode. It takes the same request bean type as
     * applyLoginCode, so only the endpoint tells the two apart.
     */
    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyRegMsgCode(GetVerifyCodeRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyActivationCode"), HttpMethod.POST,
                    requestEntity, GetVerifyCodeResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/user/userloginByMsg with a LoginByUacRequestBean. Like the other
     * /openapi/v2 calls, all of its headers come from availableHeaders.
     */
    @Override
    public ResponseEntity<LoginByUacResultBean> loginByUac(LoginByUacRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/userloginByMsg"), HttpMethod.POST,
                    requestEntity, LoginByUacResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/device/bind. It returns the same BindDeviceResultBean type as bindDevice
     * but uses the /openapi/v2 header group and has no URL variables, unlike the {userId} path in
     * bindDevice.
     */
    @Override
    public ResponseEntity<BindDeviceResultBean> bindDeviceOpen(BindDeviceOpenRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/device/bind"), HttpMethod.POST,
                    requestEntity, BindDeviceResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /openapi/v2/device/unbind with an UnbindRequestBean as the body. unbindDevice, by
     * contrast, issues a DELETE with every identifier in the URL and no body.
     */
    @Override
    public ResponseEntity<UnbindResultBean> unbindDeviceOpen(UnbindRequestBean request) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("sequenceId", availableHeaders.get("sequenceId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("sign", availableHeaders.get("sign"));
            headers.set("timestamp", availableHeaders.get("timestamp"));
            headers.set("language", availableHeaders.get("language"));
            headers.set("timezone", availableHeaders.get("timezone"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/device/unbind"), HttpMethod.POST,
                    requestEntity, UnbindResultBean.class, new Object[0]);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST to /commonapp/uvcs that sends a GetVerifyCodeRequestBean with sequenceId in the query.
     * It shares request and result types with applyLoginCode but uses the /commonapp header group
     * and takes sequenceId as an argument.
     */
    public ResponseEntity<GetVerifyCodeResultBean> getVerifyCode(GetVerifyCodeRequestBean request, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            hashmap = new HashMap();
            hashmap.put("sequenceId", sequenceId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/uvcs?sequenceId={sequenceId}"), HttpMethod.POST, requestEntity,
                    GetVerifyCodeResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * POST of a feedback bean to the given app's feedback collection. The appId in the path is the
     * argument, not the stored header value.
     */
    public ResponseEntity<PostFeedbackResultBean> postFeedback(String appId, PostFeedbackRequestBean request, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(request, headers);
            hashmap = new HashMap();
            // Example: appId X and sequenceId S4 give /commonapp/apps/X/feedbacks?sequenceId=S4.
            hashmap.put("appId", appId);
            hashmap.put("sequenceId", sequenceId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/apps/{appId}/feedbacks?sequenceId={sequenceId}"), HttpMethod.POST, requestEntity,
                    PostFeedbackResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * GET for one page of a user's feedback for an app, with pageIndex and pageSize sent as query
     * values.
     */
    public ResponseEntity<GetFeedbackResultBean> getFeedbacks(String appId, String userId, int pageIndex, int pageSize, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            // Header-only entity, because the feedback query sends no body.
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            // The int arguments are autoboxed into the raw map and turned into text during
            // expansion; for example, pageIndex 2 and pageSize 20 become pageIndex=2&pageSize=20.
            // No range check is made, so zero or negative values are sent as given.
            hashmap.put("pageIndex", pageIndex);
            hashmap.put("appId", appId);
            hashmap.put("pageSize", pageSize);
            hashmap.put("userId", userId);
            hashmap.put("sequenceId", sequenceId);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/apps/{appId}/feedbacks/{userId}/info?sequenceId={sequenceId}&pageIndex={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity,
                    GetFeedbackResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * GET for meteorological data by area. It has the same shape as getAirQualityIndex, with a
     * different path and the GetMeteorologicalDataResultBean result.
     */
    public ResponseEntity<GetMeteorologicalDataResultBean> getMeteorologicalData(String areaId, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            hashmap.put("areaId", areaId);
            hashmap.put("sequenceId", sequenceId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/meteorologicalData?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, requestEntity,
                    GetMeteorologicalDataResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * GET for meteorological index values by area. The flow is identical to getMeteorologicalData
     * apart from the path and the GetMeteorologicalIndexResultBean result.
     */
    public ResponseEntity<GetMeteorologicalIndexResultBean> getMeteorologicalIndex(String areaId, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            hashmap.put("areaId", areaId);
            hashmap.put("sequenceId", sequenceId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/meteorologicalIndex?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, requestEntity,
                    GetMeteorologicalIndexResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * DELETE of one device from the user's device collection, sent with a header-only entity.
     */
    public ResponseEntity<UnbindResultBean> unbindDevice(String userId, String deviceId, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            // userId fills two placeholders, the path segment and the userIds query value, because
            // expansion by name substitutes the same entry wherever that name appears. Example:
            // userId U1, deviceId D2 and sequenceId S5 give
            // /commonapp/users/U1/devices/D2?sequenceId=S5&userIds=U1.
            hashmap.put("userId", userId);
            hashmap.put("deviceId", deviceId);
            hashmap.put("sequenceId", sequenceId);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices/{deviceId}?sequenceId={sequenceId}&userIds={userId}"), HttpMethod.DELETE, requestEntity,
                    UnbindResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * GET for a user's messages, filtered by appId, type and messageIds and paged by max and
     * offset.
     */
    public ResponseEntity<GetMessageResultBean> getMessages(String appId, String type, int max, int offset, String messageIds, String userId, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            // max and offset are ints autoboxed into the map, and userId again fills both the path
            // segment and a query value. Example: U1, X, T, 10, 0, M and S6 expand to
            // /commonapp/users/U1/messages?appId=X&type=T&max=10&offset=0&messageIds=M&userId=U1&sequenceId=S6.
            hashmap.put("offset", offset);
            hashmap.put("max", max);
            hashmap.put("appId", appId);
            hashmap.put("messageIds", messageIds);
            hashmap.put("type", type);
            hashmap.put("userId", userId);
            hashmap.put("sequenceId", sequenceId);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/messages?appId={appId}&type={type}&max={max}&offset={offset}&messageIds={messageIds}&userId={userId}&sequenceId={sequenceId}"), HttpMethod.GET, requestEntity,
                    GetMessageResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
			if(httpError != null)
			    httpError.onRestClientExceptionThrown(e3);
			else
			    throw e3;
        }
        return n1;
    }

    /**
     * GET for the user's device list with type, subType, specialCode and typeIdentifier filters.
     * The parameters start with sequenceId and end with userId, an order unlike the URL's, so
     * callers must match arguments by position to this signature.
     */
    public ResponseEntity<GetUserDeviceListResultBean> getUserDevices(String sequenceId, String type, String subType, String specialCode, String typeIdentifier, String userId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity requestEntity = new HttpEntity(headers);
            hashmap = new HashMap();
            // Insertion order does not matter; only the key names must match the placeholders. All
            // six keys are always put, even when a value is null.
            hashmap.put("typeIdentifier", typeIdentifier);
            hashmap.put("subType", subType);
            hashmap.put("type", type);
            hashmap.put("userId", userId);
            hashmap.put("sequenceId", sequenceId);
            hashmap.put("specialCode", specialCode);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices?sequenceId={sequenceId}&type={type}&subType={subType}&specialCode={specialCode}&typeIdentifier={typeIdentifier}"), HttpMethod.GET, requestEntity,
                    GetUserDeviceListResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
            if(httpError != null)
            	httpError.onRestClientExceptionThrown(e3);
            else
                throw e3;
        }
        return n1;
    }

    /**
     * PUT of an UpdateDeviceRequestBean to one device addressed by deviceId, with sequenceId in
     * the query.
     */
    public ResponseEntity<UpdateDeviceResultBean> updateDevice(UpdateDeviceRequestBean request, String deviceId, String sequenceId)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            headers.set("appId", availableHeaders.get("appId"));
            headers.set("appKey", availableHeaders.get("appKey"));
            headers.set("appVersion", availableHeaders.get("appVersion"));
            headers.set("clientId", availableHeaders.get("clientId"));
            headers.set("accessToken", availableHeaders.get("accessToken"));
            headers.set("Content-Type", availableHeaders.get("Content-Type"));
            headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            // The bean becomes the PUT body. exchange is used because it returns the typed result,
            // which RestTemplate.put, returning void, would not.
            HttpEntity requestEntity = new HttpEntity(request, headers);
            hashmap = new HashMap();
            hashmap.put("deviceId", deviceId);
            hashmap.put("sequenceId", sequenceId);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/devices/{deviceId}?sequenceId={sequenceId}"), HttpMethod.PUT, requestEntity,
                    UpdateDeviceResultBean.class, hashmap);
        }
        catch(NestedRuntimeException e3)
        {
            // A failed PUT, like any other call, reaches this handler only as a
            // NestedRuntimeException. Other runtime exceptions, such as the NullPointerException
            // from a null rootUrl, propagate regardless.
            if(httpError != null)
            	httpError.onRestClientExceptionThrown(e3);
            else
                throw e3;
        }
        return n1;
    }

    /**
     * Replaces the stored authentication. setBearerAuth delegates here, while setHttpBasicAuth
     * assigns the field directly with the same effect.
     */
    public void setAuthentication(HttpAuthentication authentication)
    {
        this.authentication = authentication;
    }

    /**
     * Wraps the token in an anonymous HttpAuthentication that builds its header value on each
     * getHeaderValue call. Example: token abc yields Bearer abc, and a null token yields Bearer
     * null, since StringBuilder.append writes null as text.
     */
    public void setBearerAuth(String token)
    {
    	setAuthentication(new HttpAuthentication() {

            public String getHeaderValue()
            {
                return (new StringBuilder("Bearer ")).append(token).toString();
            }

        });
    }

    /**
     * Stores the value under name, replacing any earlier one; getCookie returns it.
     */
    public void setCookie(String name, String value)
    {
        availableCookies.put(name, value);
    }

    /**
     * Adds or replaces a shared header value used by every later request that lists this name. A
     * name outside both fixed header groups is copied by no request method, so it does not reach
     * any request.
     */
    public void setHeader(String name, String value)
    {
        availableHeaders.put(name, value);
    }

    /**
     * Replaces any earlier authentication, including a bearer one, with basic credentials built
     * from username and password.
     */
    public void setHttpBasicAuth(String username, String password)
    {
        authentication = new HttpBasicAuthentication(username, password);
    }

    /**
     * Switches every request method from rethrowing to reporting: once a handler is set, failures
     * go to handler.onRestClientExceptionThrown and the method returns null. Passing null restores
     * rethrowing.
     */
    public void setRestErrorHandler(RestErrorHandler handler)
    {
        httpError = handler;
    }

    /**
     * Takes effect on the next request, since each method reads rootUrl when it builds the
     * address. Paths are appended directly, so a root of R/ joined with /commonapp gives
     * R//commonapp.
     */
    public void setRootUrl(String rootUrl)
    {
        this.rootUrl = rootUrl;
    }
}
