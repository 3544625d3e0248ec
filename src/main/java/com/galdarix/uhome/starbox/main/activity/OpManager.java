/*
 * Sends named operation commands with string values to the REST client for a device and reports
 * the outcome as a RetCallback code. The public setters build the value and call doOp, which the
 * bean container runs on a background thread; the getters pass the caller's callback straight to
 * the client's attribute query.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.util.Log;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;

@EBean
public class OpManager {

    private static final String TAG = "op~";

    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    BizRestClient bizRestClient;
    private static final String BabyBirthday = "babyBday";
    private static final String SleepData = "sleepData";
    private static final String SleepCycle = "sleepCycle";

    /**
     * SUC when the client reports success, FAIL when it reports failure, FAIL_ERR when the op call
     * itself throws.
     */
    public interface RetCallback {
        public static final int SUC = 1;        //成功
        public static final int FAIL = 2;       //op失败
        public static final int FAIL_ERR = 3;   //op接口异常
        public void exeResult(int res);
    }

    public OpManager() {
    }

    /**
     * 设置宝贝生日
     */
    public void setBabyBrithday(String mac, String bday, RetCallback callback) {
        doOp(mac, BabyBirthday, bday, callback);
    }


    /**
     * 设置睡眠数据
     * 参数格式：睡眠周期_时间段_202002_次数_302003_302001
     */
    public void setSleepData(String mac, String sleepCycle, String timeRange, int count, RetCallback callback) {
        // Example: cycle "c", range "r" and count 3 give "c_r_202002_3_302003_302001".
        StringBuffer sb = new StringBuffer();
        sb.append(sleepCycle).append("_").append(timeRange).append("_")
                .append("202002").append("_")
                .append(count).append("_").append("302003").append("_")
                .append("302001");
        doOp(mac, SleepData, sb.toString(), callback);
    }

    @Background
    void doOp(String mac, String cmd, String val, RetCallback callback) {
        Log.d(TAG, "mac: " + mac);
        // Only the part before the first underscore is sent, so "ABC_2" becomes "ABC"; a MAC
        // without one is sent unchanged.
        if (mac.contains("_")) {
            String s[] = mac.split("_");
            mac = s[0];
        }
        Log.d(TAG, "cmd: " + cmd + ", args: " + val + ", mac: " + mac);
        try {
            bizRestClient.op(cmd, val, mac, new RestClientCallback() {

                @Override
                public void success(HaierBaseResultBean o) {
                    // The callback is optional; with null the result is dropped.
                    if (callback != null) callback.exeResult(RetCallback.SUC);
                }

                @Override
                public void fail(HaierRestClientException e) {
                    if (callback != null) callback.exeResult(RetCallback.FAIL);
                }
            });
        } catch (Exception e) {
            if (callback != null) callback.exeResult(RetCallback.FAIL_ERR);
        }
    }



    /**
     * All four getters issue the same attrs query for the MAC and differ only in name.
     */
    public void getSleepData(String mac, RestClientCallback callback) {
        bizRestClient.attrs(mac, callback);
    }



    public void getBabyBDayData(String mac, RestClientCallback callback) {
        bizRestClient.attrs(mac, callback);
    }

    public void getTimingData(String mac, RestClientCallback callback) {
        bizRestClient.attrs(mac, callback);
    }

    public void getZigbeeData(String mac, RestClientCallback callback) {
        bizRestClient.attrs(mac, callback);
    }
}
