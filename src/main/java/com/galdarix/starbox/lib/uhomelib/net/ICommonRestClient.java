/*
 * Declares a REST client contract that AndroidAnnotations turns into a generated implementation
 * backed by Spring's RestTemplate, with one HTTP call per method. Each URL template variable is
 * filled from the parameter with the same name, and an object parameter that is not in the
 * template becomes the JSON request body. Headers live in a map the caller fills through
 * setHeader, and each call copies only the names listed in its RequiresHeader, so those must be
 * stored before calling. Responses arrive as a ResponseEntity wrapping a bean decoded by the Gson
 * converter, so the HTTP status and headers stay reachable. Methods fall into relative commonapp
 * paths, OpenAPI v2 calls on absolute https URLs that carry sequenceId, sign and timestamp as
 * headers, and one user center token call that needs only Content-Type.
 */
package com.galdarix.starbox.lib.uhomelib.net;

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
import com.galdarix.starbox.lib.uhomelib.net.internal.RestClientRequestInterceptor;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.RequiresHeader;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.androidannotations.api.rest.RestClientHeaders;
import org.androidannotations.api.rest.RestClientRootUrl;
import org.springframework.http.ResponseEntity;

/**
 * The rootUrl is put in front of the relative commonapp paths and can be replaced at runtime
 * through setRootUrl, inherited from RestClientRootUrl. The interceptor sees each request before
 * it is sent. The converter both encodes request beans and decodes response bodies, and the
 * request factory creates the underlying connections. Through RestClientErrorHandling a caller can
 * install a handler that receives a RestClientException instead of having it propagate out of the
 * call.
 */
@Rest(
    rootUrl = "http://api.example:6000",
    interceptors = RestClientRequestInterceptor.class,
    converters = GsonHttpMessageUnicodeConverter.class,
    requestFactory = HttpsAllTrustRequestFactory.class
)
public interface ICommonRestClient extends RestClientErrorHandling, RestClientHeaders, RestClientRootUrl {
	/******************** BASIS ********************/
    /**
     * 设置头请求
     */
    @Override
    public void setHeader(String name, String header);
    
    /**
     * 获取头请求
     */
    @Override
    public String getHeader(String name);

