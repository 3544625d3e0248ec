/*
 * Lets the user pick a baby's birth date on three cyclic wheels (a two-digit year from the last
 * six years, then month and day) and sends it to the device. init fills the year list and sets up
 * the wheels. It makes a change on any wheel rebuild the day wheel for the chosen month and year,
 * then preselects the stored date or today. onOkClick rejects future dates, shows a loading dialog
 * and calls saveBirthday, whose callback reaches handleResult. On success the date is stored
 * locally, and the screen either returns it to the caller or opens the health monitor screen,
 * whose result code 1 is passed back.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.uhome.starbox.main.activity.OpManager;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.util.BabyDeviceUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.OnScrollWheelChangedListener;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.orhanobut.logger.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 宝宝资料设置
 */
@EActivity(R.layout.activity_baby_information)
public class BabyInformationActivity extends BaseActivity {

    private static String TAG = BabyInformationActivity.class.getSimpleName();

    /**
     * Date.valueOf needs a "yyyy-[m]m-[d]d" string and throws IllegalArgumentException otherwise.
     * The millisecond gap to now is read as a moment after the epoch, so year minus 1970 gives the
     * elapsed whole years.
     */
    private String formatAge(String birthday) {
        Date startDate = Date.valueOf(birthday);

        Calendar nowTime = Calendar.getInstance();
        long diff = nowTime.getTime().getTime() - startDate.getTime(); //时间差异
        Time time = new Time();
        time.set(diff);

        int year = time.year - 1970;
        // An elapsed span outside 0..9 years is reported as 0 years.
        if (year < 0 || year >= 10) {
            year = 0;
        }

        // Builds "000" + years + "-MM-dd". The month is the zero-based month field of
        // android.text.format.Time, written as is, and both parts are zero-padded to two digits.
        return "000" + year + "-" + (time.month < 10 ? "0" + time.month : "" + time.month) + "-" + (time.monthDay < 10 ? "0" + time.monthDay : "" + time.monthDay);
    }

    @ViewById(R.id.title)
    TextView titleView;
    @ViewById(R.id.left_icon)
    ImageButton leftIconButton;
    // 确认
    @ViewById(R.id.btn_ok)
    Button okButton;

    @ViewById(R.id.wheelYear)
    WheelView yearWheel;
    @ViewById(R.id.wheelMonth)
    WheelView monthWheel;
    @ViewById(R.id.wheelDay)
    WheelView dayWheel;

    /**
     * 是否是从设置界面进来的
     */
    @Extra("isFormSetting")
    boolean fromSetting;

    /**
     * Device MAC
     */
    @Extra
    String deviceMac;
    /**
     * Sub Device NO
     */
    @Extra
    int subNo;

    @Bean
    OpManager timingService;

    /**
     * Set by saveBirthday before the request is sent, so handleResult can persist the exact value
     * that was sent once the device answers.
     */
    private String birthday;

    /**
     * Six two-digit years filled by init, with the oldest at index 0 and the current year at index
     * 5. Full years are rebuilt as "20" + entry.
     */
    private String[] years = new String[6];
    private String[] months = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * All four day arrays share the same leading entries, so an index into days31 gives the same
     * text as that index in days28, days29 or days30.
     */
    private String[] days31 = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"};

