/*
 * Sends the ICommonRestClient calls as blocking HTTP requests through one Spring RestTemplate.
 * Each request is built from three things: a shared header map, a root URL and the named URI
 * variables of that call. The constructor takes the root URL from ServerSetting and installs one
 * Gson converter, one interceptor and a custom request factory. Callers store headers with
 * setHeader before calling an endpoint, because every endpoint method reads the headers and
 * rootUrl only when it runs. A NestedRuntimeException from a call either goes to the registered
 * RestErrorHandler, and the method then returns null, or is rethrown.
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
import com.galdarix.starbox.lib.uhomelib.net.entity.UpdateInfoResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter.LoginUcRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter.LoginUcResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeResultBean;
import com.galdarix.starbox.lib.uhomelib.net.internal.GsonHttpMessageUnicodeConverter;
import com.galdarix.starbox.lib.uhomelib.net.internal.HttpsAllTrustRequestFactory;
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

/**
 * All state sits in plain instance fields and HashMaps with no locking. The endpoints fall into
 * two groups, commonapp and openapi, and each group copies a different set of names from the same
 * header map. One instance can serve both groups once every key that either group reads has been
 * stored.
 */
public final class ICommonRestClient_
    implements ICommonRestClient
{

    /**
     * Each of the three auth setters replaces this field as a whole, so whichever setter ran last
     * decides its value.
     */
    private HttpAuthentication authentication;
    /**
     * Cookie values keyed by exact name. setCookie overwrites a name that is already present, and
     * getCookie returns null for a name never stored.
     */
    private HashMap<String, String> availableCookies = new HashMap<String, String>();
    /**
     * Header values keyed by exact header name. The endpoint methods look up fixed names such as
     * appId, accessToken or sign here; a name never stored gives a null value to HttpHeaders.set.
     */
    private HashMap<String, String> availableHeaders = new HashMap<String, String>();
    /**
     * Built once in the constructor and shared by every endpoint call, so its converters,
     * interceptor and request factory apply to all requests.
     */
    private RestTemplate restTemplate;
    private String rootUrl;
    /**
     * While this is null, request failures reach the caller as exceptions. Once it is set,
     * failures go to the handler and the endpoint returns null.
     */
    private RestErrorHandler restErrorHandler;

    /**
     * Needs a Context for two lookups, the server root URL and the interceptor instance. Both are
     * fixed here, although setRootUrl can replace the URL later.
     */
    public ICommonRestClient_(Context context) {
        rootUrl = ServerSetting.get(context);
        restTemplate = new RestTemplate();
        // Clearing the default converters first makes the Gson converter added next the only one.
        // Every request body and response bean must be handled by it, with no fallback converter.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageUnicodeConverter());
        // A new list replaces any existing interceptors before the single interceptor is added, so
        // that interceptor is the only one and runs on every exchange.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(RestClientRequestInterceptor_.getInstance_(context));
        // Every connection is opened through this factory instead of the RestTemplate default.
        restTemplate.setRequestFactory(new HttpsAllTrustRequestFactory());
    }

    /**
     * Returns either the value resolved from ServerSetting or the last value passed to setRootUrl.
     */
    @Override
    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * Takes effect on the next endpoint call, because each method reads rootUrl while building its
     * URL. A null value makes that call throw NullPointerException from concat, and the catch
     * blocks do not handle it because it is not a NestedRuntimeException.
     */
    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Stores Spring's basic-auth object, replacing any bearer or custom authentication stored
     * earlier.
     */
    @Override
    public void setHttpBasicAuth(String username, String password) {
        authentication = new HttpBasicAuthentication(username, password);
    }

    /**
     * Wraps the token in an anonymous HttpAuthentication whose header value is the word Bearer, a
     * space, then the token. The token abc123, for example, gives "Bearer abc123".
     */
    @Override
    public void setBearerAuth(String token) {
        authentication = new HttpAuthentication() {

            // The token is captured when setBearerAuth runs, so a new token needs another call. A
            // null token becomes the text "Bearer null" through string concatenation.
            @Override
            public String getHeaderValue() {
                return "Bearer "+token;
            }

        };
    }

    /**
     * Accepts any HttpAuthentication, null included, and overwrites whatever the other two setters
     * stored.
     */
    @Override
    public void setAuthentication(HttpAuthentication authentication) {
        this.authentication = authentication;
    }

    /**
     * Exact-name lookup; a name that was never stored returns null.
     */
    @Override
    public String getCookie(String cookieName) {
        return availableCookies.get(cookieName);
    }

    /**
     * Returns the value an endpoint would copy for this name, or null if it was never set.
     */
    @Override
    public String getHeader(String headerName) {
        return availableHeaders.get(headerName);
    }

    /**
     * A later call with the same name replaces the earlier value. HashMap also accepts a null
     * value and stores it as such.
     */
    @Override
    public void setCookie(String cookieName, String cookieValue) {
        availableCookies.put(cookieName, cookieValue);
    }

    /**
     * Headers have to be stored here before endpoints are called, because each endpoint copies its
     * names from this map when it runs. For example, setHeader("appId", "A1") makes every later
     * request send appId A1 until the value is replaced.
     */
    @Override
    public void setHeader(String headerName, String headerValue) {
        availableHeaders.put(headerName, headerValue);
    }

    /**
     * Switches every endpoint from throwing to reporting: with a handler set, a failing call
     * invokes the handler and then returns null. Callers must therefore null-check the
     * ResponseEntity.
     */
    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * GETs a user's messages. userId fills both the path segment and the userId query parameter,
     * and the ints max and offset are boxed into the variable map.
     */
    @Override
    public ResponseEntity<GetMessageResultBean> getMessages(String appId, String type, int max, int offset, String messageIds, String userId, String sequenceId) {
        // Stays null unless exchange returns normally, so null is what the method yields when the
        // error handler takes a failure.
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            // Accepting any media type leaves reading the response entirely to the single Gson
            // converter.
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            // The commonapp header set, seven names copied from availableHeaders. It includes
            // Content-Type and Content-Encoding even though this GET sends no body.
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            // An entity made of headers only, so no body is written for this GET.
            HttpEntity _requestEntity = new HttpEntity(_headers);
            // Keys must match the brace names in the template exactly, because RestTemplate
            // expands the template variables by name from this map.
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("offset", offset);
            urlVariables.put("max", max);
            urlVariables.put("appId", appId);
            urlVariables.put("messageIds", messageIds);
            urlVariables.put("type", type);
            urlVariables.put("userId", userId);
            urlVariables.put("sequenceId", sequenceId);
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/messages?appId={appId}&type={type}&max={max}&offset={offset}&messageIds={messageIds}&userId={userId}&sequenceId={sequenceId}"), HttpMethod.GET, _requestEntity, GetMessageResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            // Only NestedRuntimeException subclasses reach this branch; Spring's
            // RestClientException is one of them. Any other runtime exception leaves the method
            // uncaught.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                // Without a handler the same exception is rethrown unchanged, so the caller sees
                // Spring's HTTP status or I/O exception directly.
                throw(e);
            }
        }
        return _result;
    }

    /**
     * GETs air quality for an area. areaId and sequenceId appear only in the query string, with
     * sequenceId first.
     */
    @Override
    public ResponseEntity<GetAirQualityIndexResultBean> getAirQualityIndex(String areaId, String sequenceId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("areaId", areaId);
            urlVariables.put("sequenceId", sequenceId);
            // With areaId X and sequenceId 7, the request URL is rootUrl followed by
            // /commonapp/weather/airQualityIndex?sequenceId=7&areaId=X.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/weather/airQualityIndex?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, _requestEntity, GetAirQualityIndexResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            // Whatever the handler does, this method then falls through to return _result, which
            // is still null at that point.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * GETs one page of feedback for a user in an app. appId and userId are path segments, while
     * pageIndex and pageSize go into the query.
     */
    @Override
    public ResponseEntity<GetFeedbackResultBean> getFeedbacks(String appId, String userId, int pageIndex, int pageSize, String sequenceId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("appId", appId);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            urlVariables.put("sequenceId", sequenceId);
            // Example: appId a, userId u, pageIndex 2, pageSize 10 and sequenceId s append
            // /commonapp/apps/a/feedbacks/u/info?sequenceId=s&pageIndex=2&pageSize=10 to rootUrl.
            // The int arguments appear as their decimal text.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/apps/{appId}/feedbacks/{userId}/info?sequenceId={sequenceId}&pageIndex={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, _requestEntity, GetFeedbackResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Same request shape and header set as getAirQualityIndex, sent to the meteorologicalIndex
     * path and mapped to its own result type.
     */
    @Override
    public ResponseEntity<GetMeteorologicalIndexResultBean> getMeteorologicalIndex(String areaId, String sequenceId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("areaId", areaId);
            urlVariables.put("sequenceId", sequenceId);
            // Area X with sequence 7 yields
            // /commonapp/weather/meteorologicalIndex?sequenceId=7&areaId=X after rootUrl.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/weather/meteorologicalIndex?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, _requestEntity, GetMeteorologicalIndexResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Looks up current weather by cityCode rather than areaId. cityCode and sequenceId are the
     * only variables, and both go into the query string.
     */
    @Override
    public ResponseEntity<GetInstantWeatherResultBean> getInstantWeather(String cityCode, String sequenceId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("cityCode", cityCode);
            urlVariables.put("sequenceId", sequenceId);
            // cityCode C and sequenceId 7 give rootUrl plus
            // /commonapp/weather/instant?sequenceId=7&cityCode=C.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/weather/instant?sequenceId={sequenceId}&cityCode={cityCode}"), HttpMethod.GET, _requestEntity, GetInstantWeatherResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Lists a user's devices filtered by type, subType, specialCode and typeIdentifier. userId is
     * the last argument yet fills the path segment, so swapping string arguments at a call site
     * sends the wrong filters without any error.
     */
    @Override
    public ResponseEntity<GetUserDeviceListResultBean> getUserDevices(String sequenceId, String type, String subType, String specialCode, String typeIdentifier, String userId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("typeIdentifier", typeIdentifier);
            urlVariables.put("subType", subType);
            urlVariables.put("type", type);
            urlVariables.put("userId", userId);
            urlVariables.put("sequenceId", sequenceId);
            urlVariables.put("specialCode", specialCode);
            // Example: userId u, type t, subType st, specialCode sc, typeIdentifier ti and
            // sequenceId s produce
            // /commonapp/users/u/devices?sequenceId=s&type=t&subType=st&specialCode=sc&typeIdentifier=ti.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices?sequenceId={sequenceId}&type={type}&subType={subType}&specialCode={specialCode}&typeIdentifier={typeIdentifier}"), HttpMethod.GET, _requestEntity, GetUserDeviceListResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Asks for the latest version record of an app. The appId argument fills the path
     * independently of the appId header copied from availableHeaders, so the two values can
     * differ.
     */
    @Override
    public ResponseEntity<GetAppVersionResultBean> getAppVersion(String appId, String sequenceId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("appId", appId);
            urlVariables.put("sequenceId", sequenceId);
            // appId a with sequenceId s resolves to rootUrl plus
            // /commonapp/appVersion/a/latest?sequenceId=s.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/appVersion/{appId}/latest?sequenceId={sequenceId}"), HttpMethod.GET, _requestEntity, GetAppVersionResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * A third area-keyed weather query. Its headers and variables are the same as
     * getMeteorologicalIndex; only the path segment meteorologicalData and the result type differ.
     */
    @Override
    public ResponseEntity<GetMeteorologicalDataResultBean> getMeteorologicalData(String areaId, String sequenceId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("areaId", areaId);
            urlVariables.put("sequenceId", sequenceId);
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/weather/meteorologicalData?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, _requestEntity, GetMeteorologicalDataResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * GETs from a manager/auth path outside the commonapp prefix but still sends the commonapp
     * header set. userId is the only variable, and no sequenceId is sent.
     */
    @Override
    public ResponseEntity<UpdateInfoResultBean> getUpdateInfo(String userId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("userId", userId);
            // With userId u, the URL is rootUrl, then the fixed server segment, then
            // /manager/auth/u.
            _result = restTemplate.exchange(rootUrl.concat("/HaierStarBoxServer/manager/auth/{userId}"), HttpMethod.GET, _requestEntity, UpdateInfoResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * POSTs resetCode as the body through the Gson converter. The reply is mapped to the shared
     * base result type rather than to a reset-specific bean.
     */
    @Override
    public ResponseEntity<HaierBaseResultBean> resetPass(ResetCodeRequestBean resetCode) {
        ResponseEntity _result = null;
        // The body is captured before the try block so that the entity below can carry it. A null
        // bean produces an entity whose body is null.
        Object _body = resetCode;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            // The openapi header set has ten names. Compared with the commonapp calls it adds
            // sequenceId, sign, timestamp, language and timezone and drops appKey and
            // Content-Encoding. sequenceId comes from availableHeaders, not from an argument.
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            // Unlike the GETs, this entity carries both body and headers, so the Content-Type
            // copied above describes a body that is actually sent.
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            // An empty Object array selects the varargs exchange overload with no variables, which
            // fits because this path has no brace placeholders.
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/reset"), HttpMethod.POST, _requestEntity, HaierBaseResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Sends the login bean to openapi v2. sign and timestamp are copied as stored in
     * availableHeaders; this method does not compute either of them.
     */
    @Override
    public ResponseEntity<LoginResultBean> loginOpenApi(LoginRequestBean account) {
        ResponseEntity _result = null;
        Object _body = account;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            // The reply is mapped to LoginResultBean, a different type from the oauth login method
            // further down.
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/login"), HttpMethod.POST, _requestEntity, LoginResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Binds a device through the openapi v2 endpoint with the request bean as the body. bindDevice
     * differs: it uses the commonapp headers and puts a userId in the path.
     */
    @Override
    public ResponseEntity<BindDeviceResultBean> bindDeviceOpen(BindDeviceOpenRequestBean deviceParamBody) {
        ResponseEntity _result = null;
        Object _body = deviceParamBody;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/device/bind"), HttpMethod.POST, _requestEntity, BindDeviceResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * POSTs the verification request to the uvcs collection with the commonapp header set. Unlike
     * the openapi calls, sequenceId is a method argument and goes into the query string.
     */
    @Override
    public ResponseEntity<GetVerifyCodeResultBean> getVerifyCode(GetVerifyCodeRequestBean verifyParam, String sequenceId) {
        ResponseEntity _result = null;
        Object _body = verifyParam;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("sequenceId", sequenceId);
            // sequenceId 42 gives rootUrl plus /commonapp/uvcs?sequenceId=42, with verifyParam as
            // the JSON body.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/uvcs?sequenceId={sequenceId}"), HttpMethod.POST, _requestEntity, GetVerifyCodeResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            // With a handler set, a failed code request comes back to the caller as a null result,
            // not as an exception.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Posts the credentials bean to /oauth/token. Besides Accept, the only header is the stored
     * Content-Type, so none of the app identity headers and no accessToken go with this call.
     */
    @Override
    public ResponseEntity<LoginUcResultBean> login(LoginUcRequestBean account) {
        ResponseEntity _result = null;
        Object _body = account;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/oauth/token"), HttpMethod.POST, _requestEntity, LoginUcResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Requests a registration activation code through openapi v2. It takes the same body type as
     * getVerifyCode and applyLoginCode, but its headers and path differ from getVerifyCode's.
     */
    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyRegMsgCode(GetVerifyCodeRequestBean verifyParam) {
        ResponseEntity _result = null;
        Object _body = verifyParam;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyActivationCode"), HttpMethod.POST, _requestEntity, GetVerifyCodeResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * POSTs to the user's device collection under commonapp. userId fills the path and no
     * sequenceId variable is sent, unlike most commonapp calls.
     */
    @Override
    public ResponseEntity<BindDeviceResultBean> bindDevice(BindDeviceRequestBean deviceParamBody, String userId) {
        ResponseEntity _result = null;
        Object _body = deviceParamBody;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("userId", userId);
            // userId u gives rootUrl plus /commonapp/users/u/devices, with deviceParamBody as the
            // body.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices"), HttpMethod.POST, _requestEntity, BindDeviceResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Submits a feedback bean for an app. The appId argument fills the path, while the appId
     * header still comes from availableHeaders, so the two values need not match.
     */
    @Override
    public ResponseEntity<PostFeedbackResultBean> postFeedback(String appId, PostFeedbackRequestBean feedback, String sequenceId) {
        ResponseEntity _result = null;
        Object _body = feedback;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("appId", appId);
            urlVariables.put("sequenceId", sequenceId);
            // appId a and sequenceId s give /commonapp/apps/a/feedbacks?sequenceId=s after
            // rootUrl.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/apps/{appId}/feedbacks?sequenceId={sequenceId}"), HttpMethod.POST, _requestEntity, PostFeedbackResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Sends an ApplyResetRequestBean to applyReset and maps the reply to the verification-code
     * result type. applyRegMsgCode and applyLoginCode return that same type.
     */
    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyResetPass(ApplyResetRequestBean verifyParam) {
        ResponseEntity _result = null;
        Object _body = verifyParam;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyReset"), HttpMethod.POST, _requestEntity, GetVerifyCodeResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * POSTs the account bean to the registerAndlogin path with the openapi header set and reads a
     * RegisterResultBean.
     */
    @Override
    public ResponseEntity<RegisterResultBean> register(RegisterRequestBean account) {
        ResponseEntity _result = null;
        Object _body = account;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/registerAndlogin"), HttpMethod.POST, _requestEntity, RegisterResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Posts a token request with the openapi header set, which includes whatever accessToken is
     * currently stored, and maps the reply to TokenResultBean.
     */
    @Override
    public ResponseEntity<TokenResultBean> getToken(TokenRequestBean account) {
        ResponseEntity _result = null;
        Object _body = account;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/token"), HttpMethod.POST, _requestEntity, TokenResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Posts to the userloginByMsg path. Like every other body, the argument bean is serialized by
     * the single Gson converter.
     */
    @Override
    public ResponseEntity<LoginByUacResultBean> loginByUac(LoginByUacRequestBean loginByUacRequestBean) {
        ResponseEntity _result = null;
        Object _body = loginByUacRequestBean;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/userloginByMsg"), HttpMethod.POST, _requestEntity, LoginByUacResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Unbinds through openapi v2 using POST with a body. The commonapp unbindDevice further down
     * uses DELETE with path variables and no body instead.
     */
    @Override
    public ResponseEntity<UnbindResultBean> unbindDeviceOpen(UnbindRequestBean UnbindParam) {
        ResponseEntity _result = null;
        Object _body = UnbindParam;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/device/unbind"), HttpMethod.POST, _requestEntity, UnbindResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * Requests a login message code from applyLoginMsg with the openapi header set. The body type
     * is shared with the other code-request methods.
     */
    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyLoginCode(GetVerifyCodeRequestBean verifyParam) {
        ResponseEntity _result = null;
        Object _body = verifyParam;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("sequenceId", availableHeaders.get("sequenceId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("sign", availableHeaders.get("sign"));
            _headers.set("timestamp", availableHeaders.get("timestamp"));
            _headers.set("language", availableHeaders.get("language"));
            _headers.set("timezone", availableHeaders.get("timezone"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            _result = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyLoginMsg"), HttpMethod.POST, _requestEntity, GetVerifyCodeResultBean.class, new Object[0]);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * POSTs the verify bean to the verify path under uvcs. The uvc argument fills a path segment
     * and sequenceId fills the query.
     */
    @Override
    public ResponseEntity<VerifyCodeResultBean> verifyCode(VerifyCodeRequestBean verify, String uvc, String sequenceId) {
        ResponseEntity _result = null;
        Object _body = verify;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("uvc", uvc);
            urlVariables.put("sequenceId", sequenceId);
            // uvc 123456 and sequenceId s produce rootUrl plus
            // /commonapp/uvcs/123456/verify?sequenceId=s.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/uvcs/{uvc}/verify?sequenceId={sequenceId}"), HttpMethod.POST, _requestEntity, VerifyCodeResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * The only PUT in this client. It sends the update bean to a commonapp device path that is
     * keyed by device rather than by user.
     */
    @Override
    public ResponseEntity<UpdateDeviceResultBean> updateDevice(UpdateDeviceRequestBean updateDeviceParam, String deviceId, String sequenceId) {
        ResponseEntity _result = null;
        Object _body = updateDeviceParam;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity _requestEntity = new HttpEntity(_body, _headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("deviceId", deviceId);
            urlVariables.put("sequenceId", sequenceId);
            // deviceId d1 and sequenceId s give rootUrl plus /commonapp/devices/d1?sequenceId=s.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/devices/{deviceId}?sequenceId={sequenceId}"), HttpMethod.PUT, _requestEntity, UpdateDeviceResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        return _result;
    }

    /**
     * The only DELETE in this client. It sends headers only and puts userId, deviceId and
     * sequenceId all in the URL.
     */
    @Override
    public ResponseEntity<UnbindResultBean> unbindDevice(String userId, String deviceId, String sequenceId) {
        ResponseEntity _result = null;
        try {
            org.springframework.http.HttpHeaders _headers = new org.springframework.http.HttpHeaders();
            _headers.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            _headers.set("appId", availableHeaders.get("appId"));
            _headers.set("appKey", availableHeaders.get("appKey"));
            _headers.set("appVersion", availableHeaders.get("appVersion"));
            _headers.set("clientId", availableHeaders.get("clientId"));
            _headers.set("accessToken", availableHeaders.get("accessToken"));
            _headers.set("Content-Type", availableHeaders.get("Content-Type"));
            _headers.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            // A headers-only entity, because this DELETE carries no body.
            HttpEntity _requestEntity = new HttpEntity(_headers);
            HashMap<String, Object> urlVariables = new HashMap();
            urlVariables.put("userId", userId);
            urlVariables.put("deviceId", deviceId);
            urlVariables.put("sequenceId", sequenceId);
            // userId is expanded twice, once in the path and once as the userIds query value. u, d
            // and s therefore give /commonapp/users/u/devices/d?sequenceId=s&userIds=u.
            _result = restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices/{deviceId}?sequenceId={sequenceId}&userIds={userId}"), HttpMethod.DELETE, _requestEntity, UnbindResultBean.class, urlVariables);

        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw(e);
            }
        }
        // A null here means the handler took a failure, because a completed exchange returns a
        // ResponseEntity.
        return _result;
    }

}
