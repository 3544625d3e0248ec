package com.galdarix.uhome.starbox.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence ids and the client id that the HTTP executers send.
 */
public class ServerHelper {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private static final String PREF_NAME = "server_helper";
    private static final String KEY_CLIENT_ID = "clientId";

    /**
     * yyyyMMddHHmmss followed by a six-digit counter, unique within this run.
     */
    public static String getSequenceID() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        return time + String.format(Locale.US, "%06d", SEQUENCE.incrementAndGet() % 1000000);
    }

    /**
     * The device's Android id, or an id made once and kept for this installation.
     */
    public static String getClientId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
