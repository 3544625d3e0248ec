/*
 * Delivers a batch of JSON messages for one device on a background thread, sending them one by one
 * in list order. The receiving service and its callback are looked up by reflection each time the
 * task runs.
 */
package com.galdarix.uhome.smart.service;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.log.LogUtil;
import com.galdarix.library.common.task.AsyncTask2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * For each JSON string in order, sends its Base64 form to dispatchCallback(String) on the object
 * returned by getInstance() of the class named below.
 */
class SendJsonTask extends AsyncTask2<Void, Void, Void> {
    final ArrayList jsonList;
    final String sn;

    SendJsonTask(ArrayList jsonList, String sn) {
        super();
        this.jsonList = jsonList;
        this.sn = sn;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {

            // A failure here or in any later invoke jumps to the outer catch, so the remaining
            // messages are not sent and only the exception message is logged.
            Class serviceClass = Class.forName("com.galdarix.uhome.control.noumenon.servicve.NativeService");
            Object server = serviceClass.getMethod("getInstance").invoke(null);
            Method callback = serviceClass.getMethod("dispatchCallback", new Class[]{String.class});

            Iterator iterator = jsonList.iterator();
            while (iterator.hasNext()) {
                String jsonStr = (String) iterator.next();
                String str = null;
                try {
                    // NO_WRAP keeps the Base64 output on one line without line breaks; getBytes
                    // uses the platform default charset.
                    byte[] base64 = Base64.encode(jsonStr.getBytes(), Base64.NO_WRAP);
                    str = new String(base64);
                } catch (Exception e) {
                }

                // An encoding failure leaves str null, so that one message is skipped and the loop
                // continues.
                if (!TextUtils.isEmpty(str)) {
                    callback.invoke(server, str);
                    LogUtil.info(
                            "sendJsonToUSDK <%s> to <%s> success!",
                            str, sn);
                }
            }
        } catch (Exception e) {
            LogUtil.error("sendJsonToUSDK <%s>",
                    e.getMessage());
        }

        return null;
    }
}