    private String[] days28 = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};

    private String[] days29 = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29"};

    private String[] days30 = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};

    /**
     * Stores the date in the field, then passes it to OpManager with the callback routed to
     * handleResult. The caller is expected to have shown the loading dialog that handleResult
     * dismisses.
     */
    private void saveBirthday(final String birthday) {
        this.birthday = birthday;

        // For example, subNo 2 and "2023-05-09" give "1-2_2023-05-09".
        String attribute = "1-" + subNo + "_" + this.birthday;

        timingService.setBabyBrithday(deviceMac,
                attribute,
                new OpManager.RetCallback() {

                    @Override
                    public void exeResult(int resultCode) {
                        handleResult(resultCode);
                    }
                });
    }

    /**
     * The years array must be filled before the wheels are set up, because updateDayWheel parses
     * years[current item].
     */
    @AfterViews
    void init() {
        titleView.setText("设置宝宝出生日期");

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;

        // If the current year is 2024 (24), indices 5 down to 0 get "24", "23", ..., "19". Values
        // 0 to 9 are padded, for example 5 becomes "05".
        for (int i = 5, offset = 0; i >= 0; i--, offset++) {
            int yearTemp = year - offset;
            if (yearTemp >= 0 && yearTemp < 10) {
                years[i] = "0" + yearTemp;
            } else {
                years[i] = "" + yearTemp;
            }
        }

        setupWheel(yearWheel, years);
        setupWheel(monthWheel, months);
        setupWheel(dayWheel, days31);

        // Every wheel change rebuilds the day wheel, so the number of days always follows the
        // selected month and year.
        yearWheel.addChangingListener(new OnScrollWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDayWheel();
            }
        });
        monthWheel.addChangingListener(new OnScrollWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDayWheel();
            }
        });
        dayWheel.addChangingListener(new OnScrollWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDayWheel();
            }
        });

        updateDayWheel();

        // Runs last, after the day wheel has been built for the default month, so that the stored
        // day is selected on a wheel that is already set up.
        restoreWheelSelection();
    }

    /**
     * Matches each part of a "yyyy-MM-dd" string against the wheel arrays. A part with no match
     * leaves that wheel at its current item, for example a stored year older than the six listed.
     */
    private void restoreWheelSelection() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        String birthday = BabyDeviceUtils.getBirthday(deviceMac, subNo);
        if(TextUtils.isEmpty(birthday)){
            // With no stored birthday, today's date is preselected instead.
            birthday = dateformat.format(calendar.getTime());
        }
        String[] date = birthday.split("-");
        if (date.length > 0) {
            for(int i=0; i<years.length; i++){
                // The stored year has four digits while the entries have two, so "20" is prefixed
                // before comparing.
                if(date[0].equals("20" + years[i])){
                    yearWheel.setCurrentItem(i);
                    break;
                }
            }
        }
        if(date.length > 1) {
            for(int i = 0; i<months.length; i++) {
                if(date[1].equals(months[i])){
                    monthWheel.setCurrentItem(i);
                    break;
                }
            }
        }
        if(date.length > 2) {
            // Matched against days31 because the day arrays share their leading entries, so the
            // index fits whichever array is shown.
            for(int i = 0; i<days31.length; i++){
                if(date[2].equals(days31[i])) {
                    dayWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Creates a new adapter on each call, so calling this again on a wheel replaces the list that
     * wheel shows. All wheels are cyclic and show three items.
     */
    private void setupWheel(WheelView wheel, String[] array) {
        final ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(this, array);
        adapter.setTextSize(30);
        adapter.setTextColor(getResources().getColor(R.color.black));

        wheel.setCyclic(true);
        wheel.setIsDrawItemBackground(false);
        wheel.setIsDrawBackgroundGrid(false);
        wheel.setVisibleItems(3);
        wheel.setSelectedItemColor(true);
        wheel.setmCenterColor(getResources().getColor(R.color.temperature_purple));
        wheel.setmExtroColor(getResources().getColor(R.color.gray));
        wheel.setViewAdapter(adapter);
    }

    /**
     * Chooses the day list from the month and year positions. The day position is read but does
     * not affect the choice.
     */
    final void updateDayWheel() {
        int yearPosition = yearWheel.getCurrentItem();
        // Adds 1 because the wheel index is zero-based while the cases use calendar months.
        int monthPosition = monthWheel.getCurrentItem() + 1;
        int dayPosition = dayWheel.getCurrentItem();

        int year = Integer.parseInt("20" + years[yearPosition]);

        switch (monthPosition) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                setupWheel(dayWheel, days31);
                break;
            case 2:
                // Gregorian leap rule: 2024 is divisible by 4 and not by 100, so February gets 29
                // days, and 2000 is divisible by 400, so it also gets 29.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    setupWheel(dayWheel, days29);
                } else {
                    setupWheel(dayWheel, days28);
                }
                break;
            default:
                setupWheel(dayWheel, days30);
                break;
        }
    }

    /**
     * Called from the OpManager callback. The subclass reposts this call to the main thread before
     * the body runs.
     */
    @UiThread
    void handleResult(int resultCode) {

        // 关闭对话框
        LoadingDialog.dismiss();

        // Code 1 is success, code 2 is a failure reported to the user, and any other code is only
        // logged. The dialog is closed in every case.
        if(resultCode == 1) {
            //保存到本地
            BabyDeviceUtils.putBirthday(deviceMac, subNo, birthday);

            BabyDeviceUtils.setNeedSetBirthday(deviceMac, subNo, false);

            if(fromSetting) {
                Intent intent = new Intent();
                // Returns the value just read back from local storage rather than the field.
                intent.putExtra("babyBirthday", BabyDeviceUtils.getBirthday(deviceMac, subNo));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Request code 200 is matched in onActivityResult.
                Intent intent = new Intent(this, BabyHeathMonitorActivity_.class);
                startActivityForResult(intent, 200);
            }
        } else if(resultCode == 2) {
            // On failure, a caller from settings gets back the previously stored birthday with
            // RESULT_OK. Otherwise the screen stays open so the user can retry.
            ToastUtil.show(this, R.string.string_op_error);
            if(fromSetting) {
                Intent intent = new Intent();
                intent.putExtra("babyBirthday", BabyDeviceUtils.getBirthday(deviceMac, subNo));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            Logger.t("发生异常");
        }
    }

    /**
     * The back icon closes the screen with RESULT_CANCELED and sends nothing.
     */
    @Click(R.id.left_icon)
    void onCancelClick() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * The wheel indexes are read directly into the arrays. The day text comes from days31, which
     * is valid for any day list shown.
     */
    @Click(R.id.btn_ok)
    void onOkClick() {
        int yearPosition = yearWheel.getCurrentItem();
        int monthPosition = monthWheel.getCurrentItem();
        int dayPosition = dayWheel.getCurrentItem();

        String birthday = years[yearPosition] + "-" + months[monthPosition] + "-" + days31[dayPosition];

        // For example, "24-05-09" becomes "2024-05-09".
        birthday = "20" + birthday;

        String[] split = birthday.split("-");
        if(split.length >= 3) {
            Calendar wheelDate = Calendar.getInstance();
            // Calendar months are zero-based, hence the minus 1. The time of day stays at the
            // moment wheelDate was created, just before now, so today's date is not rejected.
            wheelDate.set(Integer.valueOf(split[0]), Integer.valueOf(split[1])-1, Integer.valueOf(split[2]));
            Calendar now = Calendar.getInstance();
            if(wheelDate.after(now)) {
                ToastUtil.show(this, "请选择当前时间以前的时间");
                return;
            }
        }

        // 显示等待对话框
        LoadingDialog.show(this);

        saveBirthday(birthday);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen opened from handleResult reports code 1, that code is passed on to this
        // screen's caller and this screen closes.
        if(requestCode == 200) {
            if (resultCode == 1) {
                Intent intent = new Intent();
                setResult(resultCode, intent);
                finish();
            }
        }
    }
}
