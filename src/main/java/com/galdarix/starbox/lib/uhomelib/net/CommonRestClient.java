/*
 * Wraps each cloud request in call(), which sets the retry policy, runs the request and passes the
 * response to handleResult. With it go an optional success action and a retry that runs the same
 * public method again with the same arguments. Login and token calls write into the shared pref:
 * the login token, device-cloud token, app token, user id and usernames. Other calls read the user
 * id from pref each time they run. saveLogin empties the device-cloud token, so after a login it
 * stays empty until toGetToken stores a new one. Device calls on success also change the local
 * deviceDao cache and the user's device list.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.ApplyResetRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.BindDeviceOpenRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetVerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginByUacRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginByUacResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostFeedbackRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.RegisterRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.ResetCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.TokenRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.TokenResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UnbindRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UpdateDeviceRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter.LoginUcRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter.LoginUcResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceAttribute;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocationOpen;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceModulesInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceOpen;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceTypeInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Feedback;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.ModulesInfoItem;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.User;
import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.ResponseEntity;

/**
 * Account, token, verify-code, feedback, message and device-binding calls of the common cloud API.
 * A successful login keeps the login token, user id and credentials in SDkPref (the request
 * interceptor sends the token; an expired token is renewed by logging in again with them).
 */
@EBean(scope = EBean.Scope.Singleton)
public class CommonRestClient extends RestClient {

    /**
     * loginType of a password login by phone number / user name.
     */
    static final String LOGIN_TYPE_PASSWORD = "1";
    /**
     * Name of the response header from which saveLogin reads the login token.
     */
    static final String HEADER_ACCESS_TOKEN = "accessToken";

    /**
     * Injected by AndroidAnnotations; appId needs it to read the app's metadata.
     */
    @RootContext
    Context context;

    @Bean
    uPlusManager usdkManagerWrapper;

    /**
     * One cloud call: builds the response, then handleResult runs onSuccess, or retry once the
     * token is renewed, and reports to the callback.
     */
    interface Call<T extends HaierBaseResultBean> {
        ResponseEntity<T> execute();
    }

    /**
     * Runs only through the Runnable that call() passes to handleResult, and receives the same
     * response object handleResult was given.
     */
    interface OnSuccess<T extends HaierBaseResultBean> {
        void run(ResponseEntity<T> response);
    }

    <T extends HaierBaseResultBean> void call(String logTag, Call<T> call, final OnSuccess<T> onSuccess, Runnable retry,
                                              RestClientCallback callback) {
        // The policy is set again on every call, including each retry that comes back through
        // here.
        setRetryPolicy();
        try {
            final ResponseEntity<T> response = call.execute();
            // A null onSuccess becomes a null Runnable, so calls without local bookkeeping only
            // report to the callback.
            handleResult(response, onSuccess == null ? null : new Runnable() {
                @Override
                public void run() {
                    onSuccess.run(response);
                }
            }, retry, callback);
        } catch (Exception e) {
            // If the request throws, attemptRetryOnException decides: when it throws as well, the
            // error goes to the callback with no response. Otherwise the whole public method runs
            // again. An exception from that retry lands in the same inner catch.
            try {
                attemptRetryOnException(logTag, e);
                retry.run();
            } catch (Exception e1) {
                handleRequestError(null, callback);
            }
        }
    }

    /******************** ACCOUNT ********************/

    public void login(String username, String password, RestClientCallback callback) {
        // Uses the password login type "1".
        login(username, password, LOGIN_TYPE_PASSWORD, callback);
    }

    /**
     * loginType must be a decimal number. A value such as "1" is parsed inside execute, so a
     * non-numeric value throws there and takes the exception path of call().
     */
    public void login(final String username, final String password, final String loginType, final RestClientCallback callback) {
        call("login", new Call<LoginResultBean>() {
            @Override
            public ResponseEntity<LoginResultBean> execute() {
                return commonRestService.loginOpenApi(new LoginRequestBean(username, password, getSequenceId(),
                        Integer.parseInt(loginType), 0));
            }
        }, new OnSuccess<LoginResultBean>() {
            @Override
            public void run(ResponseEntity<LoginResultBean> response) {
                // On success the header token and user id are stored first, then the password is
                // kept in pref next to the username.
                saveLogin(response, response.getBody().userId, username);
                pref.lastPassword().put(password);
            }
        }, new Runnable() {
            @Override
            public void run() {
                login(username, password, loginType, callback);
            }
        }, callback);
    }

