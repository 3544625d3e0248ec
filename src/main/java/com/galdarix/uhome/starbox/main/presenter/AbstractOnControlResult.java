package com.galdarix.uhome.starbox.main.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.uhome.starbox.common.base.HomeViewValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result of HomeViewValue, handed to updateUI on the main thread as JSON. A text that is not
 * JSON comes as {"text": text}. An empty result (a failed request) reaches updateUI only when the
 * callback was made with acceptEmpty true.
 */
public abstract class AbstractOnControlResult implements HomeViewValue.OnResultCallBack {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final boolean acceptEmpty;

    public AbstractOnControlResult() {
        this(false);
    }

    public AbstractOnControlResult(boolean acceptEmpty) {
        this.acceptEmpty = acceptEmpty;
    }

    @Override
    public void onReceive(String str) {
        if (TextUtils.isEmpty(str) && !acceptEmpty) {
            return;
        }
        JSONObject json;
        try {
            json = TextUtils.isEmpty(str) ? new JSONObject() : new JSONObject(str);
        } catch (JSONException e) {
            json = new JSONObject();
            try {
                json.put("text", str);
            } catch (JSONException ignored) {
                // a String value is always accepted
            }
        }
        final JSONObject result = json;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                updateUI(result);
            }
        });
    }

    public abstract void updateUI(JSONObject result);
}
