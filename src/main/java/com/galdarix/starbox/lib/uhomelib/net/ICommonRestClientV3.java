/*
 * Declares the HTTP endpoints that AndroidAnnotations turns into a generated REST client backed by
 * Spring's RestTemplate. The client converts request and response bodies with a Gson-based
 * converter and runs an interceptor on every request. Two endpoint families coexist. Methods with
 * absolute https URLs ignore the root URL and require a signed header set that includes
 * sequenceId, sign, timestamp, language and timezone. Relative /commonapp paths resolve against
 * the root URL, require appKey and Content-Encoding headers, and carry sequenceId as a query
 * parameter. Every required header is taken from values stored earlier through setHeader, and each
 * method returns the whole ResponseEntity so callers see both the status and the parsed body.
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
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeResultBean;
import com.galdarix.starbox.lib.uhomelib.net.internal.GsonHttpMessageUnicodeConverter;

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
 * Method parameters fill URL placeholders by matching name, and the one parameter that matches no
 * placeholder is sent as the request body. unbindDevice uses {userId} twice, so one argument fills
 * both the path segment and the userIds query value. Extending RestClientErrorHandling lets a
 * caller install a RestErrorHandler. With a handler installed, the generated methods return null
 * instead of throwing on a transport or HTTP error, and RestClient.handleResult reports a null
 * response as a network failure. RestClientRootUrl lets the root URL be replaced at runtime, which
 * affects only the relative paths.
 */
@Rest(
        rootUrl = "http://api.example:6000",
        converters = {GsonHttpMessageUnicodeConverter.class},
        interceptors = RestClientRequestInterceptor.class)
public interface ICommonRestClientV3 extends RestClientErrorHandling, RestClientHeaders, RestClientRootUrl {