    public void loginByUac(final String mobile, final String verifyCode, final RestClientCallback callback) {
        call("loginByUac", new Call<LoginByUacResultBean>() {
            @Override
            public ResponseEntity<LoginByUacResultBean> execute() {
                return commonRestService.loginByUac(new LoginByUacRequestBean(mobile, verifyCode));
            }
        }, new OnSuccess<LoginByUacResultBean>() {
            @Override
            public void run(ResponseEntity<LoginByUacResultBean> response) {
                // This login keeps the mobile as lastUsername and stores no password.
                saveLogin(response, response.getBody().userId, mobile);
            }
        }, new Runnable() {
            @Override
            public void run() {
                loginByUac(mobile, verifyCode, callback);
            }
        }, callback);
    }

    /**
     * Keeps what a login answered: the login token (response header accessToken) and the user id.
     * The device-cloud token of an earlier session no longer holds.
     */
    void saveLogin(ResponseEntity<? extends HaierBaseResultBean> response, String userId, String username) {
        // Only the first value of the header is used. A missing header stores an empty login
        // token, not null.
        String token = response.getHeaders().getFirst(HEADER_ACCESS_TOKEN);
        pref.loginAccessToken().put(token == null ? "" : token);
        // Emptied here because a device-cloud token is tied to the earlier login; toGetToken must
        // run again to fill it.
        pref.accessToken().put("");
        pref.userId().put(userId);
        pref.lastUsername().put(username);
    }

    /**
     * Exchanges the login token for the device-cloud token (kept as SDkPref.accessToken).
     */
    public void toGetToken(final String loginAccessToken, final RestClientCallback callback) {
        call("toGetToken", new Call<TokenResultBean>() {
            @Override
            public ResponseEntity<TokenResultBean> execute() {
                // The login token is captured when the method is called, so a retry sends the same
                // token even if pref has changed in between.
                return commonRestService.getToken(new TokenRequestBean(loginAccessToken));
            }
        }, new OnSuccess<TokenResultBean>() {
            @Override
            public void run(ResponseEntity<TokenResultBean> response) {
                pref.accessToken().put(response.getBody().accessToken);
            }
        }, new Runnable() {
            @Override
            public void run() {
                toGetToken(loginAccessToken, callback);
            }
        }, callback);
    }

    /**
     * The app's own token from the user center (client credentials), kept as SDkPref.appToken.
     */
    public void getAppToken(final RestClientCallback callback) {
        call("getAppToken", new Call<LoginUcResultBean>() {
            @Override
            public ResponseEntity<LoginUcResultBean> execute() {
                // No user credentials are sent; grant_type and connection are set on the bean
                // after construction, and connection is null.
                LoginUcRequestBean request = new LoginUcRequestBean(null, null);
                request.grant_type = "client_credentials";
                request.connection = null;
                return commonRestService.login(request);
            }
        }, new OnSuccess<LoginUcResultBean>() {
            @Override
            public void run(ResponseEntity<LoginUcResultBean> response) {
                pref.appToken().put(response.getBody().access_token);
            }
        }, new Runnable() {
            @Override
            public void run() {
                getAppToken(callback);
            }
        }, callback);
    }

    /**
     * V2 registration: the account is created and waits for its activation code.
     */
    public void register(User user, String password, RestClientCallback callback) {
        // Only the mobile of the user's base data is used. It goes to the register overload below
        // with no verify code.
        register(user.getUserBase().getMobile(), password, callback);
    }

