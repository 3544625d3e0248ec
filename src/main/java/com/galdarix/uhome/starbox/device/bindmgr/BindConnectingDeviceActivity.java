/*
 * Runs the device network configuration and binding sequence, showing progress with a spinning
 * ring and a 99-second countdown. init starts it: a background call asks uPlusManager to push the
 * Wi‑Fi credentials to the device, by soft AP or by smart config. On success, the first device in
 * the SDK's binding list supplies deviceId, and then the user's device list is fetched from the
 * server. A server success opens the result screen with deviceId. A configuration or fetch failure
 * opens it without deviceId; on fetch failure, local records for that device are first unbound.
 * currentBindProcess tracks the stage and decides whether back can abort.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(value = R.layout.activity_device_bind_connecting)
public class BindConnectingDeviceActivity extends BaseActivity {

    private static final String TAG = "ConnectingBoxActivity";

    @ViewById(value = R.id.title)
    TextView mTitleTextView;
    @ViewById(value = R.id.left_icon)
    ImageButton back;
    @Extra
    int bindType;
    @ViewById(value = R.id.id_bind_status)
    TextView bindStatusTextView;
    @ViewById(value = R.id.id_countdown_bg)
    View countDownBgView;
    @ViewById(value = R.id.id_countdown_text_view)
    TextView countDownTextView;

    @Extra
    String ssid;
    @Extra
    String pass;

    private MyCountDownTimer countDownTimer;

    /**
     * Stage of the bind sequence, one of the BIND_PROCESS_ values below. goBack compares it
     * against BIND_PROCESS_CONFIGED, so only the stages numerically below it can be aborted.
     */
    int currentBindProcess = BIND_PROCESS_NO_START;
    static final int BIND_PROCESS_NO_START = -1;
    static final int BIND_PROCESS_CONFIGING = 0;
    static final int BIND_PROCESS_CONFIGED = 1;
    static final int BIND_PROCESS_BINDING = 2;
    static final int BIND_PROCESS_BINDED = 3;
    static final int BIND_PROCESS_USER_DEVICE_SYNCING = 4;
    static final int BIND_PROCESS_USER_DEVICE_SYNCED = 5;

    @Extra
    boolean isSoftAp = false;

    @Bean
    uPlusManager sdkManager;

    private String bindDevTypeId;
    /**
     * String resource of the device name inserted into the status messages.
     */
    private int deviceNameTextRes;

    @Bean
    BizRestClient bizRestClient;

    @Bean
    CommonRestClient commonRestClient;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sharePref;

    @AfterViews
    void init() {
        // bindType values 0 to 4 each select a title, a type id and a device name; any other value
        // sets none of them.
        switch (bindType) {
            case 0:
                mTitleTextView.setText(R.string.string_bind_hint_title_star_box);
                bindDevTypeId = "111c1200240008100d8101504018030000000000000000000000000000000000";
                deviceNameTextRes = R.string.string_starbox_name;
                break;
            case 1:
                mTitleTextView.setText(R.string.string_bind_hint_title_air_biz_ac);
                bindDevTypeId = "01c12002400081034080000000100000";
                deviceNameTextRes = R.string.string_smart_ac_name;
                break;
            case 2:
                mTitleTextView.setText(R.string.string_bind_hint_title_air_magic_cube);
                bindDevTypeId = "111c120024000810330200118999990000000000000000000000000000000000";
                deviceNameTextRes = R.string.string_air_magic_cube_name;
                break;
            case 3:
                mTitleTextView.setText(R.string.string_bind_hint_title_air_purifier);
                bindDevTypeId = "111c120024000810210100118999960000000000000000000000000000000000";
                deviceNameTextRes = R.string.string_air_purifier_name;
                break;
            case 4:
                mTitleTextView.setText(R.string.string_bind_hint_title_fresh_air);
                bindDevTypeId = "111c1200240008100d8101504018000000000000000000000000000000000000";
                deviceNameTextRes = R.string.string_new_fan_name;
                break;
        }
        bindStatusTextView.setText(String.format(getString(R.string.string_bind_is_searching), getString(deviceNameTextRes)));
        // Two full turns every 6 seconds about the view's centre, repeating at a linear rate so
        // the spin looks steady.
        RotateAnimation rotateAnimation=new RotateAnimation(0, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(6*1000);//设置动画持续时间
        countDownBgView.startAnimation(rotateAnimation);
        // Counts down 99 seconds in 1-second ticks; it only updates the countdown text.
        countDownTimer = new MyCountDownTimer(99 * 1000, 1000);
        countDownTimer.start();
        // Called after the timer starts, so the countdown covers the whole configuration. The call
        // returns at once because startBindDevice runs in the background.
        startBindDevice(ssid, pass);
    }

    @UiThread
    void bindFailed() {
        // Resetting to NO_START lets back close this screen if it is still open.
        currentBindProcess = BIND_PROCESS_NO_START;
        if (countDownTimer != null) countDownTimer.cancel();
        // If the screen is already closing, no result screen is opened.
        if (!isFinishing()) {
            BindResultActivity_
                    .intent(this)
                    .isSoftAp(isSoftAp)
                    .bindType(bindType)
                    .start();
            finish();
        }
    }

    @UiThread
    void bindSuccess() {
        if (countDownTimer != null) countDownTimer.cancel();
        // deviceId was set in bindSync before the server fetch, so the result screen receives the
        // MAC of the first binding device.
        if (!isFinishing()) {
            BindResultActivity_
                    .intent(this)
                    .isSoftAp(isSoftAp)
                    .bindType(bindType)
                    .deviceId(deviceId)
                    .start();
            finish();
        }
    }


    @Background
    void startBindDevice(String ssid, String pass) {
        // The start time recorded here is the zero point for every timeStatistics call in this
        // run.
        currentBindProcess = BIND_PROCESS_CONFIGING;
        smartConfigStartTime = System.currentTimeMillis();
        if (isSoftAp) {
            // Soft AP and smart config report through the same callback, so the rest of the
            // sequence does not depend on the mode.
            sdkManager.softAP(ssid, pass, new AllConfigCallback());
        } else {
            sdkManager.smartConfig(ssid, pass, new AllConfigCallback());
        }
    }


    private class AllConfigCallback implements uPlusManager.ConfigCallback {


        @Override
        public void configSuccess() {
            com.orhanobut.logger.Logger.t(TAG).e("=======================configSuccess=====================");
            timeStatistics("bindProcess", "config-success");
            currentBindProcess = BIND_PROCESS_CONFIGED;
            bindStatusTextView.setText(String.format(getString(R.string.string_bind_is_connecting), getString(deviceNameTextRes)));
            // bindSync runs in the background, keeping the SDK and network calls off the
            // callback's thread.
            bindSync();

        }

        @Override
        public void configFail() {
            com.orhanobut.logger.Logger.t(TAG).e("=======================configFail=====================");
            // Config failure goes straight to the result screen; deviceId has not been set yet, so
            // there is nothing to unbind.
            bindFailed();
            timeStatistics("bindProcess", "config-fail");
        }

    }

    /**
     * MAC of the device being bound. bindSync sets it, and bindSuccess and unbindInvalidDevices
     * read it.
     */
    private String deviceId;

    @Background
    void bindSync() {
        // The stage moves from BINDING to BINDED at once, with no separate bind call in between.
        currentBindProcess = BIND_PROCESS_BINDING;
        timeStatistics("bindProcess", "bind-success");
        currentBindProcess = BIND_PROCESS_BINDED;
        // Requires the SDK's binding list to hold at least one device; only the first entry is
        // used.
        deviceId = sdkManager.getBindingDeviceList().get(0).getDeviceMac();
        userDeviceSync();
    }

    @Background
    void userDeviceSync() {
        currentBindProcess = BIND_PROCESS_USER_DEVICE_SYNCING;
        // The user id stored in the SDK preferences selects whose device list is fetched. The
        // response body is not inspected, so any success counts as a completed bind.
        bizRestClient.getUserDevices(sharePref.userId().get(), new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean object) {
                currentBindProcess = BIND_PROCESS_USER_DEVICE_SYNCED;
                timeStatistics("bindProcess", "sync-success");
                bindSuccess();
            }

            @Override
            public void fail(HaierRestClientException restClientException) {
                timeStatistics("bindProcess", "sync-fail");
                // The unbind runs in the background while bindFailed moves to the result screen;
                // neither waits for the other.
                unbindInvalidDevices();
                bindFailed();
            }
        });
    }

    @Background
    void unbindInvalidDevices() {
        // Without a deviceId there is no prefix to match, so nothing is unbound.
        if (!TextUtils.isEmpty(deviceId)) {
            // Prefix match: rows whose id starts with deviceId, which covers the device itself and
            // any id extended after it.
            GenericRawResults<String[]> rawResults = deviceDao.queryRaw("SELECT * FROM device WHERE id LIKE ?", deviceId + "%");
            List<String[]> resultList = null;
            try {
                // A query error is logged and leaves resultList null, so the loop below is
                // skipped.
                resultList = rawResults.getResults();
            } catch (SQLException ignore) {
                ignore.printStackTrace();
                com.orhanobut.logger.Logger.t("房间查询失败");
            }
            if (resultList != null && !resultList.isEmpty())
                for (String[] result : resultList) {
                    // Column 1 of each raw row is read as the id. The part before the first
                    // underscore is the device id. When there is an underscore, the number after
                    // the first hyphen of the next part is the sub-device index, so ABC_x-2 gives
                    // ABC and 2. Without an underscore the index is Device.NONE_SUB_NO.
                    String deviceId = result[1].split("_")[0];
                    int index = result[1].contains("_") ? Integer.parseInt(result[1].split("_")[1].split("-")[1]) : Device.NONE_SUB_NO;
                    // A null callback means the outcome of each unbind is ignored.
                    commonRestClient.unbindDevice(deviceId, index, null);
                }

        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same abort rule as the title-bar back icon.
        goBack();
    }

    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down; for example, 98500 ms shows 98s.
            countDownTextView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {

        }
    }

    @Click(value = R.id.left_icon)
    void back() {
        goBack();
    }

    private void goBack() {
        // Abort is allowed only before configuration succeeds. In NO_START and CONFIGING the SDK
        // config is reset and the screen closes; later stages show a wait message and stay.
        if (currentBindProcess< BIND_PROCESS_CONFIGED) {
            sdkManager.configReset();
            currentBindProcess = BIND_PROCESS_NO_START;
            ToastUtil.showToast(this, "请按照说明，重新配置设备到绑定模式");
            if (countDownTimer != null)
                countDownTimer.cancel();
            finish();
        } else {
            ToastUtil.showToast(this, "配置中，请耐心等待");
        }
    }

    private long smartConfigStartTime;

    final void timeStatistics(String tagKey, String tagValue) {
        // The milliseconds elapsed since startBindDevice are put on a UTC calendar, so the minute
        // and second fields read as a duration. For example, 125000 ms gives 2 minutes 5 seconds,
        // reported as 125. The hour field is not counted.
        calendar.setTimeInMillis(System.currentTimeMillis() - smartConfigStartTime);
        Map<String,String> tmp = new TreeMap<String,String>();
        tmp.put(tagKey,tagValue);
        super.statistics("statistics_bind_timeout", tmp, calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND));
    }

    /**
     * UTC keeps a local time-zone offset from shifting the minute field when the elapsed time is
     * read as a date.
     */
    private Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
}
