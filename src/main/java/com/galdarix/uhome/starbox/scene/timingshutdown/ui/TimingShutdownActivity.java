/*
 * Lets the user choose a day (today or tomorrow), hour and minute at which the current device
 * should switch off, shows the time remaining, and sends a set or cancel request for that
 * shutdown. onCreate runs initData first, because initViews relies on its TimeUtil and time
 * snapshot, and initViews before the three picker methods, because they use the wheel views it
 * finds. Each wheel's scroll-end listener writes the static setDay, setHour or setMinute and calls
 * formatLeftTime to recompute leftHour and leftMinute. A successful request, or any confirm or
 * cancel with no device, persists the state in shared preferences and returns RESULTCODE with the
 * remaining hours and minutes.
 */
package com.galdarix.uhome.starbox.scene.timingshutdown.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BussinessControlReqHelper;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.TimeUtil;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.view.wheel.OnWheelScrollListener;
import com.galdarix.uhome.starbox.view.wheel.ScrollWheelPickerView;
import com.galdarix.uhome.starbox.view.wheel.WheelView;

import java.util.Arrays;

public class TimingShutdownActivity extends BaseActivity {

    private static final String TAG = "TimingShutdownActivity";
    /**
     * Passed to setResult by both saveTimingShutdown and clearTimingShutdown; a cleared timer is
     * reported as TIME_HOUR 0 and TIME_MINUTE 0.
     */
    public static final int RESULTCODE = 0x1000;
    
    private ImageView btn_close;
    private ViewGroup btn_cancel;
    private ViewGroup btn_ok;
    private ViewGroup btn_modify;
    private ViewGroup scrollWheelPicker_masking_layout;
    private ScrollWheelPickerView scrollWheelPicker_days;
    private ScrollWheelPickerView scrollWheelPicker_hours;
    private ScrollWheelPickerView scrollWheelPicker_minutes;

    /**
     * Static, so these are shared by every instance of the activity and keep their values after it
     * finishes; each onCreate reassigns them from preferences or from the half-hour default.
     */
    private static int setDay = 0;
    private static int setHour = 0;
    private static int setMinute = 0;

    private int currentHour = 0;
    private int currentMinute = 0;
    
    /**
     * Remaining time until the chosen moment; leftMinute is brought into 0..59 only when a
     * positive leftHour allows a borrow, otherwise it can stay negative.
     */
    private int leftHour = 0;
    private int leftMinute = 0;
    private String leftTime;
    private TextView tv_time_left;
    private TextView tv_afterclose_ac;
    
    /**
     * Read back from the TIMING_SHUTDOWN_IS_MODIFY preference, which initViews writes as true just
     * before reading it when a positive remaining time is stored.
     */
    private boolean isModifyView;

    private TimeUtil timeUtil;
    
    /**
     * Snapshot taken once in initData and used only for the half-hour defaults; formatLeftTime
     * reads the clock through timeUtil instead.
     */
    private long starboxCurrentTime;
    private String dateOfToday;
	private String dateOfTomorrow;
    