    void register(final String mobile, final String password, final RestClientCallback callback) {
        call("register", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // The raw cast lets the service's response pass as a ResponseEntity of
                // HaierBaseResultBean, which handleResult takes.
                return (ResponseEntity) commonRestService.register(new RegisterRequestBean(mobile, password, null));
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                register(mobile, password, callback);
            }
        }, callback);
    }

    public void registerAndLogin(final String mobile, final String password, final String verifyCode, final RestClientCallback callback) {
        call("registerAndLogin", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // Same request as register, but with the verify code filled in.
                return (ResponseEntity) commonRestService.register(new RegisterRequestBean(mobile, password, verifyCode));
            }
        }, new OnSuccess<HaierBaseResultBean>() {
            @Override
            public void run(ResponseEntity<HaierBaseResultBean> response) {
                // On success only the mobile is kept as lastUsername. No token or user id is
                // stored here.
                pref.lastUsername().put(mobile);
            }
        }, new Runnable() {
            @Override
            public void run() {
                registerAndLogin(mobile, password, verifyCode, callback);
            }
        }, callback);
    }

    /**
     * New password by the code sent to the phone; address and identify name the mail way of the
     * old reset page and are not sent.
     */
    public void resetPassword(final String loginId, final String newPassword, final String verifyCode, String address,
                              String identify, final RestClientCallback callback) {
        call("resetPassword", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // Only loginId, the new password and the verify code go into the request.
                return commonRestService.resetPass(new ResetCodeRequestBean(loginId, newPassword, verifyCode));
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                // The retry passes null for address and identify, since neither is used.
                resetPassword(loginId, newPassword, verifyCode, null, null, callback);
            }
        }, callback);
    }

    /******************** VERIFY CODES ********************/

    /**
     * Code for registering a new phone number.
     */
    public void getVerifyCode(final String mobile, final RestClientCallback callback) {
        call("getVerifyCode", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                return (ResponseEntity) commonRestService.applyRegMsgCode(new GetVerifyCodeRequestBean(mobile));
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                getVerifyCode(mobile, callback);
            }
        }, callback);
    }

    /**
     * V2 activation code of a registered account (validateType 1 register, 2 reset).
     */
    public void getVerifyCode(final String loginName, final int validateType, final int validateScene, final String transactionId,
                              final int accType, final RestClientCallback callback) {
        call("getVerifyCode", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // Only loginName and a fresh sequence id reach the request. validateType,
                // validateScene, transactionId and accType are only carried into the retry.
                return (ResponseEntity) commonRestService.getVerifyCode(new GetVerifyCodeRequestBean(loginName), getSequenceId());
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                getVerifyCode(loginName, validateType, validateScene, transactionId, accType, callback);
            }
        }, callback);
    }

    public void verifyCode(final String verifyCode, final String loginName, final int validateType, final int validateScene,
                           final String transactionId, final int accType, final RestClientCallback callback) {
        call("verifyCode", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // The code goes as its own argument, beside the bean that describes the account
                // and scene.
                return (ResponseEntity) commonRestService.verifyCode(new VerifyCodeRequestBean(loginName, validateType, validateScene,
                        transactionId, accType), verifyCode, getSequenceId());
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                verifyCode(verifyCode, loginName, validateType, validateScene, transactionId, accType, callback);
            }
        }, callback);
    }

    public void getVerifyCodeOnLogin(final String mobile, final RestClientCallback callback) {
        call("getVerifyCodeOnLogin", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // Asks for the code that loginByUac then takes.
                return (ResponseEntity) commonRestService.applyLoginCode(new GetVerifyCodeRequestBean(mobile));
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                getVerifyCodeOnLogin(mobile, callback);
            }
        }, callback);
    }

    public void getVerifyCodeOnApplyReset(final String loginId, final RestClientCallback callback) {
        call("getVerifyCodeOnApplyReset", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // Asks for the code that resetPassword later sends as verifyCode.
                return (ResponseEntity) commonRestService.applyResetPass(new ApplyResetRequestBean(loginId));
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                getVerifyCodeOnApplyReset(loginId, callback);
            }
        }, callback);
    }

    /******************** FEEDBACK AND MESSAGES ********************/

    public void postFeedback(final Feedback feedback, final RestClientCallback callback) {
        // The request is built once and reused by every retry. Only the feedback is set on it, so
        // the user id comes from elsewhere.
        final PostFeedbackRequestBean request = new PostFeedbackRequestBean();
        request.feedback = feedback;
        call("postFeedback", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                return (ResponseEntity) commonRestService.postFeedback(appId(), request, getSequenceId());
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                postFeedback(feedback, callback);
            }
        }, callback);
    }

    public void getFeedbacks(final int pageIndex, final int pageSize, final RestClientCallback callback) {
        call("getFeedbacks", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // The user id is read from pref each time execute runs, so a retry after a token
                // renewal uses the current value.
                return (ResponseEntity) commonRestService.getFeedbacks(appId(), pref.userId().get(), pageIndex, pageSize, getSequenceId());
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                getFeedbacks(pageIndex, pageSize, callback);
            }
        }, callback);
    }

    /**
     * The messages whose ids a push named (messageIds, comma separated).
     */
    public void getMessages(final int max, final int offset, final String messageIds, final RestClientCallback callback) {
        call("getMessages", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                // The second argument is always an empty string.
                return (ResponseEntity) commonRestService.getMessages(appId(), "", max, offset, messageIds, pref.userId().get(),
                        getSequenceId());
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                getMessages(max, offset, messageIds, callback);
            }
        }, callback);
    }

    /******************** DEVICES ********************/

    /**
     * Sets the city of a device in the cloud and in the local cache.
     */
    public void updateCity(final String cityId, final String deviceId, final RestClientCallback callback) {
        // The request is built once, before call(), and is shared by every retry. It carries only
        // the mac and a location whose first value is the city.
        final UpdateDeviceRequestBean request = new UpdateDeviceRequestBean();
        request.device = new Device();
        request.device.mac = deviceId;
        request.device.location = new DeviceLocation(cityId, null, null);
        call("updateCity", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                return (ResponseEntity) commonRestService.updateDevice(request, deviceId, getSequenceId());
            }
        }, new OnSuccess<HaierBaseResultBean>() {
            @Override
            public void run(ResponseEntity<HaierBaseResultBean> response) {
                // The cache rows are found by the user id stored in their username column. Rows
                // for another mac, or with no location, are left alone. A device missing from the
                // cache still counts as success.
                for (Device device : deviceDao.queryForEq("username", pref.userId().get())) {
                    if (deviceId.equals(device.getMac()) && device.location != null) {
                        device.location.cityCode = cityId;
                        // Only the location row is written, not the device row that points to it.
                        deviceLocationDao.update(device.location);
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                updateCity(cityId, deviceId, callback);
            }
        }, callback);
    }

    public void bindDevice(final List<DeviceOpen> devices, final RestClientCallback callback) {
        final BindDeviceOpenRequestBean request = new BindDeviceOpenRequestBean();
        // The list is put into the request as given and reused by retries. Any check on the list
        // is left to the service.
        request.devices = devices;
        call("bindDevice", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                return (ResponseEntity) commonRestService.bindDeviceOpen(request);
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                bindDevice(devices, callback);
            }
        }, callback);
    }

    /**
     * Binds one device that the SDK has just joined to the network.
     */
    public void bindDeviceForSingle(uSDKDevice device, RestClientCallback callback) {
        // The same items array is used both in the device type and in its single modules entry.
        ModulesInfoItem[] items = {
                new ModulesInfoItem("ip", device.getIp()),
                new ModulesInfoItem("hardwareVers", device.getSmartLinkHardwareVersion()),
                new ModulesInfoItem("softwareVers", device.getSmartLinkSoftwareVersion()),
                new ModulesInfoItem("configVers", device.getSmartLinkDevfileVersion()),
                new ModulesInfoItem("protocolVers", device.getEProtocolVer()),
                new ModulesInfoItem("platform", device.getSmartlinkPlatform()),
                new ModulesInfoItem("supportUpgrade", "0")
        };
        String mac = device.getDeviceId();
        // The device id serves as the mac, and in the open bean below it fills both id fields.
        DeviceTypeInfo type = new DeviceTypeInfo(null, null, device.getUplusId(), mac, "wifimodule", items);
        DeviceOpen open = new DeviceOpen(mac, mac, new DeviceAttribute("brand", "model"), type,
                new DeviceModulesInfo[]{new DeviceModulesInfo(mac, "wifimodule", items)}, new DeviceLocationOpen("0", "0"), null, true);
        // The list has exactly one device, and it goes through bindDevice, so a retry resends this
        // same list.
        List<DeviceOpen> devices = new ArrayList<DeviceOpen>(1);
        devices.add(open);
        bindDevice(devices, callback);
    }

    /**
     * Unbinds a device (subNo {@link Device#NONE_SUB_NO}) or one sub device of it, then drops it from
     * the local cache and reloads the user's devices from it.
     */
    public void unbindDevice(final String mac, final int subNo, final RestClientCallback callback) {
        final UnbindRequestBean request = new UnbindRequestBean();
        // With a sub number the id gets a suffix. For example, mac "ABC" with subNo 3 gives
        // "ABC_1-3", while NONE_SUB_NO sends "ABC" alone.
        request.deviceId = subNo == Device.NONE_SUB_NO ? mac : mac + "_1-" + subNo;
        call("unbindDevice", new Call<HaierBaseResultBean>() {
            @Override
            public ResponseEntity<HaierBaseResultBean> execute() {
                return (ResponseEntity) commonRestService.unbindDeviceOpen(request);
            }
        }, new OnSuccess<HaierBaseResultBean>() {
            @Override
            public void run(ResponseEntity<HaierBaseResultBean> response) {
                for (Device device : deviceDao.queryForEq("username", pref.userId().get())) {
                    // A cached row is deleted when its mac equals the id that was sent. For a
                    // whole-device unbind, any row whose getMac() equals the mac is deleted as
                    // well. For a sub-device unbind only the exact "mac_1-sub" row goes.
                    if (device.mac.equals(request.deviceId) || (subNo == Device.NONE_SUB_NO && mac.equals(device.getMac()))) {
                        deviceDao.delete(device);
                    }
                }
                // The device list is read again after all deletions, so userDeviceManager sees
                // what the cache now holds.
                userDeviceManager.setDeviceList(deviceDao.queryForEq("username", pref.userId().get()));
                Logger.i("unbind " + request.deviceId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                unbindDevice(mac, subNo, callback);
            }
        }, callback);
    }

    /**
     * Read with ServerSetting.meta and the key APP_ID at each call. The feedback and message
     * requests send it as their first argument.
     */
    String appId() {
        return ServerSetting.meta(context, "APP_ID");
    }
}
