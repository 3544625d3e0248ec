package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Stand-in: the StarBox cloud services, one small HTTP server on this machine that the app reaches
 * through its SERVER_URL setting (manifest meta-data, http://localhost:18080). It stands for
 * - the open API (/openapi/v2/user/..., /openapi/v2/device/...): verification codes, register,
 *   login by password or code, password reset, the device-cloud token, bind and unbind;
 * - the user center (/oauth/token): the app token;
 * - the common app API (/commonapp/...): the user's devices, device update, feedback, messages,
 *   weather, air quality and indexes, app version, gateway address, location, verify codes;
 * - the StarBox business API (/starac/...): rooms, devices, operations (op) and their state (attrs),
 *   smart curves, operation history;
 * - the device cloud that the SDK itself calls (/uds/v1/protected/...): bind and unbind of a
 *   configured device, device tokens, network quality;
 * - the old user service (/users/login, /users/logout, /users/register) and app auth
 *   (/HaierStarBoxServer/manager/auth/{userId});
 * - the profile server of the SDK (/hardwareconfig/config/getDownUrlByFormat) and the profiles it
 *   names (/profiles/{typeId}.{format}).
 * Everything is kept in memory and answered from what was sent: users with passwords and
 * verification codes, tokens, devices per user and their rooms, business state per device, smart
 * curves, history, feedback with replies, messages. The devices come from standin.Devices, the list
 * the device stand-in shares. Weather is computed from the city code and the clock. Errors carry the
 * codes that the clients check (expired or unknown token 21018).
 * The cloud works with the devices of the device stand-in ({@link DeviceStandIn}): ZigBee commands
 * of op go to the box, which drives the sub-device and reports its new value; timed power-on and
 * shutdown (timingOn/timingOff) switch the unit at their time; the runs of the devices (switched
 * on, then off) become the operation history. Each message it keeps about a device (the devices'
 * reports and the ops) is pushed to the app through the SDK's business-message path. A page at
 * the account site's find-password address resets a password with a form.
 *
 * Settings (system properties): standin.cloud.port (18080), standin.cloud.tokenTtl seconds (7200),
 * standin.cloud.appVersion (3.0.0), standin.cloud.gateway (localhost:56815).
 * A demo household: user 13800000000 / 123456 with the devices that are on the network.
 */
public final class CloudServer {

    public static final String DEMO_USER = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    static final String OK = "00000";
    static final String TOKEN_INVALID = "21018";

    private static CloudServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Random random = new Random();
    private HttpServer http;
    private final int port;
    private final long tokenTtlMs;

    // ---------------------------------------------------------------- state (guarded by this)
    final Map<String, User> usersByMobile = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    /** userId -> app mac -> device */
    final Map<String, Map<String, JsonObject>> devicesByUser = new HashMap<>();
    /** main mac -> status name ("" for the whole device) -> attr name -> [value, lastupdate] */
    final Map<String, Map<String, Map<String, String[]>>> attrs = new HashMap<>();
    final Map<String, JsonObject> smartCurves = new HashMap<>();
    final Map<String, List<JsonObject>> history = new HashMap<>();
    final Map<String, List<JsonObject>> feedbacks = new HashMap<>();
    final Map<String, JsonObject> messages = new LinkedHashMap<>();
    private final Map<String, String> cityNames = new HashMap<>();
    /** "mac_subId" -> when the device or unit was switched on (its run so far) */
    final Map<String, Long> runs = new HashMap<>();
    /** "mac_sub" (sub "1-n" or a ZigBee id) -> {Boolean on, Long at}: a timed switch */
    final Map<String, Object[]> timers = new HashMap<>();
    /** How far the stand-in's clock is ahead of the machine's (tests let time pass). */
    static volatile long clockOffsetMs;

    static final class User {
        String userId;
        String mobile;
        String password;
        boolean active;
    }

    static final class Token {
        String userId;
        long expiresAt;
    }

    CloudServer(int port, long tokenTtlMs) {
        this.port = port;
        this.tokenTtlMs = tokenTtlMs;
        loadCityNames();
        User demo = addUser(DEMO_USER, DEMO_PASSWORD, true);
        for (Devices.Dev dev : Devices.joined()) {
            bindDevice(demo.userId, deviceJson(dev, dev.mac, dev.name));
        }
    }

    /**
     * Starts the server once (later calls return the running one).
     */
    public static synchronized CloudServer startOnce() {
        if (instance == null) {
            int port = Integer.getInteger("standin.cloud.port", 18080);
            long ttl = Long.getLong("standin.cloud.tokenTtl", 7200L) * 1000L;
            CloudServer server = new CloudServer(port, ttl);
            // The port may be held by a server that another class loader of this process (or
            // another run on this machine) started: then that one answers.
            for (int attempt = 0; ; attempt++) {
                try {
                    server.start();
                    break;
                } catch (IOException e) {
                    if ("ok".equals(admin("GET", "/standin/ping"))) {
                        break;
                    }
                    if (attempt == 20) {
                        throw new IllegalStateException("The cloud stand-in cannot listen on port " + port, e);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        throw new IllegalStateException(ie);
                    }
                }
            }
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) {
        startOnce();
        System.out.println("Cloud stand-in listening on http://localhost:" + instance.port);
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-standin");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        DeviceStandIn.get().setCloudLink(new DeviceStandIn.CloudLink() {
            @Override
            public void powerChanged(String mac, int subId, String typeId, boolean on) {
                run(mac, subId, typeId, on);
            }

            @Override
            public void zigbeeChanged(String mac, String zigbeeId, String value) {
                zigbeeReport(mac, zigbeeId, value);
            }
        });
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "cloud-standin-timers");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(this::runDueTimers, 1, 1, TimeUnit.SECONDS);
    }

    // ---------------------------------------------------------------- test and run helpers
    // Static ones go through the control paths (/standin/...), so they reach the running server
    // from any class loader (tests run in Robolectric's).

    /** The verification code last sent to a phone number, read from the running server. */
    public static String codeSentTo(String mobile) {
        return admin("GET", "/standin/code?mobile=" + mobile);
    }

    /** Lets every token of the running server run out. */
    public static void expireAllTokens() {
        admin("POST", "/standin/expireTokens");
    }

    /** Lets the running server's clock move on: the timers due by then go off. */
    public static void passTime(long minutes) {
        admin("POST", "/standin/passTime?minutes=" + minutes);
    }

    /** Puts the running server back to the demo household. */
    public static void resetAll() {
        admin("POST", "/standin/reset");
    }

    static String admin(String method, String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://localhost:" + Integer.getInteger("standin.cloud.port", 18080) + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                return read(in);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Lets every token run out, as the clock would after their lifetime. */
    public synchronized void expireTokens() {
        for (Token t : tokens.values()) {
            t.expiresAt = 0;
        }
    }

    /** Drops the users, tokens and state the runs added, back to the demo household. */
    public synchronized void reset() {
        usersByMobile.clear();
        codes.clear();
        tokens.clear();
        devicesByUser.clear();
        attrs.clear();
        smartCurves.clear();
        history.clear();
        feedbacks.clear();
        messages.clear();
        deviceTokens.clear();
        runs.clear();
        timers.clear();
        clockOffsetMs = 0;
        User demo = addUser(DEMO_USER, DEMO_PASSWORD, true);
        for (Devices.Dev dev : Devices.joined()) {
            bindDevice(demo.userId, deviceJson(dev, dev.mac, dev.name));
        }
    }

    /** Posts a message (as the push service would) and gives its id. */
    public synchronized String addMessage(String category, String title, String content) {
        String id = String.valueOf(messages.size() + 1);
        JsonObject body = new JsonObject();
        body.addProperty("category", category);
        body.addProperty("title", title);
        body.addProperty("content", content);
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("createTime", now());
        message.add("body", body);
        messages.put(id, message);
        return id;
    }

    public int port() {
        return port;
    }

    // ---------------------------------------------------------------- HTTP

    static final class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        String token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request req = new Request();
        URI uri = exchange.getRequestURI();
        req.method = exchange.getRequestMethod();
        req.path = uri.getRawPath();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    req.query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
        }
        req.token = exchange.getRequestHeaders().getFirst("accessToken");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (req.token == null && authorization != null && authorization.startsWith("Bearer ")) {
            req.token = authorization.substring("Bearer ".length());
        }
        String text = read(exchange.getRequestBody());
        if (FIND_PASSWORD_PAGE.equals(req.path)) {
            String html;
            synchronized (this) {
                html = findPasswordPage(req.method, text);
            }
            byte[] page = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(page);
            }
            return;
        }
        if (!text.isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(text);
                req.body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                req.body = new JsonObject();
            }
        } else {
            req.body = new JsonObject();
        }
        if (req.path.startsWith("/download/") && req.path.endsWith(".apk")) {
            // the package of an app version (the resId that appVersion gives)
            byte[] apk = ("starbox package " + req.path.substring("/download/".length())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(apk);
            }
            return;
        }
        if (req.path.startsWith("/standin/")) {
            String reply;
            synchronized (this) {
                reply = control(req);
            }
            byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        JsonObject answer;
        Map<String, String> headers = new HashMap<>();
        int status = 200;
        try {
            synchronized (this) {
                answer = route(req, headers);
            }
            if (answer == null) {
                status = 404;
                answer = result("404", "no such path: " + req.path);
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = result("22001", "server error: " + e);
        }
        if (!answer.has("nowTime")) {
            answer.addProperty("nowTime", now());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The stand-in's own control paths (not part of the cloud's API). */
    String control(Request req) {
        switch (req.path) {
            case "/standin/ping":
                return "ok";
            case "/standin/code":
                return codes.getOrDefault(req.query.get("mobile"), "");
            case "/standin/expireTokens":
                expireTokens();
                return "ok";
            case "/standin/reset":
                reset();
                return "ok";
            case "/standin/passTime":
                clockOffsetMs += Long.parseLong(req.query.get("minutes")) * 60000L;
                runDueTimers();
                return "ok";
            default:
                return null;
        }
    }

    private static final Pattern P_USER_DEVICES = Pattern.compile("/commonapp/users/([^/]+)/devices");
    private static final Pattern P_USER_DEVICE = Pattern.compile("/commonapp/users/([^/]+)/devices/([^/]+)");
    private static final Pattern P_USER_DEVICE_NAME = Pattern.compile("/commonapp/users/([^/]+)/devices/([^/]+)/name");
    private static final Pattern P_DEVICE = Pattern.compile("/commonapp/devices/([^/]+)");
    private static final Pattern P_MESSAGES = Pattern.compile("/commonapp/users/([^/]+)/messages");
    private static final Pattern P_FEEDBACKS = Pattern.compile("/commonapp/apps/([^/]+)/feedbacks");
    private static final Pattern P_FEEDBACK_INFO = Pattern.compile("/commonapp/apps/([^/]+)/feedbacks/([^/]+)/info");
    private static final Pattern P_FEEDBACK_ONE = Pattern.compile("/commonapp/apps/([^/]+)/feedbacks/([^/]+)/([^/]+)");
    private static final Pattern P_GATEWAY = Pattern.compile("/commonapp/apps/([^/]+)/gateway");
    private static final Pattern P_APP_VERSION = Pattern.compile("/commonapp/appVersion/([^/]+)/latest");
    private static final Pattern P_UVC_VERIFY = Pattern.compile("/commonapp/uvcs/([^/]+)/verify");
    private static final Pattern P_BIZ_ROOMS = Pattern.compile("/starac/users/([^/]+)/rooms");
    private static final Pattern P_BIZ_DEVICES = Pattern.compile("/starac/users/([^/]+)/devices");
    private static final Pattern P_BIZ_HISTORY = Pattern.compile("/starac/users/([^/]+)/history");
    private static final Pattern P_BIZ_CURVE_SET = Pattern.compile("/starac/users/([^/]+)/devices/([^/]+)/smartCurve");
    private static final Pattern P_BIZ_CURVE = Pattern.compile("/starac/devices/([^/]+)/smartCurve");
    private static final Pattern P_BIZ_ATTRS = Pattern.compile("/starac/devices/([^/]+)/attrs");
    private static final Pattern P_BIZ_OP = Pattern.compile("/starac/devices/([^/]+)/op");
    private static final Pattern P_UDS_UNBIND = Pattern.compile("/uds/v1/protected/([^/]+)/unbindDevice");
    private static final Pattern P_UDS_QUALITY = Pattern.compile("/uds/v1/protected/([^/]+)/deviceNetQuality");
    private static final Pattern P_AUTH = Pattern.compile("/HaierStarBoxServer/manager/auth/([^/]+)");
    private static final Pattern P_PROFILE = Pattern.compile("/profiles/([^/.]+)\\.(\\w+)");

    JsonObject route(Request req, Map<String, String> headers) {
        String p = req.path;
        Matcher m;
        // ---- accounts without a token
        switch (p) {
            case "/openapi/v2/user/applyActivationCode":
                return applyCode(str(req.body, "mobile"), false);
            case "/openapi/v2/user/applyLoginMsg":
                return applyCode(str(req.body, "mobile"), true);
            case "/openapi/v2/user/applyReset":
                return applyCode(str(req.body, "loginId"), true);
            case "/openapi/v2/user/registerAndlogin":
                return register(str(req.body, "mobile"), str(req.body, "password"), str(req.body, "uvc"), headers);
            case "/openapi/v2/user/login":
                return login(str(req.body, "loginId"), str(req.body, "password"), headers, false);
            case "/openapi/v2/user/userloginByMsg":
                return loginByCode(str(req.body, "mobile"), str(req.body, "uvc"), headers);
            case "/openapi/v2/user/reset":
                return resetPassword(str(req.body, "loginId"), str(req.body, "newPwd"), str(req.body, "uvc"));
            case "/oauth/token":
                return appToken(req.body);
            case "/users/login":
                return login(str(req.body, "loginId"), str(req.body, "password"), headers, true);
            case "/users/register":
                return registerV1(req.body);
            case "/commonapp/uvcs":
                return v1Code(req.body);
            case "/commonapp/weather/instant":
                return instantWeather(req.query.get("cityCode"));
            case "/commonapp/weather/airQualityIndex":
                return airQuality(req.query.get("areaId"));
            case "/commonapp/weather/meteorologicalIndex":
                return meteorologicalIndex(req.query.get("areaId"));
            case "/commonapp/weather/meteorologicalData":
                return meteorologicalData(req.query.get("areaId"));
            case "/commonapp/location":
                return location(req.query.get("longitude"), req.query.get("latitude"));
            case "/hardwareconfig/config/getDownUrlByFormat":
                return profileUrls(req);
            default:
                break;
        }
        if ((m = P_PROFILE.matcher(p)).matches()) {
            return profile(m.group(1), m.group(2));
        }
        if ((m = P_UVC_VERIFY.matcher(p)).matches()) {
            return verifyCode(str(req.body, "loginName"), m.group(1));
        }
        if ((m = P_APP_VERSION.matcher(p)).matches()) {
            return appVersion(m.group(1));
        }
        // ---- everything else needs a valid token
        User user = userOf(req.token);
        if (user == null) {
            return result(TOKEN_INVALID, "token已失效");
        }
        switch (p) {
            case "/openapi/v2/user/token":
                return deviceToken(user);
            case "/openapi/v2/device/bind":
                return bindOpen(user, req.body);
            case "/openapi/v2/device/unbind":
                return unbind(user, str(req.body, "deviceId"));
            case "/users/logout":
                tokens.remove(req.token);
                return result(OK, "注销成功");
            default:
                break;
        }
        if ((m = P_USER_DEVICE_NAME.matcher(p)).matches()) {
            return renameDevice(user, m.group(2), str(req.body, "name"));
        }
        if ((m = P_USER_DEVICE.matcher(p)).matches() && "DELETE".equals(req.method)) {
            JsonObject last = result(OK, "解绑成功");
            for (String id : m.group(2).split(",")) {
                last = unbind(user, id);
            }
            return last;
        }
        if ((m = P_USER_DEVICES.matcher(p)).matches() || (m = P_BIZ_DEVICES.matcher(p)).matches()) {
            if ("POST".equals(req.method)) {
                return bindList(user, req.body);
            }
            return deviceList(user);
        }
        if ((m = P_DEVICE.matcher(p)).matches()) {
            return updateDevice(user, m.group(1), req.body);
        }
        if ((m = P_MESSAGES.matcher(p)).matches()) {
            return messagesOf(req.query.get("messageIds"));
        }
        if ((m = P_FEEDBACK_INFO.matcher(p)).matches()) {
            return feedbackList(m.group(1), user, intOr(req.query.get("pageIndex"), 0), intOr(req.query.get("pageSize"), 20));
        }
        if ((m = P_FEEDBACK_ONE.matcher(p)).matches()) {
            return feedbackOne(m.group(1), user, m.group(3));
        }
        if ((m = P_FEEDBACKS.matcher(p)).matches()) {
            return postFeedback(m.group(1), user, req.body);
        }
        if ((m = P_GATEWAY.matcher(p)).matches()) {
            return gateway(m.group(1));
        }
        if ((m = P_BIZ_ROOMS.matcher(p)).matches()) {
            return setRooms(user, req.body);
        }
        if ((m = P_BIZ_HISTORY.matcher(p)).matches()) {
            return historyOf(user, str(req.body, "year"), str(req.body, "month"));
        }
        if ((m = P_BIZ_CURVE_SET.matcher(p)).matches()) {
            return setSmartCurve(user, m.group(2), req.body);
        }
        if ((m = P_BIZ_CURVE.matcher(p)).matches()) {
            return smartCurve(user, m.group(1));
        }
        if ((m = P_BIZ_ATTRS.matcher(p)).matches()) {
            return attrsOf(user, m.group(1));
        }
        if ((m = P_BIZ_OP.matcher(p)).matches()) {
            return op(user, m.group(1), str(req.body, "cmd"), str(req.body, "args"));
        }
        if ((m = P_UDS_UNBIND.matcher(p)).matches()) {
            return unbind(user, m.group(1));
        }
        if ((m = P_UDS_QUALITY.matcher(p)).matches()) {
            return netQuality(user, m.group(1));
        }
        switch (p) {
            case "/uds/v1/protected/bindDevice":
                return bindUds(user, req.body);
            case "/uds/v1/protected/dcd/auth":
                return deviceAuth(user, str(req.body, "deviceId"));
            case "/uds/v1/protected/dcd/invalid":
                return deviceTokenInvalid(user, str(req.body, "deviceId"));
            case "/uds/v1/protected/dcd/list":
                return deviceTokenList(user);
            default:
                break;
        }
        if ((m = P_AUTH.matcher(p)).matches()) {
            JsonObject data = new JsonObject();
            data.addProperty("isAlert", "0");
            data.addProperty("type", "0");
            JsonObject r = result(OK, "成功");
            r.add("data", data);
            return r;
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    User addUser(String mobile, String password, boolean active) {
        User u = new User();
        u.userId = String.valueOf(100000 + usersByMobile.size() + 1);
        u.mobile = mobile;
        u.password = password;
        u.active = active;
        usersByMobile.put(mobile, u);
        devicesByUser.put(u.userId, new LinkedHashMap<>());
        return u;
    }

    JsonObject applyCode(String mobile, boolean mustExist) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return result("invalid_phone_number", "手机号格式非法");
        }
        User u = usersByMobile.get(mobile);
        if (mustExist && u == null) {
            return result("phone_number_not_exist", "手机号不存在");
        }
        if (!mustExist && u != null && u.active) {
            return result("phone_number_occupied", "手机号被占用");
        }
        sendCode(mobile);
        return result(OK, "验证码已发送");
    }

    /** Sends a new verification code to a phone number (kept until it is used). */
    void sendCode(String mobile) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        // Here the code is only printed to standard output, and a test reads it back through
        // codeSentTo; a real verification service sends it to the phone by SMS instead.
        System.out.println("[cloud stand-in] SMS to " + mobile + ": verification code " + code);
    }

    /** Takes a code once: true when it is the one last sent to the number. */
    boolean takeCode(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent != null && sent.equals(code)) {
            codes.remove(mobile);
            return true;
        }
        return false;
    }

    JsonObject register(String mobile, String password, String uvc, Map<String, String> headers) {
        if (mobile == null || password == null) {
            return result("invalid_password", "密码格式非法");
        }
        User u = usersByMobile.get(mobile);
        if (u != null && u.active) {
            // registration without a code (V2) knows the old user service's code of a taken number
            return uvc == null ? result("22105", "用户已存在") : result("phone_number_occupied", "手机号被占用");
        }
        if (uvc == null) {
            // V2 registration: the account waits for the activation code sent to the phone.
            if (u == null) {
                u = addUser(mobile, password, false);
            }
            u.password = password;
            sendCode(mobile);
            JsonObject r = result(OK, "注册成功，请激活");
            r.addProperty("openId", u.userId);
            return r;
        }
        if (!takeCode(mobile, uvc)) {
            return result("verification_code_not_match", "短信验证码不匹配");
        }
        if (u == null) {
            u = addUser(mobile, password, true);
        }
        u.password = password;
        u.active = true;
        headers.put("accessToken", newToken(u));
        JsonObject r = result(OK, "注册成功");
        r.addProperty("openId", u.userId);
        return r;
    }

    JsonObject login(String loginId, String password, Map<String, String> headers, boolean v1) {
        User u = usersByMobile.get(loginId);
        if (u == null || password == null || !password.equals(u.password)) {
            return v1 ? result("22820", "用户名或者密码错误") : result("bad_credentials", "密码或短信验证码不正确");
        }
        if (!u.active) {
            return v1 ? result("22115", "用户未激活") : result("not_verified", "手机未激活");
        }
        headers.put("accessToken", newToken(u));
        JsonObject r = result(OK, "登录成功");
        r.addProperty("userId", u.userId);
        r.addProperty("openId", u.userId);
        return r;
    }

    JsonObject loginByCode(String mobile, String uvc, Map<String, String> headers) {
        User u = usersByMobile.get(mobile);
        if (u == null) {
            return result("phone_number_not_exist", "手机号不存在");
        }
        if (!takeCode(mobile, uvc)) {
            return result("verification_code_not_match", "短信验证码不匹配");
        }
        u.active = true;
        headers.put("accessToken", newToken(u));
        JsonObject r = result(OK, "登录成功");
        r.addProperty("userId", u.userId);
        return r;
    }

    JsonObject resetPassword(String loginId, String newPwd, String uvc) {
        User u = usersByMobile.get(loginId);
        if (u == null) {
            return result("username_not_found", "用户名/手机 不存在");
        }
        if (!takeCode(loginId, uvc)) {
            return result("verification_code_not_match", "短信验证码不匹配");
        }
        if (newPwd == null || newPwd.length() < 6) {
            return result("invalid_password", "密码格式非法");
        }
        u.password = newPwd;
        return result(OK, "密码已重置");
    }

    JsonObject appToken(JsonObject body) {
        String grant = str(body, "grant_type");
        JsonObject r;
        if ("client_credentials".equals(grant)) {
            r = result(OK, "成功");
            r.addProperty("access_token", "app-" + UUID.randomUUID());
        } else {
            User u = usersByMobile.get(str(body, "username"));
            if (u == null || !u.password.equals(str(body, "password"))) {
                r = result("bad_credentials", "密码或短信验证码不正确");
                r.addProperty("error", "bad_credentials");
                return r;
            }
            r = result(OK, "成功");
            r.addProperty("access_token", newToken(u));
            r.addProperty("refresh_token", UUID.randomUUID().toString());
        }
        r.addProperty("token_type", "bearer");
        r.addProperty("expires_in", tokenTtlMs / 1000);
        return r;
    }

    JsonObject deviceToken(User u) {
        JsonObject r = result(OK, "成功");
        r.addProperty("openId", u.userId);
        r.addProperty("accessToken", newToken(u));
        return r;
    }

    /** V1 registration: {user:{userBase:{mobile}}, password} creates an account to activate with the code sent. */
    JsonObject registerV1(JsonObject body) {
        String mobile = null;
        JsonObject user = obj(body, "user");
        if (user != null && obj(user, "userBase") != null) {
            mobile = str(obj(user, "userBase"), "mobile");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return result("22802", "手机号格式非法");
        }
        User u = usersByMobile.get(mobile);
        if (u != null && u.active) {
            return result("22105", "用户已存在");
        }
        // the code to activate it goes to the phone, for an account not yet activated as for a new one
        sendCode(mobile);
        if (u != null) {
            return result("22115", "用户未激活");
        }
        addUser(mobile, str(body, "password"), false);
        return result(OK, "注册成功");
    }

    /** V1 and V2 code of a registered account: {loginName} (or {mobile}). */
    JsonObject v1Code(JsonObject body) {
        String mobile = str(body, "loginName") != null ? str(body, "loginName") : str(body, "mobile");
        return applyCode(mobile, true);
    }

    /** Activation by the code in the path. */
    JsonObject verifyCode(String loginName, String code) {
        if (loginName == null) {
            for (Map.Entry<String, String> e : codes.entrySet()) {
                if (e.getValue().equals(code)) {
                    loginName = e.getKey();
                }
            }
        }
        if (loginName == null || !takeCode(loginName, code)) {
            return result("22821", "验证码错误");
        }
        User u = usersByMobile.get(loginName);
        if (u != null) {
            u.active = true;
        }
        return result(OK, "验证成功");
    }

    String newToken(User u) {
        Token t = new Token();
        t.userId = u.userId;
        t.expiresAt = System.currentTimeMillis() + tokenTtlMs;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        return token;
    }

    User userOf(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.expiresAt <= System.currentTimeMillis()) {
            return null;
        }
        for (User u : usersByMobile.values()) {
            if (u.userId.equals(t.userId)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- devices

    /** A device in the form the clients read (lib Device, V1 DeviceInfo). */
    static JsonObject deviceJson(Devices.Dev dev, String mac, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("roomId", "");
        JsonObject a = new JsonObject();
        a.addProperty("brand", "StarBox");
        a.addProperty("model", dev == null ? "" : dev.typeId.substring(0, 8));
        d.add("attrs", a);
        JsonObject type = new JsonObject();
        type.addProperty("type", dev == null ? "" : "0a");
        type.addProperty("subType", "");
        type.addProperty("specialCode", "");
        type.addProperty("typeIdentifier", dev == null ? "" : dev.typeId);
        d.add("type", type);
        JsonObject smartlink = new JsonObject();
        smartlink.addProperty("smartLinkSoftwareVersion", dev == null ? "" : dev.softwareVersion);
        smartlink.addProperty("smartLinkHardwareVersion", "1.0");
        smartlink.addProperty("smartLinkDevfileVersion", "1.0");
        smartlink.addProperty("smartLinkPlatform", "UDISCOVERY_UWT");
        JsonObject version = new JsonObject();
        version.add("smartlink", smartlink);
        version.addProperty("eProtocolVer", "2.17");
        d.add("version", version);
        JsonObject location = new JsonObject();
        location.addProperty("cityCode", "101120201");
        location.addProperty("longitude", "120.38");
        location.addProperty("latitude", "36.07");
        d.add("location", location);
        JsonObject status = new JsonObject();
        status.addProperty("online", dev == null || dev.online);
        d.add("status", status);
        return d;
    }

    void bindDevice(String userId, JsonObject device) {
        devicesByUser.get(userId).put(device.get("mac").getAsString(), device);
    }

    /** Open-API bind: {devices:[{id, name, typeInfo:{typeId}, ...}]}. */
    JsonObject bindOpen(User u, JsonObject body) {
        JsonArray list = body.has("devices") && body.get("devices").isJsonArray() ? body.getAsJsonArray("devices") : new JsonArray();
        if (list.size() == 0) {
            return result("22400", "没有要绑定的设备");
        }
        for (JsonElement e : list) {
            JsonObject open = e.getAsJsonObject();
            String mac = str(open, "id");
            Devices.Dev dev = Devices.find(Devices.all(), mac == null ? "" : mac.split("_")[0]);
            JsonObject d = deviceJson(dev, mac, str(open, "name") != null ? str(open, "name") : mac);
            JsonObject typeInfo = obj(open, "typeInfo");
            if (dev == null && typeInfo != null && str(typeInfo, "typeId") != null) {
                d.getAsJsonObject("type").addProperty("typeIdentifier", str(typeInfo, "typeId"));
            }
            bindDevice(u.userId, d);
        }
        return result(OK, "绑定成功");
    }

    /** Common-app / V1 bind: {devices:[Device]} or one device object. */
    JsonObject bindList(User u, JsonObject body) {
        JsonArray list = new JsonArray();
        if (body.has("devices") && body.get("devices").isJsonArray()) {
            list = body.getAsJsonArray("devices");
        } else if (body.has("mac")) {
            list.add(body);
        }
        if (list.size() == 0) {
            return result("22400", "没有要绑定的设备");
        }
        for (JsonElement e : list) {
            JsonObject sent = e.getAsJsonObject();
            String mac = str(sent, "mac");
            Devices.Dev dev = Devices.find(Devices.all(), mac == null ? "" : mac.split("_")[0]);
            JsonObject d = deviceJson(dev, mac, str(sent, "name") != null ? str(sent, "name") : mac);
            for (String key : new String[]{"attrs", "type", "version", "location", "status"}) {
                if (obj(sent, key) != null) {
                    d.add(key, obj(sent, key));
                }
            }
            bindDevice(u.userId, d);
        }
        return result(OK, "绑定成功");
    }

    JsonObject unbind(User u, String deviceId) {
        Map<String, JsonObject> mine = devicesByUser.get(u.userId);
        if (deviceId == null || (mine.remove(deviceId) == null && !hasSubOf(mine, deviceId))) {
            return result("22401", "设备未绑定");
        }
        if (!deviceId.contains("_")) {
            mine.keySet().removeIf(k -> k.startsWith(deviceId + "_"));
        }
        return result(OK, "解绑成功");
    }

    private static boolean hasSubOf(Map<String, JsonObject> mine, String deviceId) {
        return deviceId.contains("_") && mine.containsKey(deviceId.split("_")[0]);
    }

    JsonObject deviceList(User u) {
        JsonArray list = new JsonArray();
        for (JsonObject d : devicesByUser.get(u.userId).values()) {
            list.add(d);
        }
        JsonObject r = result(OK, "成功");
        r.add("devices", list);
        return r;
    }

    JsonObject updateDevice(User u, String deviceId, JsonObject body) {
        JsonObject d = devicesByUser.get(u.userId).get(deviceId);
        if (d == null) {
            return result("22401", "设备未绑定");
        }
        JsonObject sent = obj(body, "device") != null ? obj(body, "device") : body;
        if (str(sent, "name") != null) {
            d.addProperty("name", str(sent, "name"));
        }
        JsonObject location = obj(sent, "location");
        if (location != null) {
            for (Map.Entry<String, JsonElement> e : location.entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    d.getAsJsonObject("location").add(e.getKey(), e.getValue());
                }
            }
        }
        return result(OK, "修改成功");
    }

    JsonObject renameDevice(User u, String deviceId, String name) {
        JsonObject d = devicesByUser.get(u.userId).get(deviceId);
        if (d == null) {
            return result("22401", "设备未绑定");
        }
        d.addProperty("name", name);
        return result(OK, "修改成功");
    }

    JsonObject setRooms(User u, JsonObject body) {
        JsonArray data = body.has("data") && body.get("data").isJsonArray() ? body.getAsJsonArray("data") : new JsonArray();
        for (JsonElement e : data) {
            String mac = str(e.getAsJsonObject(), "deviceId");
            String roomId = str(e.getAsJsonObject(), "roomId");
            JsonObject d = devicesByUser.get(u.userId).get(mac);
            if (d != null) {
                d.addProperty("roomId", roomId);
            } else if (mac != null && devicesByUser.get(u.userId).containsKey(mac.split("_")[0])) {
                attr(mac.split("_")[0], mac, "room", roomId);
            } else {
                return result("22401", "设备未绑定");
            }
        }
        return result(OK, "设置成功");
    }

    // ---------------------------------------------------------------- find-password page

    /** The account site's find-password page, on the cloud's host. */
    static final String FIND_PASSWORD_PAGE = "/ids/mobile/find-pwd-loginName.jsp";

    /**
     * The page: a form with the phone number and the new password; posted, it resets the
     * password of that number and tells the outcome above the form.
     */
    String findPasswordPage(String method, String form) {
        String told = "";
        if ("POST".equals(method)) {
            Map<String, String> fields = new HashMap<>();
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    fields.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            User u = usersByMobile.get(fields.get("loginName"));
            String password = fields.getOrDefault("newPwd", "");
            if (u == null) {
                told = "手机号不存在";
            } else if (password.length() < 6 || password.length() > 20) {
                told = "密码须为6到20位";
            } else {
                u.password = password;
                told = "密码已重置，请用新密码登录";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body>"
                + "<p id=\"told\">" + told + "</p>"
                + "<form method=\"post\" action=\"" + FIND_PASSWORD_PAGE + "\">"
                + "<p><label>手机号 <input type=\"tel\" name=\"loginName\"></label></p>"
                + "<p><label>新密码 <input type=\"password\" name=\"newPwd\"></label></p>"
                + "<p><button type=\"submit\">重置密码</button></p>"
                + "</form></body></html>";
    }

    // ---------------------------------------------------------------- the SDK's device cloud (uds)

    /** device id -> device token (the SDK's cloud control of a device) */
    final Map<String, String> deviceTokens = new HashMap<>();

    /** The SDK's own bind of a device it configured: {deviceId, name, data}. */
    JsonObject bindUds(User u, JsonObject body) {
        String mac = str(body, "deviceId");
        if (mac == null || str(body, "data") == null) {
            return result("D00001", "缺少参数");
        }
        Devices.Dev dev = Devices.find(Devices.all(), mac.split("_")[0]);
        String name = str(body, "name");
        bindDevice(u.userId, deviceJson(dev, mac, name == null || name.isEmpty() ? mac : name));
        return result(OK, "绑定成功");
    }

    JsonObject netQuality(User u, String deviceId) {
        if (!devicesByUser.get(u.userId).containsKey(deviceId)) {
            return result("D00020", "设备未绑定");
        }
        Devices.Dev dev = Devices.find(Devices.all(), deviceId);
        JsonObject dto = new JsonObject();
        dto.addProperty("netType", "wifi");
        dto.addProperty("strength", dev != null && dev.online ? 80 : 0);
        dto.addProperty("hardwareType", "wifimodule");
        dto.addProperty("hardwareVers", "1.0");
        dto.addProperty("softwareType", "uplus");
        dto.addProperty("softwareVers", dev == null ? "" : dev.softwareVersion);
        JsonObject r = result(OK, "成功");
        r.add("deviceNetQualityDto", dto);
        return r;
    }

    JsonObject deviceAuth(User u, String deviceId) {
        if (deviceId == null || !devicesByUser.get(u.userId).containsKey(deviceId)) {
            return result("D00020", "设备未绑定");
        }
        String token = deviceTokens.computeIfAbsent(deviceId, k -> UUID.randomUUID().toString().replace("-", ""));
        JsonObject r = result(OK, "成功");
        r.addProperty("deviceToken", token);
        return r;
    }

    JsonObject deviceTokenInvalid(User u, String deviceId) {
        if (deviceId == null) {
            for (String mac : devicesByUser.get(u.userId).keySet()) {
                deviceTokens.remove(mac);
            }
        } else {
            deviceTokens.remove(deviceId);
        }
        return result(OK, "成功");
    }

    JsonObject deviceTokenList(User u) {
        JsonArray list = new JsonArray();
        for (String mac : devicesByUser.get(u.userId).keySet()) {
            String token = deviceTokens.get(mac);
            if (token != null) {
                JsonObject info = new JsonObject();
                info.addProperty("deviceId", mac);
                info.addProperty("token", token);
                list.add(info);
            }
        }
        JsonObject r = result(OK, "成功");
        r.add("tokenList", list);
        return r;
    }

    // ---------------------------------------------------------------- business state

    private static final String[] ZIGBEE_CMDS = {
            "setInfrared", "setMagnetic", "setIllumination", "setLED", "setSocket", "setCurtain", "airQuality", "pmValue"
    };
    /** The ZigBee commands that drive a sub-device (the others are its readings). */
    private static final List<String> ZIGBEE_DRIVES = java.util.Arrays.asList("setIllumination", "setLED", "setSocket", "setCurtain");
    private static final Pattern SUB_ARG = Pattern.compile("^(1-\\d+|Z\\w{1,2}-\\w{2})_.*");

    void attr(String mainMac, String status, String name, String value) {
        attrs.computeIfAbsent(mainMac, k -> new LinkedHashMap<>())
                .computeIfAbsent(status, k -> new LinkedHashMap<>())
                .put(name, new String[]{value, now()});
    }

    /**
     * An operation: arguments that start with a sub-device id ("1-2_…", "Z3-03_…") go to that
     * sub-device, others to the whole device. A ZigBee command goes to the box, which reports the
     * sub-device's new value; the others are kept as the device's state and pushed as a message;
     * timingOn/timingOff ("sub_yyyy-MM-dd HH:mm:ss", or "sub_cancel") set or drop a timed switch.
     */
    JsonObject op(User u, String deviceId, String cmd, String args) {
        if (!devicesByUser.get(u.userId).containsKey(deviceId)) {
            return result("22401", "设备未绑定");
        }
        if (cmd == null || cmd.isEmpty()) {
            return result("22402", "缺少指令");
        }
        Matcher m = SUB_ARG.matcher(args == null ? "" : args);
        String status = m.matches() ? deviceId + "_" + m.group(1) : "";
        if (ZIGBEE_DRIVES.contains(cmd) && m.matches() && m.group(1).startsWith("Z")) {
            return DeviceStandIn.get().driveZigbee(deviceId, args) == null
                    ? result("22404", "子设备不在线") : result(OK, "操作成功");
        }
        if (("timingOn".equals(cmd) || "timingOff".equals(cmd)) && !setTimer(deviceId, "timingOn".equals(cmd), args)) {
            return result("22402", "定时格式错误");
        }
        // A trigger holds one scene: setting or deleting it replaces the other scene command.
        if ("setSceneMode".equals(cmd) || "delSceneMode".equals(cmd)) {
            attrs.getOrDefault(deviceId, new LinkedHashMap<>()).getOrDefault(status, new LinkedHashMap<>())
                    .remove("setSceneMode".equals(cmd) ? "delSceneMode" : "setSceneMode");
        }
        String value = args == null ? "" : args;
        // A sleep curve ("|"-joined points "1-1_22:00_…") takes one point in place of its time's.
        if ("sleepData".equals(cmd) && m.matches() && !value.contains("|")) {
            String[] curve = attrs.getOrDefault(deviceId, new LinkedHashMap<>()).getOrDefault(status, new LinkedHashMap<>()).get(cmd);
            value = sleepCurveWith(curve == null ? startingSleepCurve(m.group(1)) : curve[0], value);
        }
        attr(deviceId, status, cmd, value);
        if ("city".equals(cmd) && args != null) {
            devicesByUser.get(u.userId).get(deviceId).getAsJsonObject("location").addProperty("cityCode", args);
        }
        pushStatus(deviceId, cmd, args);
        return result(OK, "操作成功");
    }

    /**
     * Keeps a status message about a device ({msgType, deviceId, statuses:[{name, value}]}) and
     * pushes its id to the app.
     */
    void pushStatus(String deviceId, String name, String value) {
        JsonObject statusBean = new JsonObject();
        statusBean.addProperty("msgType", "status");
        statusBean.addProperty("deviceId", deviceId);
        JsonArray statuses = new JsonArray();
        JsonObject content = new JsonObject();
        content.addProperty("name", name);
        content.addProperty("value", value);
        statuses.add(content);
        statusBean.add("statuses", statuses);
        String id = addMessage("000200000", name, gson.toJson(statusBean));
        JsonObject push = new JsonObject();
        push.addProperty("msg", id);
        push.addProperty("msgType", "000200000");
        DeviceStandIn.get().pushToApp(deviceId, gson.toJson(push));
    }

    /** The box reports a ZigBee sub-device's value: status "0000001n" for a device of kind Zn. */
    synchronized void zigbeeReport(String mac, String zigbeeId, String value) {
        pushStatus(mac, "0000001" + zigbeeId.charAt(1), value);
    }

    /** Sets (or with "cancel" drops) the timed switch of a unit or sub-device; false when the time is not one. */
    boolean setTimer(String deviceId, boolean on, String args) {
        int i = args == null ? -1 : args.indexOf('_');
        if (i < 0) {
            return false;
        }
        String key = deviceId + "_" + args.substring(0, i);
        String when = args.substring(i + 1);
        timers.remove(key);
        if ("cancel".equals(when)) {
            return true;
        }
        try {
            timers.put(key, new Object[]{on, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(when).getTime()});
            return true;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** Switches the units and sub-devices whose time has come, through the device stand-in. */
    synchronized void runDueTimers() {
        try {
            for (Iterator<Map.Entry<String, Object[]>> it = timers.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object[]> timer = it.next();
                if ((Long) timer.getValue()[1] <= clock()) {
                    it.remove();
                    String mac = timer.getKey().split("_")[0];
                    String sub = timer.getKey().substring(mac.length() + 1);
                    boolean on = (Boolean) timer.getValue()[0];
                    Devices.Dev dev = DeviceStandIn.get().find(mac);
                    if (sub.startsWith("Z")) {
                        DeviceStandIn.get().driveZigbee(mac, sub + "_1_" + (on ? "1" : "0"));
                    } else if (dev != null) {
                        int unit = intOr(sub.substring(sub.indexOf('-') + 1), 1);
                        DeviceStandIn.get().switchPower(mac, dev.isComplex() ? unit + 8 : 0, on);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A device or unit was switched on (its run starts) or off: the run goes into the history of
     * each user with the device, with its start, its minutes and the device's type.
     */
    synchronized void run(String mac, int subId, String typeId, boolean on) {
        String key = mac + "_" + subId;
        if (on) {
            runs.put(key, clock());
            return;
        }
        Long start = runs.remove(key);
        if (start == null) {
            return;
        }
        String device = subId > 0 ? mac + "_1-" + (subId - 8) : mac;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        for (Map.Entry<String, Map<String, JsonObject>> mine : devicesByUser.entrySet()) {
            JsonObject bound = mine.getValue().get(mac);
            if (bound == null) {
                continue;
            }
            String[] room = attrs.getOrDefault(mac, new LinkedHashMap<>()).getOrDefault(device, new LinkedHashMap<>()).get("room");
            JsonObject record = new JsonObject();
            record.addProperty("type", typeId);
            record.addProperty("startdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime()));
            record.addProperty("device", device);
            record.addProperty("day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            record.addProperty("roomId", subId > 0 && room != null ? room[0] : str(bound, "roomId"));
            record.addProperty("week", String.valueOf(c.get(Calendar.DAY_OF_WEEK)));
            record.addProperty("duration", String.format(Locale.US, "%.1f", (clock() - start) / 60000.0));
            history.computeIfAbsent(mine.getKey(), k -> new ArrayList<>()).add(record);
        }
    }

    /** The sleep curve with the point in place of the curve's point of the same time (added if none). */
    static String sleepCurveWith(String curve, String point) {
        String time = point.split("_").length > 1 ? point.split("_")[1] : "";
        List<String> points = new ArrayList<>();
        boolean placed = false;
        for (String p : curve.split("\\|")) {
            boolean sameTime = p.split("_").length > 1 && p.split("_")[1].equals(time);
            if (sameTime && !placed) {
                points.add(point);
                placed = true;
            } else if (!sameTime && !p.isEmpty()) {
                points.add(p);
            }
        }
        if (!placed) {
            points.add(point);
        }
        return String.join("|", points);
    }

    /**
     * The state of a device: one status per sub-device ("mac_1-n", ZigBee "mac_Zn-id") with the
     * whole device's state and its own, and the whole device's state and the units' own as "stutus" (V1).
     */
    JsonObject attrsOf(User u, String deviceId) {
        if (!devicesByUser.get(u.userId).containsKey(deviceId)) {
            return result("22401", "设备未绑定");
        }
        Map<String, Map<String, String[]>> state = attrs.getOrDefault(deviceId, new LinkedHashMap<>());
        Map<String, String[]> whole = state.getOrDefault("", new LinkedHashMap<>());
        List<String> names = new ArrayList<>();
        Devices.Dev dev = Devices.find(Devices.all(), deviceId);
        if (dev != null) {
            for (Devices.Dev sub : dev.subs) {
                names.add(deviceId + "_1-" + (sub.subId - 8));
            }
            names.addAll(dev.zigbees.keySet());
        }
        if (names.isEmpty()) {
            names.add(deviceId + "_1-1");
        }
        for (String s : state.keySet()) {
            if (!s.isEmpty() && !names.contains(s)) {
                names.add(s);
            }
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            Map<String, String[]> merged = new LinkedHashMap<>(whole);
            if (dev != null && dev.zigbees.containsKey(name)) {
                String zid = name.substring(name.indexOf('_') + 1);
                int kind = zid.charAt(1) - '1';
                if (kind >= 0 && kind < ZIGBEE_CMDS.length) {
                    merged.put(ZIGBEE_CMDS[kind], new String[]{DeviceStandIn.get().zigbee(deviceId, zid), now()});
                }
            } else if (dev != null && Devices.TYPE_STAR_BOX.equals(dev.typeId) && !name.contains("_Z")) {
                // a unit without a sleep curve of its own starts with the night of the factory curve
                merged.putIfAbsent("sleepData", new String[]{startingSleepCurve(name.substring(name.indexOf('_') + 1)), now()});
            }
            Map<String, String[]> own = state.get(name);
            if (own != null) {
                merged.putAll(own);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("name", name);
            bean.add("stutus", attrArray(merged));
            list.add(bean);
        }
        JsonObject r = result(OK, "成功");
        r.add("list", list);
        // V1 reads the whole list here: the units' own states follow the device's (their values
        // name the unit, "1-1_...")
        JsonArray stutus = attrArray(whole);
        for (String name : names) {
            if (state.containsKey(name) && (dev == null || !dev.zigbees.containsKey(name))) {
                stutus.addAll(attrArray(state.get(name)));
            }
        }
        r.add("stutus", stutus);
        return r;
    }

    private static JsonArray attrArray(Map<String, String[]> map) {
        JsonArray array = new JsonArray();
        for (Map.Entry<String, String[]> e : map.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("name", e.getKey());
            a.addProperty("value", e.getValue()[0]);
            a.addProperty("lastupdate", e.getValue()[1]);
            array.add(a);
        }
        return array;
    }

    JsonObject setSmartCurve(User u, String deviceId, JsonObject body) {
        if (!devicesByUser.get(u.userId).containsKey(deviceId)) {
            return result("22401", "设备未绑定");
        }
        JsonObject data = obj(body, "data");
        if (data == null) {
            return result("22402", "缺少曲线");
        }
        smartCurves.put(deviceId, data);
        return result(OK, "设置成功");
    }

    JsonObject smartCurve(User u, String deviceId) {
        if (!devicesByUser.get(u.userId).containsKey(deviceId)) {
            return result("22401", "设备未绑定");
        }
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", deviceId);
        JsonObject curve = smartCurves.get(deviceId);
        data.add("args", curve != null ? curve : factoryCurve());
        JsonObject r = result(OK, "成功");
        r.add("data", data);
        return r;
    }

    /**
     * The curve of a device that was never sent one: a point an hour, t0 to t23, each
     * "hour_HH:00_mode_temperature_wind_power_humidity" (the app reads the label, the temperature
     * and the humidity, and sends the other fields back as they were): 27 degrees at night, 26 by day.
     */
    static JsonObject factoryCurve() {
        JsonObject curve = new JsonObject();
        for (int h = 0; h < 24; h++) {
            int temperature = isNight(h) ? 27 : 26;
            curve.addProperty("t" + h, String.format(Locale.US, "%d_%02d:00_30d001_%d_30d005_30d001_55", h, h, temperature));
        }
        return curve;
    }

    /** The night of the curves: 22:00 to 07:00. */
    static boolean isNight(int hour) {
        return hour < 7 || hour >= 22;
    }

    /**
     * The good-sleep curve of a unit ("1-n") that was never sent one: the night hours of the
     * factory curve, each "unit_HH:00_202002_temperature_302003_302001" as the app sends a point.
     */
    static String startingSleepCurve(String unit) {
        JsonObject factory = factoryCurve();
        List<String> points = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            int h = (22 + i) % 24;
            if (isNight(h)) {
                String[] point = factory.get("t" + h).getAsString().split("_");
                points.add(unit + "_" + point[1] + "_202002_" + point[3] + "_302003_302001");
            }
        }
        return String.join("|", points);
    }

    JsonObject historyOf(User u, String year, String month) {
        JsonArray runtime = new JsonArray();
        for (JsonObject record : history.getOrDefault(u.userId, new ArrayList<>())) {
            String date = str(record, "startdate");
            if (year != null && month != null) {
                String prefix = year + "-" + (month.length() == 1 ? "0" + month : month);
                if (!date.startsWith(prefix)) {
                    continue;
                }
            }
            runtime.add(record);
        }
        JsonObject r = result(OK, "成功");
        r.add("runtime", runtime);
        return r;
    }

    // ---------------------------------------------------------------- feedback and messages

    JsonObject postFeedback(String appId, User u, JsonObject body) {
        JsonObject sent = obj(body, "feedback");
        String content = sent != null ? str(sent, "content") : str(body, "feedback");
        if (content == null || content.trim().isEmpty()) {
            return result("22402", "反馈内容为空");
        }
        List<JsonObject> list = feedbacks.computeIfAbsent(appId + "/" + u.userId, k -> new ArrayList<>());
        String id = String.valueOf(list.size() + 1);
        String time = now();
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("title", sent != null ? str(sent, "title") : null);
        info.addProperty("content", content);
        info.addProperty("creator", u.userId);
        info.addProperty("createTime", time);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id + "-1");
        reply.addProperty("feedbackId", id);
        reply.addProperty("content", "您的反馈“" + content + "”已收到，客服会尽快处理。");
        reply.addProperty("replyer", "客服");
        reply.addProperty("replyDate", time);
        JsonArray replys = new JsonArray();
        replys.add(reply);
        info.add("replys", replys);
        list.add(info);
        JsonObject r = result(OK, "提交成功");
        r.addProperty("appId", appId);
        r.addProperty("id", id);
        r.addProperty("createTime", time);
        return r;
    }

    JsonObject feedbackList(String appId, User u, int pageIndex, int pageSize) {
        List<JsonObject> list = feedbacks.getOrDefault(appId + "/" + u.userId, new ArrayList<>());
        JsonArray page = new JsonArray();
        int from = Math.max(0, pageIndex) * Math.max(1, pageSize);
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            page.add(list.get(i));
        }
        JsonObject r = result(OK, "成功");
        r.add("feedbacks", page);
        r.addProperty("pageNum", pageIndex);
        r.addProperty("pageSize", pageSize);
        r.addProperty("totalCount", list.size());
        return r;
    }

    JsonObject feedbackOne(String appId, User u, String id) {
        for (JsonObject info : feedbacks.getOrDefault(appId + "/" + u.userId, new ArrayList<>())) {
            if (id.equals(str(info, "id"))) {
                JsonObject r = result(OK, "成功");
                JsonArray one = new JsonArray();
                one.add(info);
                r.add("feedbacks", one);
                return r;
            }
        }
        return result("22404", "没有该反馈");
    }

    JsonObject messagesOf(String ids) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject message = messages.get(id.trim());
                if (message != null) {
                    list.add(message);
                }
            }
        }
        JsonObject r = result(OK, "成功");
        r.add("messages", list);
        return r;
    }

    // ---------------------------------------------------------------- device profiles

    /**
     * The profile server (the SDK's ProfileService URL): where the profile of each product asked
     * for ("typeId", or a list "typeIds", in the body or the query) is downloaded, in the format
     * asked for ("format", json unless named). Products that no device of the household is are
     * left out of the list.
     */
    JsonObject profileUrls(Request req) {
        List<String> typeIds = new ArrayList<>();
        JsonElement many = req.body.get("typeIds");
        if (many != null && many.isJsonArray()) {
            for (JsonElement e : many.getAsJsonArray()) {
                typeIds.add(e.getAsString());
            }
        }
        String one = str(req.body, "typeId") != null ? str(req.body, "typeId") : req.query.get("typeId");
        if (one != null) {
            typeIds.add(one);
        }
        if (typeIds.isEmpty()) {
            return result("22400", "缺少typeId");
        }
        String format = str(req.body, "format") != null ? str(req.body, "format") : req.query.getOrDefault("format", "json");
        JsonArray list = new JsonArray();
        for (String typeId : typeIds) {
            if (productOf(typeId) != null) {
                JsonObject item = new JsonObject();
                item.addProperty("typeId", typeId);
                item.addProperty("format", format);
                item.addProperty("url", "http://localhost:" + port + "/profiles/" + typeId + "." + format);
                list.add(item);
            }
        }
        if (list.size() == 0) {
            return result("22404", "没有该型号的配置文件");
        }
        JsonObject r = result(OK, "成功");
        r.add("data", list);
        return r;
    }

    /** A product's profile: the attribute names its devices have. */
    JsonObject profile(String typeId, String format) {
        Devices.Dev dev = productOf(typeId);
        if (dev == null) {
            return null;
        }
        JsonArray names = new JsonArray();
        List<Devices.Dev> all = new ArrayList<>(dev.subs);
        all.add(0, dev);
        for (Devices.Dev d : all) {
            for (String name : d.attrs.keySet()) {
                if (!names.contains(new JsonPrimitive(name))) {
                    names.add(name);
                }
            }
        }
        JsonObject r = result(OK, "成功");
        r.addProperty("typeId", typeId);
        r.addProperty("format", format);
        r.add("attrs", names);
        return r;
    }

    static Devices.Dev productOf(String typeId) {
        for (Devices.Dev d : Devices.all()) {
            if (d.typeId.equals(typeId)) {
                return d;
            }
        }
        return null;
    }

    JsonObject gateway(String appId) {
        String address = System.getProperty("standin.cloud.gateway", "localhost:56815");
        JsonObject adapter = new JsonObject();
        adapter.addProperty("id", appId);
        adapter.addProperty("name", "gateway");
        adapter.addProperty("type", "tcp");
        // the adapter's uri carries its scheme (the app takes host and port from it)
        adapter.addProperty("uri", "tcp://" + address);
        JsonObject r = result(OK, "成功");
        r.addProperty("appId", appId);
        r.addProperty("agAddr", address);
        r.add("appAdapter", adapter);
        return r;
    }

    JsonObject appVersion(String appId) {
        String version = System.getProperty("standin.cloud.appVersion", "3.0.0");
        JsonObject r = result(OK, "成功");
        r.addProperty("appId", appId);
        // The "latest" version is always the system property, or 3.0.0 by default, for any app id;
        // a real update service reports the release it actually published.
        r.addProperty("version", version);
        r.addProperty("versionName", version);
        r.addProperty("description", "版本 " + version);
        r.addProperty("resId", "http://localhost:" + port + "/download/starbox-" + version + ".apk");
        r.addProperty("path", "/download/starbox-" + version + ".apk");
        r.addProperty("status", 1);
        r.addProperty("force", false);
        return r;
    }

    // ---------------------------------------------------------------- weather

    private void loadCityNames() {
        File file = new File("src/main/res/raw/citys");
        if (!file.isFile()) {
            return;
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                String[] meta = line.trim().split("\\s+");
                if (meta.length > 2) {
                    cityNames.put(meta[0], meta[2]);
                }
            }
        } catch (IOException e) {
            // no names: the code stands for the city
        }
    }

    /** A city's own offset (warmer south, cooler north) from its code. */
    private static int citySeed(String cityCode) {
        return cityCode == null ? 0 : Math.abs(cityCode.hashCode());
    }

    /** Temperature of a city at an hour: the season's mean, the city's offset and the day's curve. */
    static int temperature(String cityCode, Calendar at) {
        int month = at.get(Calendar.MONTH);
        double season = 14 - 12 * Math.cos(2 * Math.PI * (month - 0.5) / 12.0);
        double city = citySeed(cityCode) % 9 - 4;
        double day = 5 * Math.sin(2 * Math.PI * (at.get(Calendar.HOUR_OF_DAY) - 9) / 24.0);
        return (int) Math.round(season + city + day);
    }

    static int humidity(String cityCode, Calendar at) {
        return 35 + (citySeed(cityCode) + at.get(Calendar.HOUR_OF_DAY) * 3 + at.get(Calendar.DAY_OF_YEAR)) % 50;
    }

    static int pm25(String cityCode, Calendar at) {
        return 15 + (citySeed(cityCode) / 7 + at.get(Calendar.DAY_OF_YEAR) * 13 + at.get(Calendar.HOUR_OF_DAY) * 5) % 180;
    }

    private static final String[] WEATHERS = {"晴", "多云", "阴", "小雨", "晴", "多云"};
    private static final String[] WINDS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    JsonObject instantWeather(String cityCode) {
        if (cityCode == null || cityCode.isEmpty()) {
            return result("22402", "缺少城市代码");
        }
        Calendar now = Calendar.getInstance();
        int seed = citySeed(cityCode) + now.get(Calendar.DAY_OF_YEAR);
        JsonObject w = new JsonObject();
        w.addProperty("time", now());
        w.addProperty("weather", WEATHERS[seed % WEATHERS.length]);
        w.addProperty("temperature", String.valueOf(temperature(cityCode, now)));
        w.addProperty("humidy", String.valueOf(humidity(cityCode, now)));
        w.addProperty("windDirection", WINDS[(seed / 3) % WINDS.length]);
        // the grade alone: the screens add 级
        w.addProperty("wind", String.valueOf(1 + seed % 5));
        JsonObject r = result(OK, "成功");
        r.addProperty("cityName", cityNames.getOrDefault(cityCode, cityCode));
        r.add("weather", w);
        return r;
    }

    JsonObject airQuality(String areaId) {
        Calendar now = Calendar.getInstance();
        int pm = pm25(areaId, now);
        JsonObject index = new JsonObject();
        index.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now.getTime()));
        index.addProperty("aqi", String.valueOf(pm < 35 ? pm * 50 / 35 : 50 + (pm - 35) * 50 / 40));
        index.addProperty("pm25", String.valueOf(pm));
        JsonObject r = result(OK, "成功");
        r.add("index", index);
        return r;
    }

    JsonObject meteorologicalIndex(String areaId) {
        Calendar now = Calendar.getInstance();
        int t = temperature(areaId, now);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int uv = hour < 7 || hour > 18 ? 1 : Math.min(5, 1 + (t + 5) / 8);
        String[] uvLevels = {"", "最弱", "弱", "中等", "强", "很强"};
        String comfort = t < 10 ? "较冷" : t < 18 ? "较舒适" : t < 27 ? "舒适" : "较热";
        JsonArray indexes = new JsonArray();
        indexes.add(index("紫外线指数", uvLevels[uv], uvLevels[uv], "uv"));
        indexes.add(index("舒适度指数", comfort, comfort, "co"));
        JsonObject r = result(OK, "成功");
        r.add("indexes", indexes);
        return r;
    }

    private static JsonObject index(String name, String content, String level, String shortName) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("content", content);
        o.addProperty("level", level);
        o.addProperty("shortName", shortName);
        o.addProperty("aliasName", name);
        return o;
    }

    /** The next 24 hours, one point an hour starting at the current hour. */
    JsonObject meteorologicalData(String areaId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        JsonObject point = new JsonObject();
        point.addProperty("lat", "36.07");
        point.addProperty("lng", "120.38");
        point.addProperty("startTime", sdf.format(at.getTime()));
        JsonArray points = new JsonArray();
        for (int i = 0; i < 24; i++) {
            int t = temperature(areaId, at);
            int h = humidity(areaId, at);
            JsonObject d = new JsonObject();
            d.addProperty("time", sdf.format(at.getTime()));
            d.addProperty("temperature", String.valueOf(t));
            d.addProperty("feelsLike", String.valueOf(t + (h > 70 ? 2 : h < 40 ? -1 : 0)));
            d.addProperty("relativeHumidity", String.valueOf(h));
            d.addProperty("dewPoint", String.valueOf(t - (100 - h) / 5));
            points.add(d);
            at.add(Calendar.HOUR_OF_DAY, 1);
        }
        point.add("weatherPoints", points);
        JsonObject r = result(OK, "成功");
        r.add("weatherPoint", point);
        return r;
    }

    /** The city code nearest a position (the demo covers Qingdao and Beijing). */
    JsonObject location(String longitude, String latitude) {
        double lat = latitude == null ? 0 : Double.parseDouble(latitude);
        JsonObject loc = new JsonObject();
        double lng = longitude == null ? 0 : Double.parseDouble(longitude);
        loc.addProperty("mLongitudeDegrees", lng);
        loc.addProperty("mLatitudeDegrees", lat);
        // Any position resolves to one of just two city codes, chosen by latitude above 38; a real
        // reverse-geocoding service resolves the nearest actual city.
        loc.addProperty("cityCode", lat > 38 ? "101010100" : "101120201");
        JsonObject r = result(OK, "成功");
        r.add("location", loc);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject result(String retCode, String retInfo) {
        JsonObject r = new JsonObject();
        r.addProperty("retCode", retCode);
        r.addProperty("retInfo", retInfo);
        return r;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static int intOr(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The stand-in's clock: the machine's, moved on by the time that tests let pass. */
    static long clock() {
        return new Date().getTime() + clockOffsetMs;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(clock()));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            char[] buf = new char[4096];
            int n;
            while ((n = br.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }
}
