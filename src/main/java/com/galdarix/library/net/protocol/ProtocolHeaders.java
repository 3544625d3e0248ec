/*
 * Builds the signed header set for a JSON request from the app's manifest metadata, its version
 * name and the current time. buildHeaders gets these values, then calls sign, which strips
 * whitespace from the body, concatenates body, appId, appKey and timestamp, takes the MD5 digest
 * and turns it into lowercase hex with toHex. The timestamp used in the signature is the same one
 * sent in the header.
 */
package com.galdarix.library.net.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.library.net.protocol.util.ProtocolUtil;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ProtocolHeaders {

    public static final String TIMEZONE = "+8";
    public static final String LANGUAGE = "zh-cn";
    public static final String APP_ID_META_KEY = "APP_ID";
    public static final String APP_KEY_META_KEY = "APP_KEY";

    /**
     * Only the signature depends on jsonBody; the body itself is not placed into the map.
     */
    private Map<String, String> buildHeaders(Context context, String jsonBody) {
        // Milliseconds since the epoch as a decimal string; this one value feeds both the
        // signature and the timestamp header.
        String timestamp = System.currentTimeMillis() + "";
        String appId = ProtocolUtil.getMetaData(context, APP_ID_META_KEY);
        String appKey = ProtocolUtil.getMetaData(context, APP_KEY_META_KEY);
        String appVersion = ProtocolUtil.getVersionName(context, context.getPackageName());
        String sequenceId = ProtocolUtil.getSequencePrefix() + "000009";
        // This only logs a warning; a null appKey still reaches sign, where trim throws
        // NullPointerException.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.w("okhttp ProtocolBase", "appid or appkey is null, setup it!");
        }
        String sign = sign(appId, appKey, timestamp, jsonBody);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appId", appId);
        headers.put("appVersion", appVersion);
        headers.put("sequenceId", sequenceId);
        headers.put("sign", sign);
        headers.put("language", LANGUAGE);
        headers.put("timestamp", timestamp);
        headers.put("timezone", TIMEZONE);
        headers.put("Content-type", "application/json");
        return headers;
    }

    private String sign(String appId, String appKey, String timestamp, String content) {
        // Surrounding whitespace and every double-quote character are removed from the key before
        // signing.
        appKey = appKey.trim();
        appKey = appKey.replaceAll("\"", "");
        if (content != null)
            content = content.trim();
        // Every space, tab, CR and LF is removed, including those inside JSON strings, so "{
        // \"a\": 1 }" is signed as {"a":1}.
        if (content != null && !content.equals("")) {
            content = content.replaceAll(" ", "");
            content = content.replaceAll("\t", "");
            content = content.replaceAll("\r", "");
            content = content.replaceAll("\n", "");
        }
        StringBuffer buffer = new StringBuffer();
        // StringBuffer appends a null content or appId as the text "null", so a missing body still
        // yields a signature.
        buffer.append(content).append(appId).append(appKey).append(timestamp);

        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(buffer.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(digest);
    }

    private String toHex(byte[] bytes) {
        final String HEX_DIGITS = "0123456789abcdef";
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masks the high nibble before shifting so sign extension does not matter: the byte
            // 0xA5 (-91) gives 0xA0 >> 4 = 10, which is 'a', and the low nibble 5 gives '5', so
            // the output is "a5".
            ret.append(HEX_DIGITS.charAt((bytes[i] & 0xf0) >> 4));
            ret.append(HEX_DIGITS.charAt(bytes[i] & 0x0f));
        }
        return ret.toString();
    }

}
