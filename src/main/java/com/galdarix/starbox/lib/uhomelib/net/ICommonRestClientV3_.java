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

    private HttpAuthentication authentication;
    private RestErrorHandler httpError;
    private HashMap<String,String> availableCookies;
    private HashMap<String,String> availableHeaders;
    private String rootUrl;
    private RestTemplate restTemplate;

    public ICommonRestClientV3_(Context mContext)
    {
        availableCookies = new HashMap();
        availableHeaders = new HashMap();
        rootUrl = ServerSetting.get(mContext);
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageUnicodeConverter());
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(RestClientRequestInterceptor_.getInstance_(mContext));
    }

    public String getCookie(String s)
    {
        return availableCookies.get(s);
    }

    public String getHeader(String s)
    {
        return availableHeaders.get(s);
    }

    public String getRootUrl()
    {
        return rootUrl;
    }

    public ResponseEntity<GetAirQualityIndexResultBean> getAirQualityIndex(String s, String s1)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("areaId", s);
            hashmap.put("sequenceId", s1);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/airQualityIndex?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, e2,
                    GetAirQualityIndexResultBean.class, hashmap);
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

    public ResponseEntity<GetAppVersionResultBean> getAppVersion(String s, String s1)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("appId", s);
            hashmap.put("sequenceId", s1);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/appVersion/{appId}/latest?sequenceId={sequenceId}"), HttpMethod.GET, e2,
                    GetAppVersionResultBean.class, hashmap);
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

    public ResponseEntity<GetInstantWeatherResultBean> getInstantWeather(String s, String s1)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("cityCode", s);
            hashmap.put("sequenceId", s1);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/instant?sequenceId={sequenceId}&cityCode={cityCode}"), HttpMethod.GET, e2,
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

    public ResponseEntity<BindDeviceResultBean> bindDevice(BindDeviceRequestBean bindDeviceRequestBean, String s)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(bindDeviceRequestBean, f3);
            hashmap = new HashMap();
            hashmap.put("userId", s);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices"), HttpMethod.POST, e2,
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

    @Override
    public ResponseEntity<VerifyCodeResultBean> verifyCode(VerifyCodeRequestBean bindDeviceRequestBean, String s, String s1) {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(bindDeviceRequestBean, f3);
            hashmap = new HashMap();
            hashmap.put("uvc", s);
            hashmap.put("sequenceId", s1);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/uvcs/{uvc}/verify?sequenceId={sequenceId}"), HttpMethod.POST, e2,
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

    @Override
    public ResponseEntity<TokenResultBean> getToken(TokenRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/token"), HttpMethod.POST, e2,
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

    @Override
    public ResponseEntity<LoginResultBean> login(LoginRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/login"), HttpMethod.POST, e2,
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

    @Override
    public ResponseEntity<RegisterResultBean> register(RegisterRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/registerAndlogin"), HttpMethod.POST, e2,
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

    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyLoginCode(GetVerifyCodeRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyLoginMsg"), HttpMethod.POST,
                    e2, GetVerifyCodeResultBean.class, new Object[0]);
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

    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyResetPass(ApplyResetRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyReset"), HttpMethod.POST,
                    e2, GetVerifyCodeResultBean.class, new Object[0]);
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

    @Override
    public ResponseEntity<HaierBaseResultBean> resetPass(ResetCodeRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/reset"), HttpMethod.POST,
                    e2, HaierBaseResultBean.class, new Object[0]);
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

    @Override
    public ResponseEntity<GetVerifyCodeResultBean> applyRegMsgCode(GetVerifyCodeRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/applyActivationCode"), HttpMethod.POST,
                    e2, GetVerifyCodeResultBean.class, new Object[0]);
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

    @Override
    public ResponseEntity<LoginByUacResultBean> loginByUac(LoginByUacRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/user/userloginByMsg"), HttpMethod.POST,
                    e2, LoginByUacResultBean.class, new Object[0]);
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

    @Override
    public ResponseEntity<BindDeviceResultBean> bindDeviceOpen(BindDeviceOpenRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/device/bind"), HttpMethod.POST,
                    e2, BindDeviceResultBean.class, new Object[0]);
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

    @Override
    public ResponseEntity<UnbindResultBean> unbindDeviceOpen(UnbindRequestBean body) {
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("sequenceId", availableHeaders.get("sequenceId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("sign", availableHeaders.get("sign"));
            f3.set("timestamp", availableHeaders.get("timestamp"));
            f3.set("language", availableHeaders.get("language"));
            f3.set("timezone", availableHeaders.get("timezone"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity e2 = new HttpEntity(body, f3);
            n1 = restTemplate.exchange(rootUrl.concat("/openapi/v2/device/unbind"), HttpMethod.POST,
                    e2, UnbindResultBean.class, new Object[0]);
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

    public ResponseEntity<GetVerifyCodeResultBean> getVerifyCode(GetVerifyCodeRequestBean bindDeviceRequestBean, String s)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(bindDeviceRequestBean, f3);
            hashmap = new HashMap();
            hashmap.put("sequenceId", s);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/uvcs?sequenceId={sequenceId}"), HttpMethod.POST, e2,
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

    public ResponseEntity<PostFeedbackResultBean> postFeedback(String s, PostFeedbackRequestBean postFeedbackRequestBean, String s1)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(postFeedbackRequestBean, f3);
            hashmap = new HashMap();
            hashmap.put("appId", s);
            hashmap.put("sequenceId", s1);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/apps/{appId}/feedbacks?sequenceId={sequenceId}"), HttpMethod.POST, e2,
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

    public ResponseEntity<GetFeedbackResultBean> getFeedbacks(String s, String s1, int i, int j, String s2)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("pageIndex", i);
            hashmap.put("appId", s);
            hashmap.put("pageSize", j);
            hashmap.put("userId", s1);
            hashmap.put("sequenceId", s2);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/apps/{appId}/feedbacks/{userId}/info?sequenceId={sequenceId}&pageIndex={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, e2,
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

    public ResponseEntity<GetMeteorologicalDataResultBean> getMeteorologicalData(String s, String s1)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("areaId", s);
            hashmap.put("sequenceId", s1);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/meteorologicalData?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, e2,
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

    public ResponseEntity<GetMeteorologicalIndexResultBean> getMeteorologicalIndex(String s, String s1)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("areaId", s);
            hashmap.put("sequenceId", s1);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/weather/meteorologicalIndex?sequenceId={sequenceId}&areaId={areaId}"), HttpMethod.GET, e2,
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

    public ResponseEntity<UnbindResultBean> unbindDevice(String s, String s1, String s2)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("userId", s);
            hashmap.put("deviceId", s1);
            hashmap.put("sequenceId", s2);
            n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices/{deviceId}?sequenceId={sequenceId}&userIds={userId}"), HttpMethod.DELETE, e2,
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

    public ResponseEntity<GetMessageResultBean> getMessages(String s, String s1, int i, int j, String s2, String s3, String s4)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("offset", j);
            hashmap.put("max", i);
            hashmap.put("appId", s);
            hashmap.put("messageIds", s2);
            hashmap.put("type", s1);
            hashmap.put("userId", s3);
            hashmap.put("sequenceId", s4);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/messages?appId={appId}&type={type}&max={max}&offset={offset}&messageIds={messageIds}&userId={userId}&sequenceId={sequenceId}"), HttpMethod.GET, e2,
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

    public ResponseEntity<GetUserDeviceListResultBean> getUserDevices(String s, String s1, String s2, String s3, String s4, String s5)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(f3);
            hashmap = new HashMap();
            hashmap.put("typeIdentifier", s4);
            hashmap.put("subType", s2);
            hashmap.put("type", s1);
            hashmap.put("userId", s5);
            hashmap.put("sequenceId", s);
            hashmap.put("specialCode", s3);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/users/{userId}/devices?sequenceId={sequenceId}&type={type}&subType={subType}&specialCode={specialCode}&typeIdentifier={typeIdentifier}"), HttpMethod.GET, e2,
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

    public ResponseEntity<UpdateDeviceResultBean> updateDevice(UpdateDeviceRequestBean updateDeviceRequestBean, String s, String s1)
    {
        HashMap hashmap;
        ResponseEntity n1 = null;
        try
        {
            org.springframework.http.HttpHeaders f3 = new org.springframework.http.HttpHeaders();
            f3.setAccept(Collections.singletonList(MediaType.parseMediaType("*/*")));
            f3.set("appId", availableHeaders.get("appId"));
            f3.set("appKey", availableHeaders.get("appKey"));
            f3.set("appVersion", availableHeaders.get("appVersion"));
            f3.set("clientId", availableHeaders.get("clientId"));
            f3.set("accessToken", availableHeaders.get("accessToken"));
            f3.set("Content-Type", availableHeaders.get("Content-Type"));
            f3.set("Content-Encoding", availableHeaders.get("Content-Encoding"));
            HttpEntity e2 = new HttpEntity(updateDeviceRequestBean, f3);
            hashmap = new HashMap();
            hashmap.put("deviceId", s);
            hashmap.put("sequenceId", s1);
			n1 =  restTemplate.exchange(rootUrl.concat("/commonapp/devices/{deviceId}?sequenceId={sequenceId}"), HttpMethod.PUT, e2,
                    UpdateDeviceResultBean.class, hashmap);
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

    public void setAuthentication(HttpAuthentication authentication1)
    {
        authentication = authentication1;
    }

    public void setBearerAuth(String s)
    {
    	setAuthentication(new HttpAuthentication() {

            public String getHeaderValue()
            {
                return (new StringBuilder("Bearer ")).append(s).toString();
            }

        });
    }

    public void setCookie(String s, String s1)
    {
        availableCookies.put(s, s1);
    }

    public void setHeader(String s, String s1)
    {
        availableHeaders.put(s, s1);
    }

    public void setHttpBasicAuth(String s, String s1)
    {
        authentication = new HttpBasicAuthentication(s, s1);
    }

    public void setRestErrorHandler(RestErrorHandler f1)
    {
        httpError = f1;
    }

    public void setRootUrl(String s)
    {
        rootUrl = s;
    }
}
