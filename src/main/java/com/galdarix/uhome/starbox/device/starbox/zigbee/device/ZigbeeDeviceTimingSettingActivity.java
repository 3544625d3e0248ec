/*
 * Lets the user pick a one-shot time for the sub-device subId of device deviceId on three
 * twelve-hour wheels, and choose whether the device turns on or off at that time. setupViews fills
 * the wheels, moves them to the current time and starts queryTiming. queryTiming's callback runs
 * handleTimingEvent on each stored timingOn or timingOff attribute, and a future entry for this
 * subId fills the wheels and locks the screen. hasTiming is shared state that refreshTimingViews,
 * onOkClick and the wheel listener all branch on. Confirming sends "subId_yyyy-MM-dd HH:mm:ss"
 * through restClient.op, and cancelling sends "subId_cancel"; the action name comes from timingOn.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.uhome.starbox.device.starbox.wheel.OnScrollWheelChangedListener;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import com.galdarix.uhome.starbox.main.activity.OpManager;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.zigbee_device_timing_setting)
public class ZigbeeDeviceTimingSettingActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView titleText;

    @ViewById(R.id.id_wheelview_hour)
    WheelView hourWheel;

    @ViewById(R.id.id_wheelview_minute)
    WheelView minuteWheel;

    /**
     * Holds the two ampmLabels entries, used as index 0 for hours before noon and index 1 for noon
     * and after; applyTimeString, setTimeToNow, onOkClick and the wheel listener all rely on that
     * order.
     */
    @ViewById(R.id.id_wheelview_day)
    WheelView ampmWheel;

    @ViewById(R.id.button_ok)
    Button okButton;
    @ViewById(R.id.button_cancel)
    Button cancelButton;

    @ViewById(R.id.btn_timing_status_on)
    Button statusOnButton;

    @ViewById(R.id.btn_timing_status_off)
    Button statusOffButton;

    @ViewById(R.id.txt_last_time_info)
    TextView lastTimeInfo;

    @Bean
    BizRestClient restClient;

    @Extra
    String subId;
    @Extra
    String deviceId;

    @Bean
    OpManager timingService;

    private ArrayWheelAdapter<String> ampmAdapter;
    private ArrayWheelAdapter<Integer> hourAdapter;
    private ArrayWheelAdapter<Integer> minuteAdapter;

    /**
     * Index-aligned with the wheels: hours holds 1..12 and minutes 0..59, so a wheel's current
     * item indexes straight into these arrays. Both stay null until setupViews builds them.
     */
    Integer[] hours;
    Integer[] minutes;


    private final String logTag = "ZigbeeDeviceTiming";

    /**
     * True while a future timing for this subId is shown. In that state the wheels and status
     * buttons are disabled, OK switches to edit mode instead of sending, and the wheel listener
     * stops updating the hint.
     */
    boolean hasTiming = false;
    /**
     * The action picked with the status buttons. Both send methods send "timingOn" when this is
     * true and "timingOff" otherwise, and that includes the cancel request.
     */
    boolean timingOn = true;


    private String[] ampmLabels = new String[]{"上午","下午"};

    /**
     * Default look for the hour and minute wheels: text size 22 with three items visible.
     */
    private <T> void setupWheel(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] values) {
        setupWheelWithSize(wheelView, adapter, values, 22, 3);
    }

    /**
     * Builds an adapter over values with the shared item layout and styles the wheel. Every wheel
     * is made cyclic here, so 12 is followed by 1 and 59 wraps to 0; a caller that needs otherwise
     * changes it afterwards, as setupViews does for the am/pm wheel.
     */
    private <T> void setupWheelWithSize(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] values, int textSize, int visibleItems) {
        adapter = new ArrayWheelAdapter<T>(this, values, R.layout.item_zigbee_timing_txt);
        adapter.setTextSize(textSize);
        adapter.setTextColor(getResources().getColor(R.color.black));
        wheelView.setCyclic(true);
        wheelView.setIsDrawItemBackground(false);
        wheelView.setIsDrawBackgroundGrid(false);
        wheelView.setVisibleItems(visibleItems);
        wheelView.setSelectedItemColor(true);
        wheelView.setmCenterColor(getResources().getColor(R.color.zgb_focus_timing));
        wheelView.setmExtroColor(getResources().getColor(R.color.zgb_unfocus_timing));
        wheelView.setViewAdapter(adapter);
    }

    /**
     * Moves the wheel to the index whose entry equals value; if no entry matches, the wheel stays
     * where it was. For example, minute 30 in the 0..59 array is index 30, and hour 3 in the 1..12
     * array is index 2.
     */
    private void selectValue(WheelView wheelView, Integer value, Integer[] values) {
        for (int i = 0; i < values.length;i++) {
            if (values[i] == value) {
                wheelView.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Expects the "yyyy-MM-dd HH:mm:ss" form. The part after the space is split on colons into a
     * 24-hour hour and a minute; input of any other shape throws while parsing or indexing.
     */
    private void applyTimeString(String timeString) {
        String[] pair = timeString.split(" ");
        String timeStr = pair[1];
        String[] parts = timeStr.split(":");
        Integer hour = Integer.valueOf(parts[0]);
        // Converts 24-hour to 12-hour: 15 becomes index 1 with hour 3, 12 gets index 1 and stays
        // 12, 0 becomes hour 12 with index 0, and 1 to 11 keep their value with index 0.
        if (hour > 12) {
            ampmWheel.setCurrentItem(1);
            hour -= 12;
        } else if (hour == 12) {
            ampmWheel.setCurrentItem(1);
        } else if (hour == 0) {
            ampmWheel.setCurrentItem(0);
            hour = 12;
        }
        else{
            ampmWheel.setCurrentItem(0);
        }

        selectValue(hourWheel,hour,hours);

        Integer minute = Integer.valueOf(parts[1]);
        selectValue(minuteWheel,minute,minutes);

        // The hint shows the time left until timeString, as computed by ZigbeeUtils, followed by a
        // fixed suffix.
        lastTimeInfo.setText(ZigbeeUtils.getRestTimeFromNow(timeString)+"后");
    }

    /**
     * Records the choice and swaps the two drawables and text colours. The chosen button gets
     * bg_zgb_rename_btn1 with white text and the other gets bg_zgb_rename_btn0 with black text.
     */
    private void updateStatusButtons(boolean checkOn) {
        timingOn = checkOn;
        statusOnButton.setBackgroundResource(checkOn?R.drawable.bg_zgb_rename_btn1:R.drawable.bg_zgb_rename_btn0);
        statusOnButton.setTextColor(checkOn?Color.WHITE:Color.BLACK);
        statusOffButton.setBackgroundResource(checkOn?R.drawable.bg_zgb_rename_btn0:R.drawable.bg_zgb_rename_btn1);
        statusOffButton.setTextColor(checkOn?Color.BLACK:Color.WHITE);
    }

    /**
     * event has the form subId_time, as onOkClick sends it, and type is the attribute name. The
     * method leaves hasTiming untouched for entries of another subId, for cancel markers and for
     * strings without an underscore.
     */
    final void handleTimingEvent(String type, String event) {
        if (event.contains("_")) {
            String subId_fromEvent = event.split("_")[0];
            String settingEvent_fromEvent = event.split("_")[1];
            if (!settingEvent_fromEvent.equals("cancel") && subId_fromEvent.equals(subId)) {
                // Both sides use the same fixed-width pattern, so comparing the strings character
                // by character orders them the same way as the times. A negative result therefore
                // means the stored time is still ahead of now.
                SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (dft.format(new Date(System.currentTimeMillis()))
                        .compareToIgnoreCase(settingEvent_fromEvent) < 0) {
                    hasTiming = true;
                    applyTimeString(settingEvent_fromEvent);

                    // The attribute name decides which status button is lit, so the action shown
                    // matches the stored one.
                    updateStatusButtons("timingOn".equals(type));

                } else {
                    // A time already past counts as no timing, and the wheels keep what they
                    // showed.
                    hasTiming = false;
                }
                refreshTimingViews();
            }

        }
    }

    /**
     * Applies the same 24-to-12-hour conversion as applyTimeString to the current clock; for
     * example, 00:45 gives index 0, hour 12 and minute 45. The query runs afterwards, and any
     * future timing it finds replaces these values.
     */
    private void setTimeToNow() {
        Time t = new Time();
        t.setToNow();

        if (t.hour >12) {
            ampmWheel.setCurrentItem(1);
            t.hour -= 12;
        } else if (t.hour == 12) {
            ampmWheel.setCurrentItem(1);
        }else if (t.hour == 0) {
            ampmWheel.setCurrentItem(0);
            t.hour = 12;
        }else{
            ampmWheel.setCurrentItem(0);
        }
        selectValue(hourWheel,t.hour,hours);

       selectValue(minuteWheel,t.minute,minutes);

       queryTiming();
    }


    /**
     * Runs once the views are bound. The arrays must exist before the wheels are set up and before
     * setTimeToNow selects values in them. The loading dialog shown here is closed by
     * QueryTimingCallback when the query answers, whether it succeeds or fails.
     */
    @AfterViews
    public void setupViews() {


       titleText.setText("定时");

        hours = new Integer[12];
        for (int i = 0 ;i < hours.length;i++) {
            hours[i] = i+1;
        }

        minutes = new Integer[60];
        for (int i = 0 ;i < minutes.length;i++) {
            minutes[i] = i;
        }
        // The am/pm wheel gets smaller text and a single visible row. It is then made non-cyclic,
        // because the shared setup turned cycling on for it.
        setupWheelWithSize(ampmWheel, ampmAdapter, ampmLabels,16, 1);
        setupWheel(hourWheel, hourAdapter, hours);
        setupWheel(minuteWheel, minuteAdapter, minutes);
        ampmWheel.setCyclic(false);


        // Each wheel gets its own listener, so turning any one of them refreshes the
        // remaining-time hint.
        ampmWheel.addChangingListener(new OnTimeWheelChangedListener(this));
        hourWheel.addChangingListener(new OnTimeWheelChangedListener(this));
        minuteWheel.addChangingListener(new OnTimeWheelChangedListener(this));


        LoadingDialog.show(this);
        setTimeToNow();

    }

    @Click(R.id.left_icon)
    void onBackClick(View view) {
        finish();
    }


    /**
     * Runs off the UI thread. It is only used for cancelling, whose callback just closes the
     * loading dialog.
     */
    @Background
    void sendTiming(String deviceId, String timing) {
        String timingAction = timingOn?"timingOn":"timingOff";
        restClient.op(timingAction,  timing, deviceId, new TimingCallback(this));
    }

    /**
     * Works like sendTiming, but also keeps time, the bare date-time without the subId prefix.
     * TimingResultCallback puts that time on the wheels once the request succeeds.
     */
    @Background
    public void sendTimingWithCallback(String deviceId, String timing, String time) {
        String timingAction = timingOn?"timingOn":"timingOff";
        restClient.op(timingAction, timing, deviceId, new TimingResultCallback(this,time));
    }


    @Click(R.id.button_cancel)
    public void onCancelClick() {
        // The screen closes right after the request is queued, so the answer can only close the
        // loading dialog.
        String timing = subId + "_" + "cancel";
        LoadingDialog.show(this);
        sendTiming(deviceId, timing);
        finish();
    }

    @Click(R.id.button_ok)
    public void onOkClick() {
        // While a timing is shown, OK only unlocks the wheels for editing and sends nothing; the
        // next OK sends the new time.
        if (hasTiming) {
            hasTiming = false;
            refreshTimingViews();
        }
        else {
            // Starts from now, so the date and the current seconds carry over and only hour and
            // minute are replaced.
            Calendar calendar = Calendar.getInstance();

            // Converts the wheels to 24-hour time. PM 3 sets HOUR_OF_DAY to 3 and then adds 12
            // hours, giving 15. AM 12 is reset to 0. PM 12 stays 12, and AM 1 to 11 stay as shown.
            calendar.set(Calendar.HOUR_OF_DAY, hours[hourWheel.getCurrentItem()]);
            if (ampmWheel.getCurrentItem() == 0 && hours[hourWheel.getCurrentItem()] == 12) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            }

            // 12小时的特殊考虑，因为时间轴上，12：00 既在0时间侧，也可作为12:00，和中国人的计时又不一样
            if (ampmWheel.getCurrentItem()==1 && hours[hourWheel.getCurrentItem()]!=12) {
                calendar.add(Calendar.HOUR, 12);
            }
            calendar.set(Calendar.MINUTE, minutes[minuteWheel.getCurrentItem()]);

            Calendar now = Calendar.getInstance();

            // A time not after now moves to the next day, so the time sent lies ahead. For
            // example, at 16:00, choosing PM 3:30 yields 15:30 on the following day.
            if (calendar.getTimeInMillis() <= now.getTimeInMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            DateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeString = dft.format(calendar.getTime());


            // The subId prefix is what lets handleTimingEvent match the stored value to this
            // sub-device when the screen opens again.
            String timing = subId + "_" + timeString;
            LoadingDialog.show(this);
            sendTimingWithCallback(deviceId, timing,timeString);

        }
    }

    /**
     * Runs off the UI thread, while the lambda runs on the UI thread through QueryTimingCallback.
     * handleTimingEvent resets hasTiming for each entry of this subId, so found ORs the results:
     * one future entry keeps the screen locked even if a later entry for the same subId is past.
     */
    @Background
    void queryTiming() {
        timingService.getTimingData(deviceId, new QueryTimingCallback(this, timings -> {
            boolean found = false;
            for (AttrBean bean : timings) {
                handleTimingEvent(bean.name, bean.value);
                found |= hasTiming;
            }
            hasTiming = found;
            refreshTimingViews();
        }));
    }

    /**
     * Switches between the locked view of an existing timing and the edit view. The locked view
     * shows one row per wheel, disables every control, and shows cancel and the hint. The edit
     * view shows more rows, enables the controls, and hides cancel and the hint.
     */
    @UiThread
    void refreshTimingViews() {
        if (hasTiming) {
            okButton.setText("修改定时");
            cancelButton.setVisibility(View.VISIBLE);
            ampmWheel.setVisibleItems(1);
            hourWheel.setVisibleItems(1);
            minuteWheel.setVisibleItems(1);

            ampmWheel.setEnabled(false);
            hourWheel.setEnabled(false);
            minuteWheel.setEnabled(false);
            statusOnButton.setEnabled(false);
            statusOffButton.setEnabled(false);

            lastTimeInfo.setVisibility(View.VISIBLE);

        }
        else {
            okButton.setText("确定");
            cancelButton.setVisibility(View.INVISIBLE);
            ampmWheel.setVisibleItems(2);
            hourWheel.setVisibleItems(3);
            minuteWheel.setVisibleItems(3);

            ampmWheel.setEnabled(true);
            hourWheel.setEnabled(true);
            minuteWheel.setEnabled(true);
            statusOnButton.setEnabled(true);
            statusOffButton.setEnabled(true);

            lastTimeInfo.setVisibility(View.INVISIBLE);

        }

    }


    /**
     * Both status buttons share this handler, and the view id decides the choice. The choice
     * applies to the next request sent.
     */
    @Click({R.id.btn_timing_status_on,R.id.btn_timing_status_off})
    public void timingStatusClick(View v) {
        switch (v.getId()) {
            case R.id.btn_timing_status_on:
            {
                updateStatusButtons(true);
            }
            break;
            case R.id.btn_timing_status_off:
            {
                updateStatusButtons(false);
            }
            break;
        }
    }

    /**
     * While the wheels turn, the hint tells how long until the chosen time.
     */
    static final class OnTimeWheelChangedListener implements OnScrollWheelChangedListener {

        private final ZigbeeDeviceTimingSettingActivity activity;

        OnTimeWheelChangedListener(ZigbeeDeviceTimingSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Recomputes the hint from all three wheels, whichever one moved. hour % 12 turns 12
            // into 0 before PM adds 12, so AM 12 gives 0, PM 12 gives 12 and PM 3 gives 15. As in
            // onOkClick, a time not after now rolls to the next day.
            ZigbeeDeviceTimingSettingActivity a = activity;
            // Skipped while a timing is shown, because the hint then describes that timing, and
            // also before setupViews has built the arrays.
            if (a.hasTiming || a.hours == null || a.minutes == null) {
                return;
            }
            Calendar chosen = Calendar.getInstance();
            int hour = a.hours[a.hourWheel.getCurrentItem()] % 12;
            if (a.ampmWheel.getCurrentItem() == 1) {
                hour += 12;
            }
            chosen.set(Calendar.HOUR_OF_DAY, hour);
            chosen.set(Calendar.MINUTE, a.minutes[a.minuteWheel.getCurrentItem()]);
            if (!chosen.after(Calendar.getInstance())) {
                chosen.add(Calendar.DAY_OF_YEAR, 1);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(chosen.getTime());
            a.lastTimeInfo.setText(ZigbeeUtils.getRestTimeFromNow(time) + "后");
        }
    }

    /**
     * The answer to cancelling (the screen is already closing).
     */
    static final class TimingCallback implements RestClientCallback {

        private final ZigbeeDeviceTimingSettingActivity activity;

        TimingCallback(ZigbeeDeviceTimingSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            LoadingDialog.dismiss();
        }

        @Override
        public void fail(HaierRestClientException exception) {
            LoadingDialog.dismiss();
        }
    }

    /**
     * The answer to setting a timing: on success it is shown as the device's timing.
     */
    static final class TimingResultCallback implements RestClientCallback {

        private final ZigbeeDeviceTimingSettingActivity activity;
        private final String time;

        TimingResultCallback(ZigbeeDeviceTimingSettingActivity activity, String time) {
            this.activity = activity;
            this.time = time;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            // View updates are posted with runOnUiThread, so they run on the UI thread whichever
            // thread delivers the answer. RESULT_OK tells the calling page that a timing was set.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    activity.hasTiming = true;
                    activity.applyTimeString(time);
                    activity.refreshTimingViews();
                    activity.setResult(RESULT_OK);
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            // Reports the failure through DeviceDataUtils.toldFailed, and the screen stays in edit
            // mode.
            DeviceDataUtils.toldFailed(activity, null);
        }
    }

    /**
     * Reads a device's stored timings (its timingOn and timingOff attributes) and hands them to the
     * page that asked (this screen, or a sub-device's page for its timing line) on its UI thread,
     * once the loading dialog is closed; a failed query hands none.
     */
    static final class QueryTimingCallback implements RestClientCallback {

        /** What the page does with the timings. */
        interface TimingsShown {
            void show(List<AttrBean> timings);
        }

        private final Activity activity;
        private final TimingsShown shown;

        QueryTimingCallback(Activity activity, TimingsShown shown) {
            this.activity = activity;
            this.shown = shown;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            // Collects timingOn and timingOff attributes that have a value from every status
            // entry. Null entries are skipped, and any result that is not a PostAttrsResultBean
            // gives an empty list.
            List<AttrBean> timings = new ArrayList<AttrBean>();
            if (resultBean instanceof PostAttrsResultBean && ((PostAttrsResultBean) resultBean).list != null) {
                for (PostAttrsResultBean.StatusBean status : ((PostAttrsResultBean) resultBean).list) {
                    if (status == null || status.stutus == null) {
                        continue;
                    }
                    for (AttrBean bean : status.stutus) {
                        if (("timingOn".equals(bean.name) || "timingOff".equals(bean.name)) && bean.value != null) {
                            timings.add(bean);
                        }
                    }
                }
            }
            show(timings);
        }

        @Override
        public void fail(HaierRestClientException exception) {
            show(new ArrayList<AttrBean>());
        }

        private void show(final List<AttrBean> timings) {
            // Posts to the activity's UI thread because the page's handler changes views. The
            // loading dialog shown by the caller closes here on success and failure alike.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    shown.show(timings);
                }
            });
        }
    }
}
