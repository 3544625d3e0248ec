/*
 * Talks to a HiWifi router and its cloud service over HTTP, reporting every result only through
 * callbacks. discoverDevices, addDevices and listDevices each first run checkRouterSupport, which
 * reads the router's version and mac and then checks whether a client secret is stored. If no
 * secret is stored, the router is bound: a local token is requested from the router and posted to
 * the cloud, and the returned client_secret is saved. Device requests then post JSON to a call
 * endpoint, signed with MD5 over "call", the body and that secret. HiWifiConfig's singleton holds
 * the mac, ids and secret that these chained calls share.
 */
package com.galdarix.uhome.base.hiwifi;

import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.json.Json;
import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.net.StatusLine;
import com.galdarix.library.net.callback.HttpClient;
import com.galdarix.library.net.callback.StringResponseHandler;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HiWifiService {

    /**
     * Returns the holder's instance, which the JVM creates once, when SingletonHolder is first
     * loaded by this call. The constructor is public, so other instances can also be built, and
     * each one starts its own router check.
     */
    public static HiWifiService getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static HiWifiService instance = new HiWifiService();
    }

    /**
     * Shared by every request of this instance, with a 15 second timeout set in the constructor.
     */
    private HttpClient httpClient;


    /**
     * 接口回调
     */
    public interface ResultCallback {
        /**
         * flag is true only when the router is supported and bound. Success still passes
         * ERR_INTERNAL, so callers must test flag, not errorCode.
         */
        void onResult(boolean flag, ErrorConst errorCode);
    }

    public interface DeviceListCallback {
        /**
         * Failures in discovery deliver an empty or partly filled list rather than null.
         */
        void onDevicesFound(List<HiWifiDevice> devices);
    }


    public HiWifiService() {
        httpClient = HttpClient.create(15L, TimeUnit.SECONDS);
        // Construction starts a full check right away, which may bind the router as a side effect.
        // Its outcome is only logged.
        checkRouterSupport(new ResultCallback() {
            @Override
            public void onResult(boolean flag, ErrorConst errorCode) {
                Logger.debug("HiWifiService Router Support -> (%s)", flag);
            }
        });
    }

    /**
     * 检测本地HiWiFi环境
     * 1;Check 路由器版本是否不低于1.4
     * 2:Check是否已经绑定该路由器
     */
    public void checkRouterSupport(final ResultCallback callback) {
        String url = "https://client.openapi.hiwifi.com/router_info?local=1";
        // The router_info request with local=1 answers asynchronously; all further steps run
        // inside these handlers.
        httpClient.get(url, null, new StringResponseHandler() {

            @Override
            public void onFailure(StatusLine statusLine, Exception error) {
                Logger.info("checkWiFiEnvironment error , onError !" + error);
                callback.onResult(false, ErrorConst.ERR_INTERNAL);
            }

            @Override
            public void onSuccess(StatusLine statusLine, String resp) {
                if (TextUtils.isEmpty(resp)) {
                    Logger.info("checkWiFiEnvironment error , response is null or empty!");
                    callback.onResult(false, ErrorConst.ERR_INTERNAL);
                    return;
                }

                Logger.info("checkWiFiEnvironment get response <%s>!", resp);
                HiWifiResp response = Json.parse(resp, HiWifiResp.class);
                // A non-zero code means the router reported an error, so no version or mac is
                // read.
                if (response.getCode() != 0) {
                    Logger.info("checkWiFiEnvironment error code : %s", response.getCode());
                    callback.onResult(false, ErrorConst.ERR_INTERNAL);
                    return;
                }

                // get routerversion and check;
                JsonObject appData = Json.parseObject(response.getAppData());
                String version = appData.getString("version");
                // A null version, or one below 1.4, fails here with the distinct
                // ERR_USDK_ROUTER_VERSION_TOO_LOW code, which addDevices passes on to its caller.
                if (!isVersionOk(version)) {
                    Logger.info("checkWiFiEnvironment error,router version not support <v:%s>!", version);
                    callback.onResult(false, ErrorConst.ERR_USDK_ROUTER_VERSION_TOO_LOW);
                    return;
                }

                //get routermac
                String mac = appData.getString("mac");
                if (TextUtils.isEmpty(mac)) {
                    Logger.info("checkWiFiEnvironment error,router mac not found !");
                    callback.onResult(false, ErrorConst.ERR_INTERNAL);
                    return;
                }

                // Stores the mac in the shared config before the bind check continues.
                HiWifiConfig.getInstance().setMac(mac);

                // check router bind status;
                checkBindStatus(callback);

            }

        });
    }

    /**
     * 检测同当前路由器绑定状态
     */
    private void checkBindStatus(final ResultCallback callback) {

        String clientSecret = HiWifiConfig.getInstance().getClientSecret();
        Logger.info("checkIsBind, clientSecret is empty: %s", TextUtils.isEmpty(clientSecret));
        // Any non-empty stored secret counts as bound, and no cloud call is made. Clearing the
        // secret, as requestDiscoverDevices does, forces a fresh bind on the next check.
        if (!TextUtils.isEmpty(clientSecret)) {
            Logger.info("This router already Bind .");
            callback.onResult(true, ErrorConst.ERR_INTERNAL);
            return;
        }

        // if clientSecret is null , Bind This Router .
        requestLocalToken(callback);

    }

    /**
     * 组装目标服务器要发送的post数据
     */
    private Map<String, String> buildBindParams(String iot_local_token, String mac) {
        // The millisecond value is both sent as "timestamp" and fed to computeSignature, so the
        // signature and the form field always describe the same number.
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("client_id", HiWifiConfig.getInstance().getClientId());
        params.put("iot_local_token", iot_local_token);
        params.put("mac", mac);
        params.put("app_name", HiWifiConfig.getInstance().getAppName());
        params.put("timestamp", String.valueOf(timestamp));
        params.put("signature", computeSignature(timestamp, HiWifiConfig.getInstance().getAppSecret(), HiWifiConfig.getInstance().getClientId()));
        return params;
    }


    /**
     * 向路由器发送请求iot_local_token；
     */
    private void requestLocalToken(final ResultCallback callback) {
        // Second router call; its appData must carry iot_local_token and mac for the bind post.
        String url = "https://client.openapi.hiwifi.com/generate_iot_local_token?local=1";
        httpClient.get(url, null, new StringResponseHandler() {
            @Override
            public void onFailure(StatusLine statusLine, Exception error) {
                callback.onResult(false, ErrorConst.ERR_INTERNAL);
                Logger.info("bind error , onError !" + error);
            }

            @Override
            public void onSuccess(StatusLine statusLine, String resp) {
                if (TextUtils.isEmpty(resp)) {
                    callback.onResult(false, ErrorConst.ERR_INTERNAL);
                    Logger.info("bind error , response is null or empty!");
                    return;
                }

                Logger.info("bind get response <%s>!", resp);
                HiWifiResp response = Json.parse(resp, HiWifiResp.class);

                if (response.getCode() != 0) {
                    Logger.info("bind error code : %s", response.getCode());
                    callback.onResult(false, ErrorConst.ERR_INTERNAL);
                    return;
                }

                // request iot_local_toke and mac ;
                JsonObject appData = Json.parseObject(response.getAppData());

                // A missing appData ends the chain with a failure instead of posting empty bind
                // fields.
                if (appData != null) {
                    String iot_local_token = appData.getString("iot_local_token");
                    String mac = appData.getString("mac");
                    // Uses the mac from this token response, not the one stored in
                    // checkRouterSupport.
                    Map<String, String> params = buildBindParams(iot_local_token, mac);
                    submitIotBind(params, callback);

                } else {
                    callback.onResult(false, ErrorConst.ERR_INTERNAL);
                    Logger.info("bind error, get appData is null!");
                }
            }
        });
    }


    /**
     * 提交绑定请求到HiWiFi服务器
     */
    private void submitIotBind(Map<String, String> params, final ResultCallback callback) {

        String url = "https://m.hiwifi.com/api/Open/IotLocalBind";
        // Form post to the cloud; the parameters are signed once, so they must be sent as built.
        httpClient.postForm(url, null, params, new StringResponseHandler() {
            @Override
            public void onFailure(StatusLine statusLine, Exception error) {
                callback.onResult(false, ErrorConst.ERR_INTERNAL);
                Logger.info("iotBind error , onError !" + error);
            }

            @Override
            public void onSuccess(StatusLine statusLine, String resp) {
                if (TextUtils.isEmpty(resp)) {
                    callback.onResult(false, ErrorConst.ERR_INTERNAL);
                    Logger.info("iotBind error , response is null or empty!");
                } else {
                    Logger.info("iotBind get response, length <%s>!", resp.length());
                    JsonObject jsonObject = Json.parseObject(resp);
                    // The response JSON's "code" must be 0; any other value logs "msg" and fails.
                    int code = jsonObject.getInteger("code");
                    if (code != 0) {
                        String msg = jsonObject.getString("msg");
                        Logger.info("iotBind error, msg <%s>!", msg);
                        callback.onResult(false, ErrorConst.ERR_INTERNAL);
                        return;
                    }

                    //保存client_secret;
                    String clientSecret = jsonObject.getString("client_secret");
                    // The secret is saved even when empty, but flag is true only for a non-empty
                    // one, so an empty reply leaves the router unbound for the next check.
                    HiWifiConfig.getInstance().setClientSecret(clientSecret);
                    callback.onResult(!TextUtils.isEmpty(clientSecret), ErrorConst.ERR_INTERNAL);
                }
            }
        });

    }

    /**
     * 发送访问HiWiFi服务器命令
     */
    public void discoverDevices(final DeviceListCallback callback) {
        // 检测路由器环境，环境正常直接获取列表；
        checkRouterSupport(new ResultCallback() {
            @Override
            public void onResult(boolean flag, ErrorConst errorCode) {

                // When the check succeeds, the stored secret is present and signRequest can use
                // it.
                if (flag) {
                    requestDiscoverDevices(callback);
                } else {
                    // An unsupported or unbound router yields an empty list, never an error.
                    callback.onDevicesFound(new ArrayList<HiWifiDevice>(0));//返回空
                }

            }
        });

    }

    /**
     * 实际请求服务器发现设备；
     */
    private void requestDiscoverDevices(final DeviceListCallback callback) {

        // Created before the request, so every exit path can hand back whatever was collected. For
        // example, if the third entry lacks "mac", the first two devices are returned.
        final List<HiWifiDevice> devices = new ArrayList<>();

        JsonObject requestData = new JsonObject();
        requestData.put("method", "device.iot.discover");
        requestData.put("app_id", HiWifiConfig.getInstance().getAppId());
        requestData.put("client_id", HiWifiConfig.getInstance().getClientId());
        JsonObject arguments = new JsonObject();
        arguments.put("vendor", "examplevendor");
        requestData.put("data", arguments);

        Locale locale = Locale.getDefault();
        // The sign covers the exact text of requestData.toString(), and the same call produces the
        // posted body. Both must give identical text, or the signature will not match the body.
        String url = String.format(locale, "https://client.openapi.hiwifi.com/v1/call?dev_id=%s&sign=%s", HiWifiConfig.getInstance().getDevId(), signRequest(requestData.toString()));

        httpClient.postJson(url, null, requestData.toString(), new StringResponseHandler() {
            @Override
            public void onFailure(StatusLine statusLine, Exception error) {
                callback.onDevicesFound(devices);
            }

            @Override
            public void onSuccess(StatusLine statusLine, String responseText) {
                try {

                    Logger.info("discoverDevice get data: %s", responseText);
                    HiWifiResp resp = Json.parse(responseText, HiWifiResp.class);
                    // These three app codes clear the stored secret and return an empty list. The
                    // next checkRouterSupport then rebinds through requestLocalToken.
                    if (resp.getAppCode() == 100005 || resp.getAppCode() == 100012 || resp.getAppCode() == 100015) {
                        HiWifiConfig.getInstance().setClientSecret(null);
                        callback.onDevicesFound(devices);
                        return;//返回空
                    }

                    JsonObject arguments = Json.parseObject(resp.getAppData());

                    //从服务器获取到设备列表；
                    JsonArray list = arguments.getJsonArray("list");
                    for (int i = 0; i < list.size(); i++) {
                        // Colons are stripped from the mac, so "AA:BB:CC:DD:EE:FF" becomes
                        // "AABBCCDDEEFF".
                        String mac = list.getJsonObject(i).getString("mac").replaceAll(":", "");
                        String ssid = list.getJsonObject(i).getString("ssid");
                        devices.add(new HiWifiDevice(mac,ssid));
                    }

                    callback.onDevicesFound(devices);

                } catch (Exception e) {
                    callback.onDevicesFound(devices);
                }

            }
        });

    }

    /**
     * 向路由器添加设备；
     */
    public void addDevices(final List<String> macs, final ICallback callback) {
        checkRouterSupport(new ResultCallback() {
            @Override
            public void onResult(boolean flag, ErrorConst errorCode) {
                if (flag) {
                    requestAddDevices(macs, callback);
                } else {
                    // Passes the check's own error code to the caller, such as the too-low-version
                    // code.
                    callback.onCallback(errorCode);
                }
            }
        });

    }

    private void requestAddDevices(List<String> macs, final ICallback callback) {
        JsonObject requestData = new JsonObject();
        requestData.put("method", "device.iot.add");
        requestData.put("app_id", HiWifiConfig.getInstance().getAppId());
        requestData.put("client_id", HiWifiConfig.getInstance().getClientId());
        JsonObject data = new JsonObject();
        data.put("vendor", "examplevendor");
        JsonObject arguments = new JsonObject();
        // The macs are copied into a new list before being wrapped as the JSON array.
        arguments.put("macs", new JsonArray(new ArrayList(macs)));
        data.put("arguments", arguments);
        requestData.put("data", data);

        Locale locale = Locale.getDefault();
        String url = String.format(locale, "https://client.openapi.hiwifi.com/v1/call?dev_id=%s&sign=%s", HiWifiConfig.getInstance().getDevId(), signRequest(requestData.toString()));
        httpClient.postJson(url, null, requestData.toString(), new StringResponseHandler() {
            @Override
            public void onFailure(StatusLine statusLine, Exception error) {
                callback.onCallback(ErrorConst.ERR_INTERNAL);
            }

            @Override
            public void onSuccess(StatusLine statusLine, String responseText) {
                try {
                    Logger.info("configDeviceToHiWifi get data: %s", responseText);
                    HiWifiResp resp = Json.parse(responseText, HiWifiResp.class);
                    // The response code is mapped to an ErrorConst, so success reaches the caller
                    // as whatever constant code 0 maps to.
                    callback.onCallback(ErrorConst.getErrorConstById(resp.getCode()));
                } catch (Exception e) {
                    callback.onCallback(ErrorConst.ERR_INTERNAL);
                }

            }
        });

    }

    /**
     * 向路由器获取已绑定列表；
     */
    public void listDevices(final ICallback callback) {

        // 检测路由器环境，环境正常直接获取列表；
        checkRouterSupport(new ResultCallback() {
            @Override
            public void onResult(boolean flag, ErrorConst errorCode) {

                if (flag) {
                    requestDeviceList(callback);
                } else {
                    // Any failed check is reported as ERR_USDK_NOT_SUPPORT, whatever code the
                    // check gave.
                    callback.onCallback(ErrorConst.ERR_USDK_NOT_SUPPORT);
                }

            }
        });

    }

    private void requestDeviceList(final ICallback callback) {
        // Builds the same signed request shape as discovery, with method device.iot.list.
        JsonObject requestData = new JsonObject();
        requestData.put("method", "device.iot.list");
        requestData.put("app_id", HiWifiConfig.getInstance().getAppId());
        requestData.put("client_id", HiWifiConfig.getInstance().getClientId());
        JsonObject arguments = new JsonObject();
        arguments.put("vendor", "examplevendor");
        requestData.put("data", arguments);

        Locale locale = Locale.getDefault();
        String url = String.format(locale, "https://client.openapi.hiwifi.com/v1/call?dev_id=%s&sign=%s", HiWifiConfig.getInstance().getDevId(), signRequest(requestData.toString()));

        httpClient.postJson(url, null, requestData.toString(), new StringResponseHandler() {
            @Override
            public void onFailure(StatusLine statusLine, Exception error) {
            }

            @Override
            public void onSuccess(StatusLine statusLine, String responseText) {

            }
        });

    }

    /**
     * 解析版本号
     */
    private int parseVersion(String v) {
        // Joins the first two dot-separated parts, so "1.4.2" gives 14 and "2.10" gives 210. A
        // string with no dot throws ArrayIndexOutOfBoundsException.
        String[] array = v.split("\\.");
        return Integer.parseInt(array[0].concat(array[1]));
    }

    /**
     * 检测版本是否正常；
     */
    private boolean isVersionOk(String v) {
        if (v == null) {
            return false;
        }
        // Only major and minor are compared: "1.4" and "2.0" pass, "1.3.9" and "1" fail. A
        // non-numeric part throws NumberFormatException inside the caller's handler.
        String[] subVersions = v.split("\\.");
        Logger.debug("checkRouterVersionIsOk version : <%s>", v);
        return subVersions != null && subVersions.length >= 2
                && (Integer.parseInt(subVersions[0]) > 1 ||
                (Integer.parseInt(subVersions[0]) == 1 && Integer.parseInt(subVersions[1]) >= 4));
    }


    /**
     * 对请求的post签名
     */
    private String signRequest(String postData) {
        String call = "call";
        // Lowercase MD5 hex of "call" + body + secret. When no secret is stored, Java string
        // concatenation inserts the text "null".
        return hexDigest(call + postData + HiWifiConfig.getInstance().getClientSecret(), "MD5");
    }

    private String computeSignature(long timestamp_sec, String appSecret, String clientId) {
        String timeTemp = String.valueOf(timestamp_sec);
        // The timestamp must have at least six digits, or charAt throws
        // StringIndexOutOfBoundsException.
        int len = timeTemp.length();
        // 逆序取时间戳倒数第2至第6位数字
        long part1 = 0L;
        // Reads the digits at len-2 down to len-6. For "123456789" this gives 8,7,6,5,4, so part1
        // = 87654.
        for (int i = 0; i < 5; ++i) {
            part1 = 10 * part1 + Long.parseLong(String.valueOf(timeTemp.charAt(len - i - 2)));
        }
        // 逆序取时间戳末4位数字
        long part2 = 0L;
        // Reads the last four digits backwards; for "123456789", part2 = 9876.
        for (int i = 0; i < 4; ++i) {
            part2 = 10 * part2 + Long.parseLong(String.valueOf(timeTemp.charAt(len - i - 1)));
        }
        // For the example, part = 87654 × 9876 = 865670904.
        long part = part1 * part2;

        // The subtraction happens before the string joins, so the example hashes "-309378663"
        // (123456789 − 432835452) followed by appSecret and clientId with SHA-1.
        return hexDigest(timestamp_sec - part / 2L + appSecret + clientId, "SHA-1");

    }

    /**
     * Hashes the UTF-8 bytes. If the algorithm or the encoding is unavailable, result stays null
     * and toHex's loop throws NullPointerException.
     */
    private String hexDigest(String str, String shaType) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(shaType);
            result = md.digest(str.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(result);
    }

    private String toHex(byte[] bytes) {

        final String HEX = "0123456789abcdef";
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // Each byte gives two lowercase hex characters, so MD5 yields 32 characters and SHA-1
            // yields 40. The 0x0f masks handle negative bytes: -1 becomes "ff".
            sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }

        return sb.toString();
    }

}
