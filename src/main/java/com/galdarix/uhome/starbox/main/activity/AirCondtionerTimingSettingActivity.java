/*
 * Lets the user pick an hour and minute on two wheels, then schedule the device in devMac (a
 * "siteId_mac" pair) to switch on or off at the next time that hour and minute comes round, or
 * cancel a schedule already stored. init fills the wheels and shows the loading indicator, and
 * setCurrentTime points the wheels at the current time before getTimingData loads any stored
 * schedule in the background. setTiming then moves the wheels and sets isSetTiming, isPowerOn and
 * timingPowerOn. updateUI runs on the UI thread, shows the delete row only while isSetTiming is
 * true, and refreshes the status label from isPowerOn. ok and onClickDeleteTiming split devMac and
 * send a "timingOn" or "timingOff" action through bizRestClient, with the mac part followed by
 * either a formatted time or "cancel".
 */
package com.galdarix.uhome.starbox.main.activity;

import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.starbox.main.dialog.AlertDialogSelectTemp;

import android.text.TextUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import torvonor.iosdialog.widget.ActionSheetDialog;

@EActivity(R.layout.activity_air_condtioner_timing_setting)
public class AirCondtionerTimingSettingActivity extends BaseActivity {

    @Bean
    BizRestClient bizRestClient;

    @Bean
    OpManager opManager;

    @Extra
    String devMac;

    @ViewById
    TextView text_status;

    @ViewById
    WheelView id_wheelview_hour;
    @ViewById
    WheelView id_wheelview_minute;
    @ViewById
    TextView button_ok;

    @ViewById
    TextView home_sub_title;
    @Bean
    UserDeviceManager userDeviceManager;
    /**
     * Decides which action ok sends: true sends "timingOn" and false sends "timingOff". The status
     * sheet sets it, a loaded schedule sets it, and updateUI resets it to false whenever no
     * schedule is active.
     */
    boolean isPowerOn = false;
    /**
     * True only after setTiming finds a stored schedule for this mac that is still in the future;
     * it gates the delete row and onClickDeleteTiming.
     */
    boolean isSetTiming = false;
    /**
     * Copy of isPowerOn taken when a future schedule was loaded, so a cancel still targets that
     * schedule's action after the user changes the status sheet.
     */
    boolean timingPowerOn = false;
    /**
     * Each index holds its own value, for example hourItems[5] is 5, so a wheel position and its
     * value can be swapped freely.
     */
    private Integer[] hourItems;
    private Integer[] minuteItems;
    private ArrayWheelAdapter<Integer> hourAdapter;
    private ArrayWheelAdapter<Integer> minuteAdapter;
    private ArrayWheelAdapter<String> dayAdapter;

    @AfterViews
    public void init() {

         // The room id becomes the subtitle; a device the manager does not know leaves the
         // subtitle blank.
         Device   mDevice = userDeviceManager.getUserDevice(devMac);
        if (mDevice != null) {
            home_sub_title.setText(mDevice.getRoomId());
        } else {
            home_sub_title.setText("");
        }

        hourItems = new Integer[24];
        for (int i = 0; i < hourItems.length; i++) {
            hourItems[i] = Integer.valueOf(i);
        }
        minuteItems = new Integer[60];
        for (int i = 0; i < minuteItems.length; i++) {
            minuteItems[i] = Integer.valueOf(i);
        }
        initWheelView(id_wheelview_hour, hourAdapter, hourItems);
        initWheelView(id_wheelview_minute, minuteAdapter, minuteItems);
        // Both callbacks of getTimingData close this indicator.
        Loading.show(this);
        // Must run after the wheels have their adapters, because it selects items on them and then
        // starts the schedule fetch.
        setCurrentTime();
    }

    @Click(R.id.button_back)
    void onClickBack(View v) {
        finish();
    }

    @Click(R.id.button_ok)
    public void ok() {
        // devMac must have the "siteId_mac" form; otherwise the tap does nothing.
        if (devMac != null && devMac.contains("_")) {
            Calendar c = Calendar.getInstance();
            // The calendar keeps today's date and the current seconds; only the hour and minute
            // are replaced.
            c.set(Calendar.HOUR_OF_DAY, hourItems[id_wheelview_hour.getCurrentItem()]);
            c.set(Calendar.MINUTE, minuteItems[id_wheelview_minute.getCurrentItem()]);
            Calendar curTime = Calendar.getInstance();
            // A time already past today moves to tomorrow, for example 07:15 picked at 22:30
            // becomes 07:15 the next day.
            if (c.before(curTime)) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Picking the current minute can leave c equal to curTime, because c was created
            // first; equal times fall through to the "time must be later" toast.
            if (c.after(curTime)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String makeTime = format.format(c.getTime());
                String[] siteId_mac = devMac.split("_");
                String siteId = siteId_mac[0];
                // For example, devMac "S1_M1" gives siteId "S1" and a mac argument of "M1_"
                // followed by the "yyyy-MM-dd HH:mm:ss" time, which is the "mac_time" shape that
                // setTiming parses back.
                String mac = siteId_mac[1] + "_" + makeTime;

                Loading.show(this);
                op(siteId, mac);
            } else {
                ToastUtil.showToast(this, getString(R.string.string_time_after));
            }
        }
    }