    /**
     * Null when there is no current device; the OK and cancel paths then skip the network request
     * and update the preferences directly.
     */
    private ComplexDevice mCurrentCommplexDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_shutdown);

        initData();
        initViews();

        daysPickerWheelMethod();
        hoursPickerWheelMethod();
        minutesPickerWheelMethod();
        
        displaySetOrModifyView();
    }

    /**
     * In modify mode the stored timer is shown but cannot be edited: the mask covers the wheels
     * and only modify and cancel are offered; set mode hides the mask and offers only OK.
     */
    private void displaySetOrModifyView() {

        if (isModifyView) {
            scrollWheelPicker_days.updateWheelItems(1);
            scrollWheelPicker_hours.updateWheelItems(1);
            scrollWheelPicker_minutes.updateWheelItems(1);
            scrollWheelPicker_masking_layout.setVisibility(View.VISIBLE);
            scrollWheelPicker_masking_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the wheels beneath the visible mask
                    // never receive a scroll gesture.
                    return true;
                }
            });

            btn_ok.setVisibility(View.GONE);
            btn_modify.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
        } else {
            scrollWheelPicker_days.updateWheelItems(2);
            scrollWheelPicker_hours.updateWheelItems(3);
            scrollWheelPicker_minutes.updateWheelItems(3);
            scrollWheelPicker_masking_layout.setVisibility(View.GONE);

            btn_ok.setVisibility(View.VISIBLE);
            btn_modify.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
        }
    }

    private void initData() {
       timeUtil = new TimeUtil();
       
       Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
       if (device !=null) {
		   // Everything later acts on this first sub-device, not on the parent device.
		   mCurrentCommplexDevice = device.getmFirstSubDevice();
	   }
       
        starboxCurrentTime = System.currentTimeMillis();
        // dates are needed even if no wheel is scrolled before confirming
        dateOfToday = timeUtil.getToday();
        dateOfTomorrow = timeUtil.getTomorrow();
    }

    private void initViews() {
        scrollWheelPicker_days = (ScrollWheelPickerView) findViewById(R.id.scrollWheelPicker_days);
        scrollWheelPicker_hours = (ScrollWheelPickerView) findViewById(R.id.scrollWheelPicker_hours);
        scrollWheelPicker_minutes = (ScrollWheelPickerView) findViewById(R.id.scrollWheelPicker_minutes);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        tv_afterclose_ac = (TextView) findViewById(R.id.tv_afterclose_ac);

        // Remaining time as it was stored at the last save, not reduced by the time since then;
        // for example a stored 1 and 5 shows "01小时05分钟".
        int initHour = (int) SharedPreferencesHelper.getParam(StarboxApplication.getAppContext(), "TIMING_SHUTDOWN_LEFT_HOUR", 0);
        int initMinu = (int) SharedPreferencesHelper.getParam(StarboxApplication.getAppContext(), "TIMING_SHUTDOWN_LEFT_MINUTE", 0);

        // A positive stored hour or minute means a timer is active and the screen opens in modify
        // mode.
        if (initHour > 0 || initMinu > 0) {
            String initHours = String.format("%02d", initHour);
            String initMinus = String.format("%02d", initMinu);
            String initleftTime = new StringBuilder().append(initHours)
                    .append("小时").append(initMinus).append("分钟").toString();
            tv_time_left.setVisibility(View.VISIBLE);
            tv_afterclose_ac.setVisibility(View.VISIBLE);
            tv_time_left.setText(initleftTime);
            SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_IS_MODIFY", true);
        } else {
            SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_IS_MODIFY", false);
            tv_time_left.setVisibility(View.GONE);
            tv_afterclose_ac.setVisibility(View.GONE);
        }

        isModifyView = (boolean) SharedPreferencesHelper.getParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_IS_MODIFY", false);
        //默认设定开关空调为半小时之后
        int leftHourSet = timeUtil.getHalfAnHourLaterHour(this.starboxCurrentTime);
        int leftMinuteSet = timeUtil.getHalfAnHourLaterMinute(this.starboxCurrentTime);
        // 今天, or tomorrow when half an hour from now is past midnight
        setDay = timeUtil.getHalfAnHourLaterDay(this.starboxCurrentTime) == timeUtil.getDay() ? 0 : 1;

        // Read from timeUtil now rather than derived from starboxCurrentTime, so it can differ
        // from the snapshot if a minute boundary passed.
        currentHour = timeUtil.getHour();
        currentMinute = timeUtil.getMinute();
        // Starts from the half-hour default on the day it falls on; the picker methods later reassign
        // setDay, setHour and setMinute, but these remainders stay as computed here until a wheel
        // stops scrolling or OK is pressed. Example: now 14:50, default 15:20, giving 1 and -30, borrowed to 0h30m.
        leftHour = setDay * 24 + leftHourSet - currentHour;
        leftMinute = leftMinuteSet - currentMinute;
        // Borrows an hour only when one is available; with leftHour 0 and negative minutes the
        // value stays negative and the OK check treats it as past.
        if (leftMinute < 0 && leftHour > 0) {
            leftHour--;
            leftMinute += 60;
        }

        btn_ok = (ViewGroup) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
            	//两种情况
            	//对当前时间已经过了
            	//刚好为半小时之后，leftHour=0,leftMinute=0的时候
                // 闭合条件
                formatLeftTime();
                // Accepts only a positive leftHour, or leftHour 0 with positive minutes; exactly
                // now (0 and 0) or any earlier time shows a toast and closes without saving.
                // formatLeftTime runs first, so the check uses the present clock and the latest
                // wheel values.
                if (leftHour <= 0 && !(leftHour == 0 && leftMinute > 0)) {
                    ToastUtil.showToast(TimingShutdownActivity.this, "设定的时间小于当前时间");
                    finish();
                } else {
                  String args = "";
				    String tmpHour = String.format("%02d", setHour);
				    String tmpMinute = String.format("%02d", setMinute);
				    if (mCurrentCommplexDevice!=null) {
				    	// Day 0 uses today's date string and day 1 tomorrow's, both refreshed in
				    	// formatLeftTime, giving "<subtype>-<number>_<date> HH:mm:00" with
				    	// zero-padded hour and minute.
				    	if (setDay==0) {
							args = mCurrentCommplexDevice.getSubDeviceYype()+"-"+mCurrentCommplexDevice.getDeviceNumber()+"_"+dateOfToday+" "+tmpHour+":"+tmpMinute+":00";
						}else if (setDay == 1) {
							args = mCurrentCommplexDevice.getSubDeviceYype()+"-"+mCurrentCommplexDevice.getDeviceNumber()+"_"+dateOfTomorrow+" "+tmpHour+":"+tmpMinute+":00";
						}
				    	Logger.i(TAG, "args="+args);
				    	
				      // The preferences and result are written once the request succeeds,
				      // or at once when no device is bound.
				      BussinessControlReqHelper.requestBussiness(mCurrentCommplexDevice.getMac(), "timingOff", args, new OnHttpExcuteEndListener() {
							
							@Override
							public void onHttpErr(int code) {
								// On any failure only a toast is shown; nothing is saved, and the
								// activity stays open for another attempt.
								showFailure("定时关机设置失败");
							}
							
							@Override
							public void onExcuteSuccess(BaseHttpResult result) {
								saveTimingShutdown();
							}
							
							@Override
							public void onExcuteFailed(int code, String message) {
								showFailure("定时关机设置失败");
							}
						});
					} else {
						// Without a device the choice is saved locally and returned as though the
						// request had succeeded.
						saveTimingShutdown();
					}
                }
            }
        });
        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes without calling setResult, so the stored timer and the caller see no
                // change.
                finish();
            }
        });
        btn_cancel = (ViewGroup) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            	if (mCurrentCommplexDevice!=null) {
            		// Same "<subtype>-<number>" prefix as a set request, with "_cancel" instead of
            		// a date and time.
            		String args = mCurrentCommplexDevice.getSubDeviceYype()+"-"+mCurrentCommplexDevice.getDeviceNumber()+"_cancel";
            		BussinessControlReqHelper.requestBussiness(mCurrentCommplexDevice.getMac(), "timingOff", args, new OnHttpExcuteEndListener() {
						
						@Override
						public void onHttpErr(int code) {
							showFailure("取消定时关机失败");
						}
						
						@Override
						public void onExcuteSuccess(BaseHttpResult result) {
							// The local state is cleared only after the device side confirms the
							// cancel.
							clearTimingShutdown();
						}
						
						@Override
						public void onExcuteFailed(int code, String message) {
							showFailure("取消定时关机失败");
						}
					});
				} else {
					clearTimingShutdown();
				}
            	
            }
        });
        btn_modify = (ViewGroup) findViewById(R.id.btn_modify);
        btn_modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Switches to editable set mode without reloading anything; the wheels keep the
                // stored selection as their starting point.
                isModifyView = false;
                displaySetOrModifyView();
            }
        });
        scrollWheelPicker_masking_layout = (ViewGroup) findViewById(R.id.scrollWheelPicker_masking_layout);

    }

    // for display days scroll wheel
    private void daysPickerWheelMethod() {

        // -1 is the "no saved timer" value that clearTimingShutdown writes; in that case today is
        // chosen unless half an hour from the snapshot falls on another day.
        setDay = (int)SharedPreferencesHelper.getParam(this, "TIMING_SHUTDOWN_SET_DAY", -1);

        if (setDay == -1) {
            // set default days value
            int halfAnHourLaterDay = timeUtil.getHalfAnHourLaterDay(this.starboxCurrentTime);

            int currentDay = timeUtil.getDay();
            if (halfAnHourLaterDay == currentDay) {
                setDay = 0;
            } else {
                setDay = 1;
            }
        }

        scrollWheelPicker_days.setCurrentLeftWheel(1);
        scrollWheelPicker_days.setWheelNumber(1);

        // Item index 0 is today and 1 is tomorrow, matching the meaning of setDay, so the wheel
        // position is used directly as the day offset.
        String[] items = new String[]{this.getResources().getString(R.string.timingshutdown_today), this.getResources().getString(R.string.timingshutdown_tomorrow)};
        scrollWheelPicker_days.setLeftDatas(Arrays.asList(items));
        scrollWheelPicker_days.initView(16, 2, true, false);
        scrollWheelPicker_days.getmLeftWheel().addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int value = wheel.getCurrentItem();
                Logger.i(TAG, "days value = " + value);

                // Takes effect only in the in-memory value; preferences are written on a
                // successful confirm.
                setDay = value;
                formatLeftTime();
            }
        });
        // 初始化 滚动条的item选中项
        scrollWheelPicker_days.setCurrentLeftWheel(setDay);
        scrollWheelPicker_days.setTextColor(this.getResources().getColor(R.color.timing_shut_down_days_center_color), this.getResources().getColor(R.color.timing_shut_down_hour_extro_color));
    }

    // for display hours scroll wheel
    private void hoursPickerWheelMethod() {

        setHour = (int) SharedPreferencesHelper.getParam(this, "TIMING_SHUTDOWN_SET_HOUR", -1);
        // A saved hour wins over the default; otherwise the hour of the time half an hour after
        // the snapshot is used.
        if (setHour == -1) {
            // set default hours value
            setHour = timeUtil.getHalfAnHourLaterHour(this.starboxCurrentTime);
        }

        scrollWheelPicker_hours.setCurrentLeftWheel(3);
        scrollWheelPicker_hours.setWheelNumber(1);

        // Labels "00" to "23" at indexes equal to their hour, so getCurrentItem gives setHour
        // without conversion.
        String[] items = new String[24];
        for (int i = 0; i < 24; i++) {
            items[i] = String.format("%02d", i);
        }
        scrollWheelPicker_hours.setLeftDatas(Arrays.asList(items));
        scrollWheelPicker_hours.initView(43, 3, true, false);
        scrollWheelPicker_hours.getmLeftWheel().addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int value = wheel.getCurrentItem();
                Logger.i(TAG, "hours value = " + value);

                setHour = value;
                formatLeftTime();
            }
        });

        // 初始化 滚动条的item选中项
        scrollWheelPicker_hours.setCurrentLeftWheel(setHour);
        scrollWheelPicker_hours.setTextColor(this.getResources().getColor(R.color.timing_shut_down_hour_center_color), this.getResources().getColor(R.color.timing_shut_down_hour_extro_color));
    }

    // for display minutes scroll wheel
    private void minutesPickerWheelMethod() {

        setMinute = (int) SharedPreferencesHelper.getParam(this, "TIMING_SHUTDOWN_SET_MINUTE", -1);
        // Same rule as the hour: a saved minute or, failing that, the minute half an hour after
        // the snapshot.
        if (setMinute == -1) {
            // set default minutes value
            setMinute = timeUtil.getHalfAnHourLaterMinute(this.starboxCurrentTime);
        }

        scrollWheelPicker_minutes.setCurrentLeftWheel(3);
        scrollWheelPicker_minutes.setWheelNumber(1);

        // Labels "00" to "59" at indexes equal to their minute, so the wheel position is
        // setMinute.
        String[] items = new String[60];
        for (int i = 0; i < 60; i++) {
            items[i] = String.format("%02d", i);
        }
        scrollWheelPicker_minutes.setLeftDatas(Arrays.asList(items));
        scrollWheelPicker_minutes.initView(43, 3, true, false);
        scrollWheelPicker_minutes.getmLeftWheel().addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int value = wheel.getCurrentItem();
                Logger.i(TAG, "minutes value = " + value);

                setMinute = value;
                formatLeftTime();
            }
        });
        // 初始化 滚动条的item选中项
        scrollWheelPicker_minutes.setCurrentLeftWheel(setMinute);
        scrollWheelPicker_minutes.setTextColor(this.getResources().getColor(R.color.timing_shut_down_hour_center_color), this.getResources().getColor(R.color.timing_shut_down_hour_extro_color));
    }

    /**
     * Stores the target and remaining time and marks modify mode, so the next open shows the saved
     * timer read-only; the result extras carry the same leftHour and leftMinute values.
     */
    private void saveTimingShutdown() {
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_SET_DAY", setDay);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_SET_HOUR", setHour);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_SET_MINUTE", setMinute);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_LEFT_HOUR", leftHour);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_LEFT_MINUTE", leftMinute);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_IS_MODIFY", true);
        Bundle data = new Bundle();
        data.putInt("TIME_HOUR", leftHour);
        data.putInt("TIME_MINUTE", leftMinute);
        Intent intent = new Intent();
        intent.putExtras(data);
        TimingShutdownActivity.this.setResult(RESULTCODE, intent);
        finish();
    }

    /**
     * The -1 values make the picker methods fall back to half-hour defaults, and the zero
     * remaining time makes initViews open in set mode with the label hidden.
     */
    private void clearTimingShutdown() {
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_SET_DAY", -1);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_SET_HOUR", -1);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_SET_MINUTE", -1);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_LEFT_HOUR", 0);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_LEFT_MINUTE", 0);
        SharedPreferencesHelper.setParam(TimingShutdownActivity.this, "TIMING_SHUTDOWN_IS_MODIFY", false);
        Bundle data = new Bundle();
        data.putInt("TIME_HOUR", 0);
        data.putInt("TIME_MINUTE", 0);
        Intent intent = new Intent();
        intent.putExtras(data);
        TimingShutdownActivity.this.setResult(RESULTCODE, intent);
        TimingShutdownActivity.this.finish();
    }

    // The request callbacks run off the main thread, where a toast cannot be made.
    private void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(TimingShutdownActivity.this, message);
            }
        });
    }

    /**
     * Recomputes the remaining time from the current clock on every call and refreshes the date
     * strings used in request arguments. Example: day 1, 01:10 chosen at 23:40 gives 24+1-23 = 2
     * hours and 10-40 = -30 minutes, borrowed to 1h30m.
     */
    private void formatLeftTime() {

        currentHour = timeUtil.getHour();
        currentMinute = timeUtil.getMinute();
        dateOfToday = timeUtil.getToday();
        dateOfTomorrow = timeUtil.getTomorrow();
        Logger.i(TAG, "currentYear="+timeUtil.getToday());
        Logger.i(TAG, "currentDay="+timeUtil.getTomorrow());

        leftHour = setDay * 24 + setHour - currentHour;
        leftMinute = setMinute - currentMinute;
        // No borrow when leftHour is 0 or less; 14:20 today chosen at 14:50 gives 0 and -30, which
        // falls into the past branch below.
        if (leftMinute < 0 && leftHour > 0) {
            leftHour = leftHour - 1;
            leftMinute = leftMinute + 60;
        }

        leftTime = "";

       // Same acceptance rule as the OK button, so the label is hidden exactly when a confirm
       // would be rejected.
       if (leftHour <= 0 && !(leftHour == 0 && leftMinute > 0)) {
            leftTime = "00:00";
            tv_time_left.setText(leftTime);
            tv_time_left.setVisibility(View.GONE);
            tv_afterclose_ac.setVisibility(View.GONE);
        } else {
            // Two-digit fields, for example 2 and 5 become "02小时05分钟"; leftHour is at most 24+23 =
            // 47, so two digits suffice.
            String h = String.format("%02d", leftHour);
            String m = String.format("%02d", leftMinute);
            leftTime = new StringBuilder().append(h)
                    .append("小时").append(m).append("分钟").toString();
            tv_time_left.setText(leftTime);
            tv_time_left.setVisibility(View.VISIBLE);
            tv_afterclose_ac.setVisibility(View.VISIBLE);
        }

        Logger.i(TAG, "leftTime="+leftTime);
    }

}
