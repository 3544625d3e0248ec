/*
 * Wraps the device cloud service calls: querying a device's network quality, authorizing a device,
 * invalidating that authorization, and listing the tokens of the current user's authorized
 * devices. Each request method first checks its inputs, then builds a CustomRequest against the
 * URL from baseUrl and sends it with the userToken through uAccount's sendCustomRequest. Every
 * outcome is posted to the caller's callback through MainThreadQueue. The network-quality path
 * also passes the reported strength through correctStrength, which matches the device against the
 * MODEL_RULES table filled in the private constructor, rescales it with convertStrength when the
 * firmware matches, and maps it to a StrengthLevel. The class is a singleton created lazily
 * through getInstance.
 */
package com.galdarix.uhome.control.base.device;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.AppConfigUtil;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonParser;
import com.galdarix.uhome.account.api.CustomRequest;
import com.galdarix.uhome.account.api.HttpMethod;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.control.base.core.AuthCallback;
import com.galdarix.uhome.control.base.core.ControlCallback;
import com.galdarix.uhome.control.base.core.StrengthLevel;
import com.galdarix.uhome.control.base.core.TokenInfoCallback;
import com.galdarix.uhome.control.base.json.DeviceNetQualityDto;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.json.DeviceTokenInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 和云服务器相关的客户端封装
 */
public class DeviceCloudClient {

    /**
     * Fills MODEL_RULES once for the single instance. The field initializer for MODEL_RULES runs
     * before this body, so the list already exists when these adds run.
     */
    private DeviceCloudClient() {
        // Each rule is model key, software type, threshold version, then the exact versions that
        // are also corrected. The two eSDK/UDISCOVERY rules list "2.5.00" because it parses to
        // 2,005,000, which is above their 2.3.30 threshold (2,003,030). Without the list entry it
        // would not be corrected.
        MODEL_RULES.add(new ModelRule("R_1.0.00", "eSDK_WIFI_AC", "2.3.30", new ArrayList<String>() {
            {
                add("2.5.00");
            }
        }));
        MODEL_RULES.add(new ModelRule("R_1.0.00", "UDISCOVERY_UWT", "2.3.30", new ArrayList<String>() {
            {
                add("2.5.00");
            }
        }));
        // Rules with a null correctedVersions list are corrected only for software versions
        // strictly below the threshold.
        MODEL_RULES.add(new ModelRule("R_3.0.00", "UHOME_SUNING_AC", "2.3.13",
                null));
        MODEL_RULES
                .add(new ModelRule("R_3.0.00", "UHOME_SUNING_UWT", "2.3.13",
                        null));
        MODEL_RULES.add(new ModelRule("R_3.0.00", "UHOME_HILINK_AC", "2.3.06",
                null));
        MODEL_RULES.add(new ModelRule("R_3.0.00", "UHOME_JOYLINK_UWT",
                "2.3.12", null));

    }

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class, and class
     * initialization runs that construction once.
     */
    private static class InstanceHolder {
        private static DeviceCloudClient INSTANCE = new DeviceCloudClient();
    }

    /**
     * Returns the one shared client. All callers therefore see the same MODEL_RULES table.
     */
    public static DeviceCloudClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String BASE_URL = "https://api.cloud.example";

    /** The cloud is the one the app is set up with (meta-data SERVER_URL), else the default. */
    private static String baseUrl(Context context) {
        // A null context skips the app config lookup and falls back to the built-in default.
        String server = context == null ? null : AppConfigUtil.getString(context, "SERVER_URL");
        // Strips any trailing slashes from a configured server value. The path constants all begin
        // with "/", so this keeps the joined URL from having a doubled slash.
        return TextUtils.isEmpty(server) ? BASE_URL : server.replaceAll("/+$", "");
    }
    /**
     * The {deviceId} placeholder is replaced textually with the caller's deviceId in
     * queryNetQuality.
     */
    private static final String NET_QUALITY_PATH = "/uds/v1/protected/{deviceId}/deviceNetQuality";
    private static final String AUTH_PATH = "/uds/v1/protected/dcd/auth";
    private static final String INVALID_PATH = "/uds/v1/protected/dcd/invalid";
    private static final String LIST_PATH = "/uds/v1/protected/dcd/list";
    /**
     * retCode value in a response body that the auth, invalidate and list calls treat as success.
     */
    private static final String SUCCESS_CODE = "00000";
    private static final String[] SUPPORTED_NET_TYPES = new String[] { "wifi" };
    private static final String[] HARDWARE_PREFIXES = new String[] { "H", "G",
            "R" };
    /**
     * Rule table used only by correctStrength. Rules are scanned in insertion order, and the first
     * match wins.
     */
    private ArrayList<ModelRule> MODEL_RULES = new ArrayList<ModelRule>();