    @Click(R.id.layout_delete)
    public void onClickDeleteTiming() {
        // Cancelling sends the mac with a "_cancel" suffix, which setTiming later ignores, so the
        // device reads as having no schedule.
        if (isSetTiming) {
            String[] siteId_mac = devMac.split("_");
            String siteId = siteId_mac[0];
            String mac = siteId_mac[1] + "_cancel";
            Loading.show(this);
            cancelTiming(siteId, mac);
        }
    }

    @ViewById(R.id.layout_delete)
    ViewGroup layout_delete;

    /**
     * The devMac parameter here is the "mac_cancel" value and hides the field of the same name.
     */
    @Background
    void cancelTiming(String siteId, String devMac) {
        // The cancel goes to the timingOn or timingOff action of the loaded schedule.
        String action = timingPowerOn ? "timingOn" : "timingOff";
        bizRestClient.op(action, devMac, siteId, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean successBean) {
                Loading.close();
                ToastUtil.showToast(AirCondtionerTimingSettingActivity.this, "取消定时成功");
                // updateUI then hides the delete row and sets the status back to off.
                isSetTiming = false;
                updateUI();
            }

            @Override
            public void fail(HaierRestClientException exception) {
                Loading.close();
                ToastUtil.showToast(AirCondtionerTimingSettingActivity.this, "取消定时失败");
            }
        });
    }

    @Background
    public void op(String siteId, String devMac) {
        // The devMac parameter is "mac_time"; the action follows the status the user chose, or the
        // status loaded from the stored schedule.
        String action = isPowerOn ? "timingOn" : "timingOff";
        bizRestClient.op(action, devMac, siteId, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean successBean) {
                Loading.close();
                ToastUtil.showToast(AirCondtionerTimingSettingActivity.this, "设置定时成功");
                // Success closes the screen. Failure leaves it open so the user can retry.
                finish();
            }

            @Override
            public void fail(HaierRestClientException exception) {
                Loading.close();
                ToastUtil.showToast(AirCondtionerTimingSettingActivity.this, "设置定时失败");
            }
        });
    }

    @Background
    void getTimingData() {
        opManager.getTimingData(devMac, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean successBean) {
                // The result is expected to be a PostAttrsResultBean; only entries whose name
                // equals the full devMac are examined.
                PostAttrsResultBean postAttrsResult = (PostAttrsResultBean) successBean;
                if (postAttrsResult == null || postAttrsResult.list == null) {
                } else {
                    for (int i = 0; i < postAttrsResult.list.length; i++) {
                        if (!TextUtils.isEmpty(postAttrsResult.list[i].name) && postAttrsResult.list[i].name.equals(devMac)) {
                            AttrBean[] status = postAttrsResult.list[i].stutus;
                            // After sorting, the first attribute named timingOff or timingOn
                            // decides isPowerOn and goes to setTiming; the break skips every later
                            // attribute.
                            Arrays.sort(status);
                            for (AttrBean attrBean : status) {
                                if ("timingOff".equals(attrBean.name)) {
                                    isPowerOn = false;
                                    setTiming(attrBean.value);
                                    break;
                                } else if ("timingOn".equals(attrBean.name)) {
                                    isPowerOn = true;
                                    setTiming(attrBean.value);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Runs even when nothing matched, so with no schedule the delete row stays hidden
                // and the status shows off.
                updateUI();
                Loading.close();
            }

            @Override
            public void fail(HaierRestClientException exception) {
                updateUI();
                Loading.close();
            }
        });

    }

    /**
     * Expects a value shaped "mac_yyyy-MM-dd HH:mm:ss". Values without "_", values whose time part
     * is "cancel", and values for another mac are ignored.
     */
    final void setTiming(String value) {
        if (value.contains("_")) {
            String[] mac_time = value.split("_");
            String mac = mac_time[0];
            String time = mac_time[1];
            if (time.equals("cancel")) {
            } else {
                if (mac.equals(devMac.split("_")[1])) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String curTime = format.format(new Date(System.currentTimeMillis()));
                    // Comparing the strings works as comparing the times, because every field is
                    // zero-padded and fixed-width; for example "… 09:05:00" sorts before "…
                    // 10:00:00".
                    if (curTime.compareToIgnoreCase(time) < 0) {
                        isSetTiming = true;
                        timingPowerOn = isPowerOn;
                        setUiTime(time);
                    } else {
                        // A schedule already in the past counts as no schedule.
                        isSetTiming = false;
                    }
                    updateUI();
                }
            }
        }
    }

    /**
     * Only the "HH:mm" part after the space is used. For example, "… 07:05:00" gives hour 7 and
     * minute 5, and Integer.valueOf("07") is 7.
     */
    private void setUiTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTime = format.format(Calendar.getInstance().getTime());
        String day = time.split(" ")[0];
        String currentDay = curTime.split(" ")[0];
        String[] hour_minute = time.split(" ")[1].split(":");
        int hour = Integer.valueOf(hour_minute[0]);
        for (int h = 0; h < hourItems.length; h++) {
            // Integer compared with int unboxes, so this compares values.
            if (hourItems[h] == hour) {
                id_wheelview_hour.setCurrentItem(h);
                break;
            }
        }
        int minute = Integer.valueOf(hour_minute[1]);
        for (int i = 0; i < minuteItems.length; i++) {
            if (minuteItems[i] == minute) {
                id_wheelview_minute.setCurrentItem(i);
                break;
            }
        }
    }

    @UiThread
    void updateUI() {
        // Both branches configure the wheels the same way. They differ only in whether the delete
        // row shows and in the reset of isPowerOn.
        if (isSetTiming) {
            layout_delete.setVisibility(View.VISIBLE);
            id_wheelview_hour.setVisibleItems(7);
            id_wheelview_minute.setVisibleItems(7);
            id_wheelview_hour.setEnabled(true);
            id_wheelview_minute.setEnabled(true);
        } else {
            layout_delete.setVisibility(View.GONE);
            id_wheelview_hour.setVisibleItems(7);
            id_wheelview_minute.setVisibleItems(7);
            id_wheelview_hour.setEnabled(true);
            id_wheelview_minute.setEnabled(true);
            isPowerOn = false;
        }
        initStatus();
    }

    private void setCurrentTime() {

        // Time.setToNow fills hour and minute with the current local time.
        Time t = new Time();
        t.setToNow();

        // hour
        setWheelValue(id_wheelview_hour, t.hour, hourItems);
        // minute
        setWheelValue(id_wheelview_minute, t.minute, minuteItems);
        // The fetch starts after the wheels show the current time, so a loaded schedule overrides
        // that selection.
        getTimingData();

    }

    private void setWheelValue(WheelView wheelView, Integer value, Integer[] items) {
        for (int i = 0; i < items.length; i++) {
            // Both sides are Integer objects compared with ==. This matches here because autoboxed
            // values from 0 to 59 come from Integer's shared cache.
            if (items[i] == value) {
                wheelView.setCurrentItem(i);
                break;
            }
        }
    }

    private <T> void initWheelView(WheelView mWheelView, ArrayWheelAdapter<T>
            mAdapter, T[] items, int textSize, int visible) {
        // Builds a cyclic wheel; the visible count should be odd so one item sits in the centre.
        mAdapter = new ArrayWheelAdapter<T>(this, items);
        mAdapter.setTextSize(textSize);
        mAdapter.setTextColor(getResources().getColor(R.color.black));
        // 设置是否循环滚动
        mWheelView.setCyclic(true);
        // 设置是否绘制条目背景
        mWheelView.setIsDrawItemBackground(false);
        // 设置是否绘制背景网格
        mWheelView.setIsDrawBackgroundGrid(false);
        // 设置默认显示的item的个数(奇数)
        mWheelView.setVisibleItems(visible);
        mWheelView.setSelectedItemColor(true);
        mWheelView.setmCenterColor(getResources().getColor(R.color.color_gl_black));
        mWheelView.setmExtroColor(getResources().getColor(R.color.gray));
        // 设置Adapter
        mWheelView.setViewAdapter(mAdapter);
    }

    private <T> void initWheelView(WheelView mWheelView, ArrayWheelAdapter<T>
            mAdapter, T[] items) {
        // The defaults are 16 for the text size and 7 visible items.
        initWheelView(mWheelView, mAdapter, items, 16, 7);
    }


    @Click(R.id.layout_status)
    public void statusOnClick() {
        // The listener maps which 1 to on and 2 to off; any other value only refreshes the label.
        ActionSheetDialog.OnSheetItemClickListener listener = new StatusChangeListener();
        new ActionSheetDialog(mContext).builder()
                .addSheetItem("开机", ActionSheetDialog.SheetItemColor.Blue,
                        listener)
                .addSheetItem("关机", ActionSheetDialog.SheetItemColor.Blue,
                        listener).show();
    }

    @Click(R.id.layout_mode)
    public void modeOnClick() {
        // ModeChangeListener ignores the choice, so picking a mode changes nothing.
        ActionSheetDialog.OnSheetItemClickListener listener = new ModeChangeListener();
        new ActionSheetDialog(mContext).builder()
                .addSheetItem("制冷", ActionSheetDialog.SheetItemColor.Blue,
                        listener)
                .addSheetItem("制热", ActionSheetDialog.SheetItemColor.Blue,
                        listener).show();
    }

    @Click(R.id.layout_temp)
    public void tempOnClick() {
        new AlertDialogSelectTemp(this).build().setPositiveListener(new AlertDialogSelectTemp.OnTempSelectListener() {
            @Override
            public void onClick(int temp) {
                // The chosen temperature is only echoed in a toast and is neither stored nor sent.
                ToastUtil.showToast(AirCondtionerTimingSettingActivity.this, "" + temp);
            }
        }).show();
    }

    private void initStatus() {
        text_status.setText(isPowerOn ? "开机" : "关机");
    }

    private class ModeChangeListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
        }
    }

    private class StatusChangeListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    isPowerOn = true;
                    break;
                case 2:
                    isPowerOn = false;
                    break;
            }
            initStatus();
        }
    }
}