    /**
     * 申请验证码
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/applyActivationCode")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<GetVerifyCodeResultBean> applyRegMsgCode(GetVerifyCodeRequestBean request );

    /**
     * 申请登录验证码
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/applyLoginMsg")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<GetVerifyCodeResultBean> applyLoginCode(GetVerifyCodeRequestBean request );

    /**
     * 注册
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/registerAndlogin")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<RegisterResultBean> register(RegisterRequestBean request);

    /**
     * 获取token
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/token")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<TokenResultBean> getToken(TokenRequestBean request);

    /**
     * 登陆
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/login")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<LoginResultBean> login(LoginRequestBean request);

    /**
     * 快速登录
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/userloginByMsg")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<LoginByUacResultBean> loginByUac(LoginByUacRequestBean request);

    /**
     * 申请重置密码验证码
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/applyReset")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<GetVerifyCodeResultBean> applyResetPass(ApplyResetRequestBean request );

    /**
     * 重置密码
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/user/reset")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<HaierBaseResultBean> resetPass(ResetCodeRequestBean request );

    /**
     * 获取图形验证码
     *
     * @param request
     * @param sequenceId
     */
    @Post(value = "/commonapp/uvcs?sequenceId={sequenceId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetVerifyCodeResultBean> getVerifyCode(GetVerifyCodeRequestBean request, String sequenceId);

    /**
     * 请求验证图形验证码结果接口
     *
     * @param request
     * @param uvc
     * @param sequenceId
     */
    @Post(value = "/commonapp/uvcs/{uvc}/verify?sequenceId={sequenceId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<VerifyCodeResultBean> verifyCode(VerifyCodeRequestBean request, String uvc,
                                              String sequenceId);

    /**
     * 获取用户已绑定的设备列表
     *
     * @param userId
     * @param sequenceId
     * @param type
     * @param subType
     * @param specialCode
     * @param typeIdentifier
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/users/{userId}/devices" + "?sequenceId={sequenceId}&type={type}&subType={subType}&specialCode={specialCode}&typeIdentifier={typeIdentifier}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetUserDeviceListResultBean> getUserDevices(
            String userId,
            String sequenceId,
            String type,
            String subType,
            String specialCode,
            String typeIdentifier);

    /**
     * 绑定设备
     *
     * @param request
     * @param userId
     */
    @Post(value = "/commonapp/users/{userId}/devices")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<BindDeviceResultBean> bindDevice(
            BindDeviceRequestBean request, String userId);

    /**
     * 绑定设备
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/device/bind")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<BindDeviceResultBean> bindDeviceOpen(BindDeviceOpenRequestBean request );

    /**
     * 更新设备信息
     *
     * @param request
     * @param deviceId
     * @param sequenceId
     */
    @Put(value = "/commonapp/devices/{deviceId}?sequenceId={sequenceId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<UpdateDeviceResultBean> updateDevice(UpdateDeviceRequestBean request, String deviceId,
                                                  String sequenceId);

    /**
     * 解绑设备
     *
     * @param request
     */
    @Post(value = "https://api.example:6503/openapi/v2/device/unbind")
    @RequiresHeader(value = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @Accept(value = "*/*")
    public ResponseEntity<UnbindResultBean> unbindDeviceOpen(UnbindRequestBean request);

    /**
     * 解绑设备
     *
     * @param userId
     * @param deviceId
     * @param sequenceId
     */
    @org.androidannotations.annotations.rest.Delete(value = "/commonapp/users/{userId}/devices" + "/{deviceId}?sequenceId={sequenceId}&userIds={userId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<UnbindResultBean> unbindDevice(String userId, String deviceId,
                                            String sequenceId);

    /**
     * 用户消息列表
     *
     * @param userId
     * @param appId
     * @param type
     * @param max
     * @param offset
     * @param messageIds
     * @param sequenceId
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/users/{userId}/messages" + "?appId={appId}&type={type}&max={max}&offset={offset}&messageIds={messageIds}" + "&userId={userId}&sequenceId={sequenceId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetMessageResultBean> getMessages(String userId,
                                               String appId,
                                               int type,
                                               int max,
                                               String offset,
                                               String messageIds,
                                               String sequenceId);

    /**
     * 获取最新版本
     *
     * @param appId
     * @param sequenceId
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/appVersion" + "/{appId}/latest" + "?sequenceId={sequenceId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetAppVersionResultBean> getAppVersion(
            String appId, String sequenceId);

    /**
     * 提交反馈
     *
     * @param appId
     * @param request
     * @param sequenceId
     */
    @Post(value = "/commonapp/apps/{appId}/feedbacks" + "?sequenceId={sequenceId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<PostFeedbackResultBean> postFeedback(
            String appId, PostFeedbackRequestBean request, String sequenceId);

    /**
     * 获取用户反馈列表
     *
     * @param appId
     * @param userId
     * @param pageIndex
     * @param pageSize
     * @param sequenceId
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/apps/{appId}/feedbacks" + "/{userId}/info"
            + "?sequenceId={sequenceId}&pageIndex={pageIndex}&pageSize={pageSize}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetFeedbackResultBean> getFeedbacks(
            String appId,
            String userId,
            int pageIndex,
            int pageSize,
            String sequenceId);

    /**
     * 获取实时天气数据接口
     *
     * @param sequenceId
     * @param cityCode
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/instant" + "?sequenceId={sequenceId}&cityCode={cityCode}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetInstantWeatherResultBean> getInstantWeather(String sequenceId,
                                                            String cityCode);

    /**
     * 气象数据接口
     *
     * @param sequenceId
     * @param areaId
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/meteorologicalData" + "?sequenceId={sequenceId}&areaId={areaId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetMeteorologicalDataResultBean> getMeteorologicalData(String sequenceId,
                                                                    String areaId);

    /**
     * 气象指数接口
     *
     * @param sequenceId
     * @param areaId
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/meteorologicalIndex" + "?sequenceId={sequenceId}&areaId={areaId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetMeteorologicalIndexResultBean> getMeteorologicalIndex(String sequenceId,
                                                                      String areaId);

    /**
     * 空气质量指数接口
     *
     * @param sequenceId
     * @param areaId
     */
    @org.androidannotations.annotations.rest.Get(value = "/commonapp/weather/airQualityIndex" + "?sequenceId={sequenceId}&areaId={areaId}")
    @RequiresHeader(value = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @Accept(value = "*/*")
    public ResponseEntity<GetAirQualityIndexResultBean> getAirQualityIndex(String sequenceId,
                                                              String areaId);

    // Reads back the value stored earlier by setHeader under the same name; the generated client
    // keeps these in a map on the instance, so a name that was never set returns null.
    @Override
    String getHeader(String name);

    // Stores a header value on this client instance. Later calls send it only when the endpoint's
    // RequiresHeader list names it, and the value stays in place for every following call until it
    // is replaced. Per-request values in the signed family, such as sequenceId, timestamp and
    // sign, therefore remain at their old values unless they are set again before each call.
    @Override
    void setHeader(String name, String value);

}
