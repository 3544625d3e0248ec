/*
 * Runs on every request of a RestTemplate that registers it. Intercept reads the app id and key
 * from manifest meta-data and gets the version, client id and token from the package manager and
 * SDkPref_. It derives a sign from id, key and timestamp, writes all the headers, then passes the
 * request on. The context and pref fields are filled by the generated subclass, so an instance
 * made any other way has them null.
 */
package com.galdarix.starbox.lib.uhomelib.net.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Fills the headers that every cloud request carries: the app's id and key (manifest meta-data
 * APP_ID / APP_KEY), its version, this client's id, the current access token, a sequence id, a
 * timestamp and the request sign.
 */
@EBean
public class RestClientRequestInterceptor implements ClientHttpRequestInterceptor {

    @RootContext
    Context context;

    @Pref
    SDkPref_ pref;

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        HttpHeaders headers = request.getHeaders();
        String appId = ServerSetting.meta(context, "APP_ID");
        String appKey = ServerSetting.meta(context, "APP_KEY");
        // One timestamp feeds both the timestamp header and the sign, so the two agree within a
        // request.
        String timestamp = String.valueOf(System.currentTimeMillis());
        put(headers, "appId", appId);
        put(headers, "appKey", appKey);
        put(headers, "appVersion", appVersion());
        put(headers, "clientId", clientId());
        put(headers, "accessToken", accessToken());
        // Second-resolution local time plus a fixed suffix, so requests sent in the same second
        // carry the same sequenceId.
        put(headers, "sequenceId", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + "000001");
        put(headers, "timestamp", timestamp);
        put(headers, "sign", sign(appId + appKey + timestamp));
        put(headers, "language", "zh-cn");
        // Integer division gives whole hours and truncates: UTC+8 gives 28800000 / 3600000 = 8,
        // and UTC+5:30 gives 5.
        put(headers, "timezone", String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000));
        put(headers, "Content-Type", "application/json;charset=UTF-8");
        headers.remove("Content-Encoding");
        return execution.execute(request, body);
    }

    /**
     * The device-cloud token once it is known, before that the login token, before that the
     * app token.
     */
    String accessToken() {
        String token = pref.accessToken().get();
        if (TextUtils.isEmpty(token)) {
            token = pref.loginAccessToken().get();
        }
        if (TextUtils.isEmpty(token)) {
            token = pref.appToken().get();
        }
        return token;
    }

    String clientId() {
        String clientId = pref.clientId().get();
        if (TextUtils.isEmpty(clientId)) {
            // Generated once as 32 hex characters and saved, so every later request reuses the
            // same client id.
            clientId = UUID.randomUUID().toString().replace("-", "");
            pref.clientId().put(clientId);
        }
        return clientId;
    }

    String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A null version makes put drop the appVersion header instead of failing the request.
            return null;
        }
    }

    static String sign(String text) {
        try {
            // Each byte of the SHA-256 digest of the UTF-8 text becomes two lowercase hex digits,
            // 64 characters in all.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here surfaces as an IllegalStateException out of intercept.
            throw new IllegalStateException(e);
        }
    }

    private static void put(HttpHeaders headers, String name, String value) {
        // Null or empty values remove the header rather than sending it blank, and set replaces
        // any earlier value of the same name.
        if (TextUtils.isEmpty(value)) {
            headers.remove(name);
        } else {
            headers.set(name, value);
        }
    }
}