    /**
     * 查询设备网络质量
     * 
     * @param userToken
     *            云账户userToken
     * @param deviceId
     *            设备的deviceId
     */
    protected void queryNetQuality(final Context context,
            final String userToken, final String deviceId,
            final ControlCallback callback) {
        // The error code tells which argument was missing. A null context gives
        // ERR_USDK_NOT_CALL_INIT. A null userToken gives
        // ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST. A missing deviceId alone keeps
        // ERR_INTERNAL.
        if (context == null || userToken == null || deviceId == null) {
            ErrorConst errorCode = ErrorConst.ERR_INTERNAL;
            if (context == null) {
                errorCode = ErrorConst.ERR_USDK_NOT_CALL_INIT;
            } else if (userToken == null) {
                errorCode = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST;
            }
            // Copied into a final local so the anonymous Runnable can capture it.
            final ErrorConst finalCode = errorCode;
            // Even the argument failure is delivered through the queue, so the callback is never
            // invoked directly from inside this call.
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(finalCode, null, 0);
                }
            });
            return;
        }

        // GET with no parameters; the device is identified only by its id in the path.
        final String url = baseUrl(context)
                + NET_QUALITY_PATH.replace("{deviceId}", deviceId);
        CustomRequest request = new CustomRequest();
        request.setAccessToken(userToken);
        request.setUrl(url);
        request.setMethod(HttpMethod.GET);
        request.setParams(new HashMap<String, Object>());
        request.setAuthRequired(true);

        // The listener's callbacks run wherever sendCustomRequest reports from. Each one hands its
        // result to MainThreadQueue before touching the caller's callback.
        uAccount.getSingleInstance().sendCustomRequest(context, request,
                new IAccountListener() {

                    @Override
                    public void onResponseSuccess(Object data) {
                        handleResponse((String) data);
                    }

                    // Takes the raw body string. Parsing happens inside the queued Runnable, so
                    // parse errors are also reported through the queue.
                    public void handleResponse(final String dataTmp) {
                        // 判空
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or null body reports ERR_INTERNAL with no level and
                                // zero strength, the same shape as every other failure here.
                                if (TextUtils.isEmpty(dataTmp)) {
                                    callback.onResult(ErrorConst.ERR_INTERNAL,
                                            null, 0);
                                } else {
                                    try {

                                        // The "deviceNetQualityDto" member is turned back into
                                        // text and parsed into the DTO class. Any exception along
                                        // the way, such as a missing member, lands in the catch
                                        // below as ERR_INTERNAL.
                                        JsonObject json = JsonObject
                                                .parse(dataTmp);
                                        DeviceNetQualityDto deviceNetQualityDto = JsonParser
                                                .parseObject(json
                                                        .get("deviceNetQualityDto")
                                                        .toString(),
                                                        DeviceNetQualityDto.class);
                                        // No DTO or an empty netType means the cloud had no
                                        // quality data for the device. This is a different error
                                        // from an unsupported net type.
                                        if (deviceNetQualityDto == null
                                                || TextUtils
                                                        .isEmpty(deviceNetQualityDto
                                                                .getNetType())) {
                                            callback.onResult(
                                                    ErrorConst.ERR_USDK_DEVICE_NOT_GET_NETQUALITY,
                                                    null, 0);
                                        } else {

                                            // Only a netType of "unknown" is rejected here; every
                                            // other value goes on to strength correction.
                                            if (!isValidNetType(deviceNetQualityDto)) {
                                                callback.onResult(
                                                        ErrorConst.ERR_USDK_DEVICE_NOT_NETQUALITY,
                                                        null, 0);
                                            } else {
                                                // The corrected number is returned alongside its
                                                // level, so both agree. For example, a corrected 25
                                                // is reported as MIDDLE with strength 25.
                                                int correctedStrength = correctStrength(deviceNetQualityDto);
                                                callback.onResult(
                                                        ErrorConst.RET_USDK_OK,
                                                        toStrengthLevel(correctedStrength),
                                                        correctedStrength);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Exceptions thrown by isValidNetType, correctStrength or
                                        // parseVersionCode, including NumberFormatException from a
                                        // non-numeric version part, all end up here.
                                        e.printStackTrace();
                                        callback.onResult(
                                                ErrorConst.ERR_INTERNAL, null,
                                                0);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseFailed(RespCommonModel respCommonModel) {
                        // Both cloud failure and HTTP error give the same generic cloud error; the
                        // RespCommonModel is not inspected.
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(
                                        ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                        null, 0);
                            }
                        });

                    }

                    @Override
                    public void onHttpError(RespCommonModel respCommonModel) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(
                                        ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                        null, 0);
                            }
                        });
                    }
                });

    }

    // 是否是支持的连接类型
    private boolean isValidNetType(DeviceNetQualityDto deviceNetQualityDto)
            throws Exception {

        // These throws are caught by queryNetQuality's catch and reported as ERR_INTERNAL.
        if (deviceNetQualityDto == null) {
            throw new Exception("null deviceNetQualityDto");
        }
        if (deviceNetQualityDto.getNetType() == null) {
            throw new Exception("null deviceNetQualityDto item");
        }

        // Compared ignoring case, so "UNKNOWN" and "Unknown" are rejected too.
        if (deviceNetQualityDto.getNetType().equalsIgnoreCase("unknown")) {
            return false;
        } else {
            return true;
        }
    }

    // 信号强度
    private StrengthLevel toStrengthLevel(int correctedStrength) {
        // Bands: 20 and below is WEAK, 21–30 is MIDDLE, 31–40 is GOOD, and 41 or more is STRONG.
        // Negative values fall into WEAK.
        if (correctedStrength <= 20) {
            return StrengthLevel.WEAK;
        } else if (correctedStrength >= 21 && correctedStrength <= 30) {
            return StrengthLevel.MIDDLE;
        } else if (correctedStrength >= 31 && correctedStrength <= 40) {
            return StrengthLevel.GOOD;
        } else {
            return StrengthLevel.STRONG;
        }
    }

    /**
     * Returns the strength to report. It is rescaled only for matched "R" hardware whose software
     * version is below the rule's threshold or listed among the rule's corrected versions;
     * otherwise the raw value is returned.
     */
    private int correctStrength(DeviceNetQualityDto deviceNetQualityDto)
            throws Exception {

        if (deviceNetQualityDto == null) {
            throw new Exception("null deviceNetQualityDto");
        }

        // All four version fields are required before matching. A missing one throws, which the
        // caller reports as ERR_INTERNAL.
        if (deviceNetQualityDto.getHardwareType() == null
                || deviceNetQualityDto.getSoftwareType() == null
                || deviceNetQualityDto.getSoftwareVers() == null
                || deviceNetQualityDto.getHardwareVers() == null) {
            throw new Exception("null deviceNetQualityDto item");
        }

        int correctedStrength;
        // Only hardware types starting with "R" are checked against the rules; any other prefix
        // keeps the raw strength.
        if (deviceNetQualityDto.getHardwareType().startsWith("R")) {
            // 匹配mode 规则
            // 判断threshold correctedVersions strenght
            // 当查找的软件版本小于阀值版本和等于需要修正的版本的时候,修正信号强度
            ModelRule effectiveMode = null;

            for (ModelRule item : MODEL_RULES) {
                // Builds the model key as hardware type, underscore, hardware version. For
                // example, type "R" with version "1.0.00" gives "R_1.0.00". The key does not
                // change between iterations.
                String cmp = deviceNetQualityDto.getHardwareType() + "_"
                        + deviceNetQualityDto.getHardwareVers();
                // Both the model key and the software type must match exactly, including case.
                if (item.modelKey.equals(cmp)
                        && item.softwareType.equals(deviceNetQualityDto
                                .getSoftwareType())) {
                    effectiveMode = item;
                    break;
                }
            }

            // An "R" device with no matching rule is returned uncorrected.
            if (effectiveMode == null) {
                return deviceNetQualityDto.getStrength();
            }

            boolean effective = false;
            // Numeric comparison. For example, "2.3.12" parses to 2,003,012, which is below
            // 2.3.30's 2,003,030, so it is corrected.
            if (parseVersionCode(deviceNetQualityDto.getSoftwareVers()) < parseVersionCode(effectiveMode.thresholdVersion)) {
                effective = true;

            }

            // The listed versions are checked only when the threshold test failed. Matching is
            // exact string equality, so "2.5.0" would not match "2.5.00".
            if (effectiveMode.correctedVersions != null && !effective) {
                for (String item : effectiveMode.correctedVersions) {
                    if (item.equals(deviceNetQualityDto.getSoftwareVers())) {
                        effective = true;
                        break;
                    }
                }
            }

            if (!effective) {
                return deviceNetQualityDto.getStrength();
            } else {
                // Logs the raw and corrected values each time a correction is applied.
                correctedStrength = convertStrength(deviceNetQualityDto
                        .getStrength());
                Logger.logFormat("correctionStrength effect %d to %d",
                        deviceNetQualityDto.getStrength(), correctedStrength);
            }

        } else {
            // 不需要修正
            correctedStrength = deviceNetQualityDto.getStrength();
        }
        return correctedStrength;
    }

    /**
     * Packs dot-separated parts into one number, three decimal digits per part, rightmost part
     * lowest. For example, "2.3.30" gives 30 + 3×1000 + 2×1,000,000 = 2,003,030. Order is kept
     * only while every part is below 1000.
     */
    private long parseVersionCode(String version) throws Exception {
        long versionCode = 0;
        long bits = 1;
        // An empty or null version yields 0, which is below any threshold that has a nonzero part.
        if (!TextUtils.isEmpty(version)) {

            String[] bitsStr = version.split("\\.");
            if (bitsStr == null || bitsStr.length == 0) {
                throw new Exception("split softwareVers fail!!!");
            }

            // bits grows by 1000 per part, moving from right to left.
            for (int i = bitsStr.length - 1; i >= 0; i--) {
                versionCode += Long.parseLong(bitsStr[i]) * bits;
                bits *= 1000;
            }
        }

        return versionCode;
    }

    // 超出修正区间(>=76)时按最高区间换算
    private int convertStrength(int rawStrength) {

        // Maps a raw strength through a linear scale and then a piecewise curve. Worked values:
        // raw 50 gives 4, raw 60 gives 6, raw 70 gives 18, raw 80 gives 25, raw 100 gives 41.
        long convertStrength = 0;
        // Linear step, then ×1.111. For example, raw 80 gives 95 + 0.7×(−60) = 53, then 58.883.
        double tmp = 95 + 0.7 * (rawStrength - 140);
        tmp *= 1.111;
        // Anything under 42 after scaling becomes a flat 4. For example, raw 50 gives 35.552,
        // which becomes 4.
        if (tmp < 42) {
            convertStrength = 4;
        } else if (tmp >= 42 && tmp < 52) {
            // The 42–52 band is stretched by 1.5 and offset by 5. For example, raw 70 gives
            // 51.106, then 9.106 ×1.5 = 13.659, plus 5 = 18.659, truncated to 18.
            tmp = tmp - 42;

            tmp = 3 * tmp / 2;
            tmp = tmp + 5;
            convertStrength = (long) tmp;
        } else if (tmp >= 52 && tmp < 64) {
            // The cast truncates tmp before the 33 is subtracted. For example, 58.883 becomes 58 −
            // 33 = 25.
            convertStrength = (long) tmp - 33;
        } else if (tmp >= 64) {
            // Same formula as the 52–64 band. For example, raw 100 gives 74.437, so 74 − 33 = 41,
            // which toStrengthLevel reports as STRONG.
            convertStrength = (long) tmp - 33;
        }
        return (int) convertStrength;
    }

    /**
     * 设备鉴权
     *
     * @param context
     *            上下文
     * @param userToken
     *            云账户userToken
     * @param deviceId
     *            设备的deviceId
     */
    public void authorizeDevice(final Context context,
            final String userToken, final String deviceId,
            final AuthCallback callback) {
        // Any missing argument gives ERR_INTERNAL with an empty token. This method does not tell
        // the three cases apart.
        if (context == null || userToken == null || deviceId == null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ErrorConst.ERR_INTERNAL, "");
                }
            });
            return;
        }

        // POST with the deviceId as the only parameter.
        final String url = baseUrl(context) + AUTH_PATH;
        CustomRequest request = new CustomRequest();
        request.setAccessToken(userToken);
        request.setUrl(url);
        request.setMethod(HttpMethod.POST);
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        request.setParams(params);
        request.setAuthRequired(true);

        uAccount.getSingleInstance().sendCustomRequest(context, request,
                new IAccountListener() {

                    @Override
                    public void onResponseSuccess(Object data) {
                        handleResponse((String) data);
                    }

                    public void handleResponse(final String dataTmp) {
                        // 判空
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(dataTmp)) {
                                    callback.onResult(ErrorConst.ERR_INTERNAL,
                                            "");
                                } else {
                                    try {

                                        JsonObject json = JsonObject
                                                .parse(dataTmp);
                                        // A missing retCode makes equals throw, which the catch
                                        // reports as ERR_INTERNAL.
                                        String retCode = json
                                                .getString("retCode");
                                        if (retCode.equals(SUCCESS_CODE)) {
                                            // The deviceToken member is passed to the callback as
                                            // returned; it is read only when retCode equals
                                            // SUCCESS_CODE.
                                            String deviceToken = json
                                                    .getString("deviceToken");
                                            callback.onResult(
                                                    ErrorConst.RET_USDK_OK,
                                                    deviceToken);
                                        } else {
                                            // Failure paths pass an empty string for the token
                                            // rather than null.
                                            callback.onResult(
                                                    ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                                    "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onResult(
                                                ErrorConst.ERR_INTERNAL, "");
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseFailed(RespCommonModel respCommonModel) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(
                                        ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                        "");
                            }
                        });

                    }

                    @Override
                    public void onHttpError(RespCommonModel respCommonModel) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(
                                        ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                        "");
                            }
                        });
                    }
                });

    }

    /**
     * 使设备鉴权失效
     *
     * @param context
     *            上下文
     * @param userToken
     *            云账户userToken
     * @param deviceId
     *            设备的deviceId
     */
    public void invalidateDevice(final Context context,
            final String userToken, final String deviceId, final ResultCallback callback) {
        // Any missing argument reports ERR_INTERNAL through the queue.
        if (context == null || userToken == null || deviceId == null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ErrorConst.ERR_INTERNAL);
                }
            });
            return;
        }

        final String url = baseUrl(context) + INVALID_PATH;
        CustomRequest request = new CustomRequest();
        request.setAccessToken(userToken);
        request.setUrl(url);
        request.setMethod(HttpMethod.POST);
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        request.setParams(params);
        request.setAuthRequired(true);

        uAccount.getSingleInstance().sendCustomRequest(context, request,
                new IAccountListener() {

                    @Override
                    public void onResponseSuccess(Object data) {
                        handleResponse((String) data);
                    }

                    public void handleResponse(final String data) {
                        // 判空
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(data)) {
                                    callback.onResult(ErrorConst.ERR_INTERNAL);
                                } else {
                                    try {

                                        JsonObject json = JsonObject
                                                .parse(data);
                                        String retCode = json
                                                .getString("retCode");
                                        // Success requires retCode "00000" in the body. Any other
                                        // value is a generic cloud error.
                                        if (retCode.equals(SUCCESS_CODE)) {
                                            callback.onResult(ErrorConst.RET_USDK_OK);
                                        } else {
                                            callback.onResult(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onResult(ErrorConst.ERR_INTERNAL);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseFailed(RespCommonModel respCommonModel) {
                        // The retCode is read on the listener's thread before queuing, so the
                        // Runnable only compares a captured string.
                        final String retCode = respCommonModel.getRetCode();
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                // A cloud failure carrying retCode "D00020" is reported to the
                                // caller as success; every other failure code is a generic cloud
                                // error.
                                if (retCode.equals("D00020")) {
                                    callback.onResult(ErrorConst.RET_USDK_OK);
                                } else {
                                    callback.onResult(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
                                }
                            }
                        });

                    }

                    @Override
                    public void onHttpError(RespCommonModel respCommonModel) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
                            }
                        });
                    }
                });

    }

    /**
     * 返回当前用户已鉴权设备的tokenList
     * 
     * @param context
     *            上下文
     * @param userToken
     *            云账户userToken
     */
    public void listDeviceTokens(final Context context, String userToken,
            final TokenInfoCallback callback) {
        // Needs only context and userToken, because the list is scoped to the user.
        if (context == null || userToken == null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ErrorConst.ERR_INTERNAL, null);
                }
            });
            return;
        }
        // Logs a fixed masked string so the userToken itself is never written to the log.
        Logger.log("token:****");
        final String url = baseUrl(context) + LIST_PATH;
        CustomRequest request = new CustomRequest();
        request.setAccessToken(userToken);
        request.setUrl(url);
        request.setMethod(HttpMethod.POST);
        // The POST has an empty parameter map; the user is identified by the access token alone.
        Map<String, Object> body = new HashMap<>();
        request.setParams(body);
        request.setAuthRequired(true);

        uAccount.getSingleInstance().sendCustomRequest(context, request,
                new IAccountListener() {

                    @Override
                    public void onResponseSuccess(Object data) {
                        handleResponse((String) data);
                    }

                    public void handleResponse(final String dataTmp) {
                        // 判空
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(dataTmp)) {
                                    callback.onResult(ErrorConst.ERR_INTERNAL,
                                            null);
                                } else {
                                    try {
                                        // Unlike the other calls, the whole body is parsed
                                        // straight into DeviceTokenInfoList, which supplies both
                                        // retCode and tokenList.
                                        DeviceTokenInfoList deviceTokenInfoList = JsonParser
                                                .parseObject(dataTmp,
                                                        DeviceTokenInfoList.class);
                                        DeviceTokenInfo[] tokenList = deviceTokenInfoList
                                                .getTokenList();
                                        String retCode = deviceTokenInfoList
                                                .getRetCode();

                                        // The token array is passed exactly as parsed, and it is
                                        // only passed on success. A missing retCode throws and is
                                        // reported as ERR_INTERNAL.
                                        if (retCode.equals(SUCCESS_CODE)) {
                                            callback.onResult(
                                                    ErrorConst.RET_USDK_OK,
                                                    tokenList);
                                        } else {
                                            callback.onResult(
                                                    ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                                    null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onResult(
                                                ErrorConst.ERR_INTERNAL, null);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseFailed(RespCommonModel respCommonModel) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(
                                        ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                        null);
                            }
                        });

                    }

                    @Override
                    public void onHttpError(RespCommonModel respCommonModel) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(
                                        ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR,
                                        null);
                            }
                        });
                    }
                });
    }

    /**
     * One correction rule. correctStrength matches modelKey against the joined hardware type and
     * version, and softwareType against the software type. It then corrects versions below
     * thresholdVersion, plus any exact entry in correctedVersions.
     */
    protected class ModelRule {
        String modelKey;
        String softwareType;
        String thresholdVersion;
        /**
         * May be null, in which case only the threshold test applies.
         */
        ArrayList<String> correctedVersions;

        protected ModelRule(String modelKey, String softwareType,
                String thresholdVersion, ArrayList<String> correctedVersions) {
            this.modelKey = modelKey;
            this.softwareType = softwareType;
            this.thresholdVersion = thresholdVersion;
            this.correctedVersions = correctedVersions;
        }
    }
}
