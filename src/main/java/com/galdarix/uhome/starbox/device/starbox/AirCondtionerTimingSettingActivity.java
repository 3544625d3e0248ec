/*
 * Lets the user pick a day (today or tomorrow), an hour and a minute for a timed power-off, and
 * cancel a running one. On start the wheels are built and set to the current hour and minute, and
 * the stored timing is queried in the background. QueryTimingCallback passes the answer to
 * onTimingEvent, which sets timerRunning and moves the wheels to the stored end time. The confirm
 * button then sends a "timingOff" request that either schedules a new end time or cancels the
 * running one, and the result callbacks flip timerRunning. updateButtonState keeps the button
 * label and the wheels' enabled state in line with timerRunning.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.uhome.starbox.main.activity.OpManager;

import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_air_conditioner_timing_setting)
public class AirCondtionerTimingSettingActivity extends BaseActivity {

    /**
     * Expected as "first_second". The first part is the device the requests go to. The second part
     * prefixes every request key and must equal the device part of a timing event. Confirm does
     * nothing unless the value contains "_".
     */
    @Extra
    String deviceMac;

    @Bean
    BizRestClient restClient;

    @Bean
    OpManager timingService;

    /**
     * True while a stored power-off time later than now exists. It is set by onTimingEvent and by
     * the two result callbacks, and the confirm button reads it to choose between cancelling and
     * scheduling.
     */
    boolean timerRunning = false;

    @ViewById
    WheelView idWheelviewDay;

    @ViewById
    WheelView idWheelviewHour;

    @ViewById
    WheelView idWheelviewMinute;

    @ViewById
    TextView title;

    @ViewById
    Button button_ok;

    /**
     * Filled in setupViews with 0..23.
     */
    private Integer[] hours;
    /**
     * Filled in setupViews with 0..59.
     */
    private Integer[] minutes;
    // 0:今天，1:明天
    private String[] days = {"今天", "明天"};

    private ArrayWheelAdapter<String> dayAdapter;
    private ArrayWheelAdapter<Integer> hourAdapter;
    private ArrayWheelAdapter<Integer> minuteAdapter;

    /**
     * 以默认字体大小 40、可见条目 1 初始化轮盘
     */
    private <T> void setupWheel(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] _items) {
        initWheel(wheelView, adapter, _items, 40, 1);
    }

    /**
     * 配置轮盘的适配器、字体大小、颜色及可见条目数
     */
    private <T> void initWheel(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] _items, int textSize, int visibleItem) {
        adapter = new ArrayWheelAdapter<T>(this, _items);
        adapter.setTextSize(textSize);
        adapter.setTextColor(getResources().getColor(R.color.black));
        // Non-cyclic, so the hour wheel stops at 0 and 23 and the minute wheel at 0 and 59 instead
        // of wrapping around.
        wheelView.setCyclic(false);
        wheelView.setIsDrawItemBackground(false);
        wheelView.setIsDrawBackgroundGrid(false);
        // This visible count is only the starting value: updateButtonState resets it to 1 while a
        // timer runs, or to 2/3/3 when idle.
        wheelView.setVisibleItems(visibleItem);
        wheelView.setSelectedItemColor(true);
        wheelView.setmCenterColor(getResources().getColor(R.color.temperature_purple));
        wheelView.setmExtroColor(getResources().getColor(R.color.gray));
        wheelView.setViewAdapter(adapter);
    }


    /**
     * 选中与 value 相同的条目
     */
    private void selectItem(WheelView wheel, Integer value, Integer[] _items) {
        // Index i matches value because hours and minutes hold their own index (hours[8] is 8). If
        // no item matches, the wheel keeps its current item.
        for (int i = 0; i < _items.length; i++) {
            if (_items[i] == value) {
                wheel.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * 解析定时任务结果（设备Mac_结束时间）
     *
     * @param eventJson
     */
    private void onTimingEvent(String eventJson) {
        // An event without "_" is ignored, as is "second_cancel" and any event whose first part
        // differs from the second part of deviceMac. For example, with deviceMac "A_B" only "B_"
        // plus an end time is used.
        if (eventJson.contains("_")) {
            String devMac = eventJson.split("_")[0];
            String endTime = eventJson.split("_")[1];
            if (!endTime.equals("cancel") && devMac.equals(deviceMac.split("_")[1])) {

				//和手机时间进行比较
                String cuurTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.sql.Date(System.currentTimeMillis()));
                if (cuurTime.compareToIgnoreCase(endTime) < 0) {
                    timerRunning = true;
                    showCurrentTiming(endTime);
                } else {
                    timerRunning = false;
                }
                updateButtonState();
            }
        }
    }

    /**
     * 展示出timing
     *
     * @param endTime yyyy-MM-dd HH:mm:ss
     */
    private void showCurrentTiming(String endTime) {
        String currTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        String endDay = endTime.split(" ")[0];
        // Only the date parts are compared. An end date after today selects 明天 (index 1);
        // otherwise the day wheel stays where it is.
        if (currTime.split(" ")[0].compareToIgnoreCase(endDay) < 0) {
            idWheelviewDay.setCurrentItem(1);
        }
        String timeStr = endTime.split(" ")[1];
        String[] endHourArray = timeStr.split(":");
        // From a time part such as "08:05:00", hour 8 and minute 5 are parsed, and the wheels go
        // to items 8 and 5. Seconds are ignored.
        int endTimeHour = Integer.valueOf(endHourArray[0]);
        for (int i = 0; i < hours.length; i++) {
            if (hours[i] == endTimeHour) {
                idWheelviewHour.setCurrentItem(i);
                break;
            }
        }
        int endTimeMinute = Integer.valueOf(endHourArray[1]);
        for (int i = 0; i < minutes.length; i++) {
            if (minutes[i] == endTimeMinute) {
                idWheelviewMinute.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * 选中当前时间并查询已有定时
     */
    private void initTimeWheels() {
        Time now = new Time();
        now.setToNow();
        selectItem(idWheelviewHour, now.hour, hours);
        selectItem(idWheelviewMinute, now.minute, minutes);

        // The query result may move the wheels again to a stored end time, so it must come after
        // the current-time selection.
        queryTiming();
    }

    @AfterViews
    public void setupViews() {
        title.setText("定时关机");
        hours = new Integer[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = i;
        }
        minutes = new Integer[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = i;
        }
        initWheel(idWheelviewDay, dayAdapter, days, 16, 1);
        setupWheel(idWheelviewHour, hourAdapter, hours);
        setupWheel(idWheelviewMinute, minuteAdapter, minutes);
        // This loading dialog stays up until QueryTimingCallback dismisses it, on success or on
        // failure.
        LoadingDialog.show(this);
        initTimeWheels();
    }

    @Click(R.id.left_icon)
    void onBackClicked(View child) {
        this.finish();
    }

    @Background
    void sendTimingOff(String devMac, String requestId) {
        // Cancels the stored timer with a key ending in "_cancel". The call runs on a background
        // thread through the subclass, and the answer arrives in TimingOffCallback.
        restClient.op("timingOff", requestId, devMac, new TimingOffCallback(this));
    }

    @Click(R.id.button_ok)
    public void onConfirmClicked() {
        // Without "_" in deviceMac the tap does nothing and no request is sent.
        if (deviceMac != null && deviceMac.contains("_")) {
            if (timerRunning) {// 取消定时
                String[] array = deviceMac.split("_");
                String devMac = array[0];
                // With deviceMac "A_B", the cancel goes to device A with the key "B_cancel".
                String timingKey = array[1] + "_cancel";
                LoadingDialog.show(this);
                sendTimingOff(devMac, timingKey);
            } else {// 设置定时
                Calendar calendar = Calendar.getInstance();
                int startDay = idWheelviewDay.getCurrentItem();
                if (startDay == 1) {// 加一天
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                // The chosen hour and minute replace those of now, but seconds and milliseconds
                // stay those of now. For example, at 10:15:30 picking today 10:15 gives a time not
                // after a fresh now and is rejected with the toast, while 10:16 is accepted as
                // 10:16:30.
                calendar.set(Calendar.HOUR_OF_DAY, hours[idWheelviewHour.getCurrentItem()]);
                calendar.set(Calendar.MINUTE, minutes[idWheelviewMinute.getCurrentItem()]);
                if (calendar.after(Calendar.getInstance())) {
                    String endTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());

                    String[] array = deviceMac.split("_");
                    String devMac = array[0];
                    // With deviceMac "A_B" the key becomes "B_" plus the end time. The formatted
                    // time has no "_", so onTimingEvent can split the key back into B and the end
                    // time.
                    String timeKey = array[1] + "_" + endTimeStr;
                    LoadingDialog.show(this);
                    scheduleTimingOff(devMac, timeKey);
                } else {
                    ToastUtil.show(this, "请选择当前时间以后的时间");
                }
            }
        }

    }

    /**
     * 设置定时任务
     *
     * @param devMac
     * @param key
     */
    @Background
    public void scheduleTimingOff(String devMac, String key) {
        // This is the same "timingOff" operation as cancelling, with the end time in the key
        // instead of "cancel". It runs on a background thread through the subclass.
        restClient.op("timingOff", key, devMac, new ScheduleTimingOffCallback(this));
    }

    @Background
    void queryTiming() {
        // The lookup uses the whole deviceMac, not just its first part, and findTimingOff matches
        // attribute entries against that same full value.
        timingService.getTimingData(deviceMac, new QueryTimingCallback(this));
    }

    /**
     * While a timer runs, each wheel shows one item and cannot be turned, so the wheels just
     * display the stored end time. Otherwise the day wheel shows 2 items, the hour and minute
     * wheels show 3, and the button reads 确定 instead of 取消.
     */
    @UiThread
    void updateButtonState() {
        if (timerRunning) {
            button_ok.setText("取消");
            idWheelviewDay.setVisibleItems(1);
            idWheelviewHour.setVisibleItems(1);
            idWheelviewMinute.setVisibleItems(1);
            idWheelviewDay.setEnabled(false);
            idWheelviewHour.setEnabled(false);
            idWheelviewMinute.setEnabled(false);
        } else {
            button_ok.setText("确定");
            idWheelviewDay.setVisibleItems(2);
            idWheelviewHour.setVisibleItems(3);
            idWheelviewMinute.setVisibleItems(3);
            idWheelviewDay.setEnabled(true);
            idWheelviewHour.setEnabled(true);
            idWheelviewMinute.setEnabled(true);
        }
    }

    /**
     * Reads the device's timingOff attribute from the attrs answer (the entry named by deviceMac)
     * and shows it; either way the wheels and the button then follow timerRunning.
     */
    static final class QueryTimingCallback implements RestClientCallback {

        private final AirCondtionerTimingSettingActivity activity;

        QueryTimingCallback(AirCondtionerTimingSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            // The attribute search runs on the thread that delivers the callback; only the view
            // work is moved onto the UI thread.
            final String event = findTimingOff(resultBean, activity.deviceMac);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no timingOff attribute, timerRunning keeps its value, but the button
                    // and wheels are refreshed anyway.
                    if (event != null) {
                        activity.onTimingEvent(event);
                    }
                    activity.updateButtonState();
                    LoadingDialog.dismiss();
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            // A failed query leaves timerRunning as it was, so on first load the screen stays in
            // schedule mode.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateButtonState();
                    LoadingDialog.dismiss();
                }
            });
        }

        /**
         * Returns the first non-null timingOff value among entries whose name equals name. Entries
         * with a null name are searched too, and every entry is searched when name is null.
         * Returns null if the result is not a PostAttrsResultBean or has no list.
         */
        static String findTimingOff(HaierBaseResultBean resultBean, String name) {
            if (!(resultBean instanceof PostAttrsResultBean) || ((PostAttrsResultBean) resultBean).list == null) {
                return null;
            }
            for (PostAttrsResultBean.StatusBean attrs : ((PostAttrsResultBean) resultBean).list) {
                if (attrs == null || attrs.stutus == null || (name != null && attrs.name != null && !name.equals(attrs.name))) {
                    continue;
                }
                for (AttrBean bean : attrs.stutus) {
                    if ("timingOff".equals(bean.name) && bean.value != null) {
                        return bean.value;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The answer to cancelling the power-off: on success the wheels are free again.
     */
    static final class TimingOffCallback implements RestClientCallback {

        private final AirCondtionerTimingSettingActivity activity;

        TimingOffCallback(AirCondtionerTimingSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            // On the UI thread the loading dialog closes and the wheels are unlocked for a new
            // choice.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    activity.timerRunning = false;
                    activity.updateButtonState();
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            // timerRunning stays true, so the button still offers cancelling. The failure is
            // reported through DeviceDataUtils.toldFailed on the callback's own thread.
            DeviceDataUtils.toldFailed(activity, null);
        }
    }

    /**
     * The answer to setting the power-off: on success the chosen time is kept and shown as the
     * running timer.
     */
    static final class ScheduleTimingOffCallback implements RestClientCallback {

        private final AirCondtionerTimingSettingActivity activity;

        ScheduleTimingOffCallback(AirCondtionerTimingSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            // The wheels keep the chosen day, hour and minute, which become the locked display of
            // the running timer.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    activity.timerRunning = true;
                    activity.updateButtonState();
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            // timerRunning stays false, so the wheels stay editable for another try.
            DeviceDataUtils.toldFailed(activity, null);
        }
    }
}