    /**
     * Here sequenceId travels as a query parameter, whereas the OpenAPI methods send it as a
     * header. The request bean is not named in the template, so it becomes the POST body. If any
     * of the seven listed headers has not been stored through setHeader, it is simply not taken
     * from the header map for this call.
     */
    @Accept(value = "*/*")
    @Post(value = "/commonapp/uvcs?sequenceId={sequenceId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetVerifyCodeResultBean> getVerifyCode(GetVerifyCodeRequestBean request, String sequenceId);

    /**
     * The uvc argument is placed into the path rather than the body. For example, uvc "1234" with
     * sequenceId "s1" expands to /commonapp/uvcs/1234/verify?sequenceId=s1 under the root URL,
     * while the request bean is sent as the POST body.
     */
    @Accept(value = "*/*")
    @Post(value = "/commonapp/uvcs/{uvc}/verify?sequenceId={sequenceId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<VerifyCodeResultBean> verifyCode(VerifyCodeRequestBean request, String uvc, String sequenceId);

    /**
     * This is a PUT whose body is the update bean, and deviceId picks the resource in the path.
     * The reply is decoded into UpdateDeviceResultBean regardless of which fields the request
     * changed.
     */
    @Accept(value = "*/*")
    @Put(value = "/commonapp/devices/{deviceId}?sequenceId={sequenceId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<UpdateDeviceResultBean> updateDevice(UpdateDeviceRequestBean request, String deviceId, String sequenceId);

    /**
     * The template uses userId twice, so the single argument fills both the path segment and the
     * userIds query value. For example, userId "u1", deviceId "d9" and sequenceId "s2" give
     * /commonapp/users/u1/devices/d9?sequenceId=s2&userIds=u1. No body parameter is declared, and
     * all inputs travel in the URL.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Delete(value = "/commonapp/users/{userId}/devices/{deviceId}?sequenceId={sequenceId}&userIds={userId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<UnbindResultBean> unbindDevice(String userId, String deviceId, String sequenceId);

    /**
     * This is the one commonapp call with no sequenceId in its URL. The bean goes as the POST body
     * and userId fills the path. It returns the same BindDeviceResultBean type as bindDeviceOpen,
     * so callers can handle both bind routes with one result type.
     */
    @Accept(value = "*/*")
    @Post(value = "/commonapp/users/{userId}/devices")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<BindDeviceResultBean> bindDevice(BindDeviceRequestBean request, String userId);

    /**
     * All six strings are bound into the query by name, so every filter key is always present in
     * the URL. Binding follows parameter names, not their order in the signature, and renaming a
     * parameter without renaming its template variable breaks the expansion.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/users/{userId}/devices?sequenceId={sequenceId}&type={type}&subType={subType}&specialCode={specialCode}&typeIdentifier={typeIdentifier}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetUserDeviceListResultBean> getUserDevices(String userId, String sequenceId,
    		String type, String subType, String specialCode,
    		String typeIdentifier);

    /**
     * userId fills both the path segment and a query value, and appId goes into the query on top
     * of the appId header. The int values max and offset are written as decimal text, so max 20
     * and offset 40 expand to max=20&offset=40.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/users/{userId}/messages?appId={appId}&type={type}&max={max}&offset={offset}&messageIds={messageIds}&userId={userId}&sequenceId={sequenceId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetMessageResultBean> getMessages(String appId, 
    		String type, int max, int offset, 
			String messageIds, String userId, String sequenceId);

    /**
     * This is a plain GET with no body. The result depends only on the cityCode query value, with
     * sequenceId sent next to it. The other weather calls look places up by areaId instead.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/instant?sequenceId={sequenceId}&cityCode={cityCode}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetInstantWeatherResultBean> getInstantWeather(String sequenceId, String cityCode);

    /**
     * appId selects the app in the path. Because appId is also a required header, the caller
     * supplies it twice: once as this argument and once in the header map through setHeader.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/appVersion/{appId}/latest?sequenceId={sequenceId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetAppVersionResultBean> getAppVersion(String appId, String sequenceId);

    /**
     * The parameter order differs from the other POST methods, with appId first and the bean in
     * the middle. This is harmless because template variables are bound by name, and the leftover
     * bean parameter becomes the body.
     */
    @Accept(value = "*/*")
    @Post(value = "/commonapp/apps/{appId}/feedbacks?sequenceId={sequenceId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<PostFeedbackResultBean> postFeedback(String appId, PostFeedbackRequestBean request, String sequenceId);

    /**
     * pageIndex and pageSize are ints expanded into the query. For example, pageIndex 1 and
     * pageSize 10 with sequenceId "s3" give
     * .../feedbacks/{userId}/info?sequenceId=s3&pageIndex=1&pageSize=10.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/apps/{appId}/feedbacks/{userId}/info?sequenceId={sequenceId}&pageIndex={pageIndex}&pageSize={pageSize}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetFeedbackResultBean> getFeedbacks(String appId, String userId, 
    		int pageIndex, int pageSize, String sequenceId);
    

    /**
     * This weather call is keyed by areaId rather than cityCode, and it shares its exact parameter
     * shape with the index and air quality calls that follow. Only the path segment and the result
     * bean differ between them.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/meteorologicalData?sequenceId={sequenceId}&areaId={areaId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetMeteorologicalDataResultBean> getMeteorologicalData(String sequenceId, String areaId);

    /**
     * The URL and headers match getMeteorologicalData apart from the final path segment. The
     * response is decoded into GetMeteorologicalIndexResultBean, so the two calls cannot swap
     * result types.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/meteorologicalIndex?sequenceId={sequenceId}&areaId={areaId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetMeteorologicalIndexResultBean> getMeteorologicalIndex(String sequenceId, String areaId);

    /**
     * This is the last areaId-based weather call. Like the two before it, it takes sequenceId and
     * areaId only in the query, sends no body, and needs the same seven stored headers.
     */
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/airQualityIndex?sequenceId={sequenceId}&areaId={areaId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<GetAirQualityIndexResultBean> getAirQualityIndex(String sequenceId, String areaId);
    
    // 获取用户的更新信息
    @Accept(value = "*/*")
    @org.androidannotations.annotations.rest.Get(value = "https://203.0.113.10:8521/server/manager/auth/{userId}")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public ResponseEntity<UpdateInfoResultBean> getUpdateInfo(String userId);
    /******************** OPENAPI 2.0 (https) ********************/
    // 提交绑定设备
    @Accept(value = "*/*")
    @Post(value = "https://api.example:6503/openapi/v2/device/bind")
    @RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
            "Content-Type"})
    public ResponseEntity<BindDeviceResultBean> bindDeviceOpen(BindDeviceOpenRequestBean request);
    
    // 提交解除设备
    @Accept(value = "*/*")
    @Post(value = "https://api.example:6503/openapi/v2/device/unbind")
    @RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
            "Content-Type"})
    public ResponseEntity<UnbindResultBean> unbindDeviceOpen(UnbindRequestBean request);

	// 获取验证码
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/applyLoginMsg")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<GetVerifyCodeResultBean> applyLoginCode(GetVerifyCodeRequestBean request);

	// 注册获取验证码
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/applyActivationCode")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<GetVerifyCodeResultBean> applyRegMsgCode(GetVerifyCodeRequestBean request);

	// 验证码登录
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/userloginByMsg")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<LoginByUacResultBean> loginByUac(LoginByUacRequestBean request);

	// 注册&登录
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/registerAndlogin")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<RegisterResultBean> register(RegisterRequestBean request);

	// 重置密码
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/reset")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<HaierBaseResultBean> resetPass(ResetCodeRequestBean request);

	// 找回密码获取验证码
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/applyReset")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<GetVerifyCodeResultBean> applyResetPass(ApplyResetRequestBean request);

	// 用户名密码登录
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/login")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<LoginResultBean> loginOpenApi(LoginRequestBean request);

	// 获取token
	@Accept(value = "*/*")
	@Post(value = "https://api.example:6503/openapi/v2/user/token")
	@RequiresHeader(value = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public ResponseEntity<TokenResultBean> getToken(TokenRequestBean request);

	/******************** USER CENTER ********************/
	@Accept(value = "*/*")
	@Post(value = "https://account.example/oauth/token")
	@RequiresHeader(value = "Content-Type")
	public ResponseEntity<LoginUcResultBean> login(LoginUcRequestBean request);
}
