/*
 * Receives push-service broadcasts and branches on the intent action. Registration,
 * custom-message, notification-arrival, rich-push and connection actions are logged, and a custom
 * message is also passed to processCustomMessage. A tapped notification opens a screen chosen from
 * the JSON in its extra string. Before branching, each call logs all extras through printBundle,
 * which renders typed and JSON values key by key. No state is kept between broadcasts; each call
 * works only on the incoming intent and its extras.
 */
package com.galdarix.uhome.starbox.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdarix.uhome.starbox.main.AlertUhomeActivity;
import com.orhanobut.logger.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown by a branch, including a JSON parse failure, ends handling of this
        // broadcast once it is logged.
        try {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Actions are compared with the literal on the left, so a null action falls through to
            // the unhandled branch instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is stored as an int, so it is read with getInt rather than
                // getString.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // A missing or empty extra string opens nothing, and the tap is only logged.
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject jsStr = new JSONObject(extra);
                    // An empty JSON object such as "{}" also opens nothing.
                    if (jsStr.length() > 0) {
                        // getString throws JSONException when "type" is absent; the outer catch
                        // logs it and no screen is opened.
                        String str = jsStr.getString("type");
                        switch (str) {
                            // For example, extra {"type":"changeApp"} starts AlertUhomeActivity
                            // with the whole incoming bundle copied into its extras.
                            case "changeApp":
                                Intent jumpPathIntent = new Intent(context, AlertUhomeActivity.class);
                                jumpPathIntent.putExtras(bundle);
                                // NEW_TASK is required because a receiver's context is not an
                                // Activity; CLEAR_TOP removes activities above an existing
                                // instance of the target.
                                jumpPathIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(jumpPathIntent);
                                break;
                            default:
                                //打开应用入口
                                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                                // Any other type value starts the launcher activity, limited to
                                // this app's own package by setPackage.
                                mainIntent.setPackage(context.getPackageName());
                                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(mainIntent);
                                break;
                        }
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(e, "[MyReceiver] failed to handle broadcast");
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra, each prefixed by a newline, for the log call in onReceive.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Non-string values are read with their own typed getters so the log shows the stored
            // number or boolean.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra string adds no line; the key is skipped after an info
                // log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each top-level JSON key becomes its own line; {"type":"changeApp"} gives
                    // "key:cn.jpush.android.EXTRA, value: [type - changeApp]".
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON drops only the extra's lines; the remaining keys are still
                    // printed.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Reads the custom message text and passes it to Logger.t; no activity is started for a custom
     * message.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        bundle.getString("cn.jpush.android.EXTRA");
        Logger.t("message=====>" + message);
    }
}
