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

import org.androidannotations.annotations.b.a;
import org.androidannotations.annotations.b.f;
import org.androidannotations.annotations.b.g;
import org.androidannotations.annotations.b.k;
import org.androidannotations.annotations.b.l;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;
import org.androidannotations.api.c.d;
import org.springframework.http.n;

@l(
        a = "http://api.example:6000",
        b = {GsonHttpMessageUnicodeConverter.class},
        c = RestClientRequestInterceptor.class)
public interface ICommonRestClientV3 extends b, c, d {

    /**
     * 申请验证码
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/applyActivationCode")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<GetVerifyCodeResultBean> applyRegMsgCode(GetVerifyCodeRequestBean request );

    /**
     * 申请登录验证码
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/applyLoginMsg")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<GetVerifyCodeResultBean> applyLoginCode(GetVerifyCodeRequestBean request );

    /**
     * 注册
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/registerAndlogin")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<RegisterResultBean> register(RegisterRequestBean request);

    /**
     * 获取token
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/token")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<TokenResultBean> getToken(TokenRequestBean request);

    /**
     * 登陆
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/login")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<LoginResultBean> login(LoginRequestBean request);

    /**
     * 快速登录
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/userloginByMsg")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<LoginByUacResultBean> loginByUac(LoginByUacRequestBean request);

    /**
     * 申请重置密码验证码
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/applyReset")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<GetVerifyCodeResultBean> applyResetPass(ApplyResetRequestBean request );

    /**
     * 重置密码
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/user/reset")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<HaierBaseResultBean> resetPass(ResetCodeRequestBean request );

    /**
     * 获取图形验证码
     *
     * @param request
     * @param sequenceId
     */
    @f(a = "/commonapp/uvcs?sequenceId={sequenceId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetVerifyCodeResultBean> getVerifyCode(GetVerifyCodeRequestBean request, String sequenceId);

    /**
     * 请求验证图形验证码结果接口
     *
     * @param request
     * @param uvc
     * @param sequenceId
     */
    @f(a = "/commonapp/uvcs/{uvc}/verify?sequenceId={sequenceId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<VerifyCodeResultBean> verifyCode(VerifyCodeRequestBean request, String uvc,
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
    @org.androidannotations.annotations.b.c(a = "/commonapp/users/{userId}/devices" + "?sequenceId={sequenceId}&type={type}&subType={subType}&specialCode={specialCode}&typeIdentifier={typeIdentifier}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetUserDeviceListResultBean> getUserDevices(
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
    @f(a = "/commonapp/users/{userId}/devices")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<BindDeviceResultBean> bindDevice(
            BindDeviceRequestBean request, String userId);

    /**
     * 绑定设备
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/device/bind")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<BindDeviceResultBean> bindDeviceOpen(BindDeviceOpenRequestBean request );

    /**
     * 更新设备信息
     *
     * @param request
     * @param deviceId
     * @param sequenceId
     */
    @g(a = "/commonapp/devices/{deviceId}?sequenceId={sequenceId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<UpdateDeviceResultBean> updateDevice(UpdateDeviceRequestBean request, String deviceId,
                                                  String sequenceId);

    /**
     * 解绑设备
     *
     * @param request
     */
    @f(a = "https://api.example:6503/openapi/v2/device/unbind")
    @k(a = {
            "appId", "appVersion", "clientId", "sequenceId",
            "accessToken", "sign", "timestamp", "language",
            "timezone", "Content-Type"})
    @a(a = {"*/*"})
    public n<UnbindResultBean> unbindDeviceOpen(UnbindRequestBean request);

    /**
     * 解绑设备
     *
     * @param userId
     * @param deviceId
     * @param sequenceId
     */
    @org.androidannotations.annotations.b.b(a = "/commonapp/users/{userId}/devices" + "/{deviceId}?sequenceId={sequenceId}&userIds={userId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<UnbindResultBean> unbindDevice(String userId, String deviceId,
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
    @org.androidannotations.annotations.b.c(a = "/commonapp/users/{userId}/messages" + "?appId={appId}&type={type}&max={max}&offset={offset}&messageIds={messageIds}" + "&userId={userId}&sequenceId={sequenceId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetMessageResultBean> getMessages(String userId,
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
    @org.androidannotations.annotations.b.c(a = "/commonapp/appVersion" + "/{appId}/latest" + "?sequenceId={sequenceId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetAppVersionResultBean> getAppVersion(
            String appId, String sequenceId);

    /**
     * 提交反馈
     *
     * @param appId
     * @param request
     * @param sequenceId
     */
    @f(a = "/commonapp/apps/{appId}/feedbacks" + "?sequenceId={sequenceId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<PostFeedbackResultBean> postFeedback(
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
    @org.androidannotations.annotations.b.c(a = "/commonapp/apps/{appId}/feedbacks" + "/{userId}/info"
            + "?sequenceId={sequenceId}&pageIndex={pageIndex}&pageSize={pageSize}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetFeedbackResultBean> getFeedbacks(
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
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/instant" + "?sequenceId={sequenceId}&cityCode={cityCode}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetInstantWeatherResultBean> getInstantWeather(String sequenceId,
                                                            String cityCode);

    /**
     * 气象数据接口
     *
     * @param sequenceId
     * @param areaId
     */
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/meteorologicalData" + "?sequenceId={sequenceId}&areaId={areaId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetMeteorologicalDataResultBean> getMeteorologicalData(String sequenceId,
                                                                    String areaId);

    /**
     * 气象指数接口
     *
     * @param sequenceId
     * @param areaId
     */
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/meteorologicalIndex" + "?sequenceId={sequenceId}&areaId={areaId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetMeteorologicalIndexResultBean> getMeteorologicalIndex(String sequenceId,
                                                                      String areaId);

    /**
     * 空气质量指数接口
     *
     * @param sequenceId
     * @param areaId
     */
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/airQualityIndex" + "?sequenceId={sequenceId}&areaId={areaId}")
    @k(a = {
            "appId", "appKey", "appVersion", "clientId",
            "accessToken", "Content-Type", "Content-Encoding"})
    @a(a = {"*/*"})
    public n<GetAirQualityIndexResultBean> getAirQualityIndex(String sequenceId,
                                                              String areaId);

    @Override
    String getHeader(String name);

    @Override
    void setHeader(String name, String value);

}
