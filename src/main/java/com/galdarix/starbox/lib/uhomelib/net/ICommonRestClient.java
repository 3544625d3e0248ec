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
    c = RestClientRequestInterceptor.class,
    b = GsonHttpMessageUnicodeConverter.class,
    d = HttpsAllTrustRequestFactory.class
)
public interface ICommonRestClient extends b, c, d {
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

    @a(a = "*/*")
    @f(a = "/commonapp/uvcs?sequenceId={sequenceId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetVerifyCodeResultBean> getVerifyCode(GetVerifyCodeRequestBean request, String sequenceId);

    @a(a = "*/*")
    @f(a = "/commonapp/uvcs/{uvc}/verify?sequenceId={sequenceId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<VerifyCodeResultBean> verifyCode(VerifyCodeRequestBean request, String uvc, String sequenceId);

    @a(a = "*/*")
    @g(a = "/commonapp/devices/{deviceId}?sequenceId={sequenceId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<UpdateDeviceResultBean> updateDevice(UpdateDeviceRequestBean request, String deviceId, String sequenceId);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.b(a = "/commonapp/users/{userId}/devices/{deviceId}?sequenceId={sequenceId}&userIds={userId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<UnbindResultBean> unbindDevice(String userId, String deviceId, String sequenceId);

    @a(a = "*/*")
    @f(a = "/commonapp/users/{userId}/devices")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<BindDeviceResultBean> bindDevice(BindDeviceRequestBean request, String userId);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/users/{userId}/devices?sequenceId={sequenceId}&type={type}&subType={subType}&specialCode={specialCode}&typeIdentifier={typeIdentifier}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetUserDeviceListResultBean> getUserDevices(String userId, String sequenceId,
    		String type, String subType, String specialCode,
    		String typeIdentifier);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/users/{userId}/messages?appId={appId}&type={type}&max={max}&offset={offset}&messageIds={messageIds}&userId={userId}&sequenceId={sequenceId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetMessageResultBean> getMessages(String appId, 
    		String type, int max, int offset, 
			String messageIds, String userId, String sequenceId);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/instant?sequenceId={sequenceId}&cityCode={cityCode}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetInstantWeatherResultBean> getInstantWeather(String sequenceId, String cityCode);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/appVersion/{appId}/latest?sequenceId={sequenceId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetAppVersionResultBean> getAppVersion(String appId, String sequenceId);

    @a(a = "*/*")
    @f(a = "/commonapp/apps/{appId}/feedbacks?sequenceId={sequenceId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<PostFeedbackResultBean> postFeedback(String appId, PostFeedbackRequestBean request, String sequenceId);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/apps/{appId}/feedbacks/{userId}/info?sequenceId={sequenceId}&pageIndex={pageIndex}&pageSize={pageSize}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetFeedbackResultBean> getFeedbacks(String appId, String userId, 
    		int pageIndex, int pageSize, String sequenceId);
    

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/meteorologicalData?sequenceId={sequenceId}&areaId={areaId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetMeteorologicalDataResultBean> getMeteorologicalData(String sequenceId, String areaId);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/meteorologicalIndex?sequenceId={sequenceId}&areaId={areaId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetMeteorologicalIndexResultBean> getMeteorologicalIndex(String sequenceId, String areaId);

    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "/commonapp/weather/airQualityIndex?sequenceId={sequenceId}&areaId={areaId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<GetAirQualityIndexResultBean> getAirQualityIndex(String sequenceId, String areaId);
    
    // 获取用户的更新信息
    @a(a = "*/*")
    @org.androidannotations.annotations.b.c(a = "https://203.0.113.10:8521/server/manager/auth/{userId}")
    @k(a = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type", "Content-Encoding"})
    public n<UpdateInfoResultBean> getUpdateInfo(String userId);
    /******************** OPENAPI 2.0 (https) ********************/
    // 提交绑定设备
    @a(a = "*/*")
    @f(a = "https://api.example:6503/openapi/v2/device/bind")
    @k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
            "Content-Type"})
    public n<BindDeviceResultBean> bindDeviceOpen(BindDeviceOpenRequestBean request);
    
    // 提交解除设备
    @a(a = "*/*")
    @f(a = "https://api.example:6503/openapi/v2/device/unbind")
    @k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
            "Content-Type"})
    public n<UnbindResultBean> unbindDeviceOpen(UnbindRequestBean request);

	// 获取验证码
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/applyLoginMsg")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<GetVerifyCodeResultBean> applyLoginCode(GetVerifyCodeRequestBean request);

	// 注册获取验证码
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/applyActivationCode")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<GetVerifyCodeResultBean> applyRegMsgCode(GetVerifyCodeRequestBean request);

	// 验证码登录
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/userloginByMsg")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<LoginByUacResultBean> loginByUac(LoginByUacRequestBean request);

	// 注册&登录
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/registerAndlogin")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<RegisterResultBean> register(RegisterRequestBean request);

	// 重置密码
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/reset")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<HaierBaseResultBean> resetPass(ResetCodeRequestBean request);

	// 找回密码获取验证码
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/applyReset")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<GetVerifyCodeResultBean> applyResetPass(ApplyResetRequestBean request);

	// 用户名密码登录
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/login")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<LoginResultBean> loginOpenApi(LoginRequestBean request);

	// 获取token
	@a(a = "*/*")
	@f(a = "https://api.example:6503/openapi/v2/user/token")
	@k(a = {"appId", "appVersion", "clientId", "sequenceId", "accessToken", "sign", "timestamp", "language", "timezone",
	        "Content-Type"})
	public n<TokenResultBean> getToken(TokenRequestBean request);

	/******************** USER CENTER ********************/
	@a(a = "*/*")
	@f(a = "https://account.example/oauth/token")
	@k(a = "Content-Type")
	public n<LoginUcResultBean> login(LoginUcRequestBean request);
}
