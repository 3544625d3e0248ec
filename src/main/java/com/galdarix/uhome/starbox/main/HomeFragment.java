/*
 * Drives the home screen for the current room's main device. It reads the device's attributes
 * through opValue and shows the indoor temperature, a temperature wheel, mode panels, indoor
 * parameter tips, a fault icon and outdoor weather. onStart resets the shared state with
 * setDefault, then either shows the add-device layout or loads the main device, starts the weather
 * fetch and looks up faults; onStop sets isStop and cancels weather work. Status callbacks from
 * the device post MSG_INIt_MAIN so that initMainUI redraws on the handler's thread. Wheel scrolls
 * send a temperature command, and onCommandResult either rolls the wheel back or refreshes the set
 * value. Weather is fetched in the background, cached through BabyDeviceUtils and refreshed every
 * ten minutes by a Timer.
 */
package com.galdarix.uhome.starbox.main;

import com.galdarix.uhome.starbox.main.activity.OpManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.manager.IndoorParamManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation.AcMode;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.common.base.AppConstant;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.util.BabyDeviceUtils;
import com.galdarix.uhome.starbox.device.DeviceControlActivity_;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;
import com.galdarix.uhome.starbox.device.bindmgr.BindDeviceSelectActivity_;
import com.galdarix.uhome.starbox.device.starbox.BabyInformationActivity_;
import com.galdarix.uhome.starbox.device.starbox.GoodSleepSetActivity_;
import com.galdarix.uhome.starbox.device.starbox.HumidityActivity_;
import com.galdarix.uhome.starbox.device.starbox.IntelligentSettingActivity_;
import com.galdarix.uhome.starbox.device.starbox.SleepCurveLineActivity_;
import com.galdarix.uhome.starbox.device.starbox.SmartModeClickListener;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.OnWheelScrollListener;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.starbox.device.starbox.zigbee.WulianListActivity_;
import com.galdarix.uhome.starbox.roomswitch.RoomActivity_;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.activity_home)
public class HomeFragment extends StarBoxLibBaseFragment {

    /**
     * Separates flag and value in cached weather strings, and the parts of pushed status values
     * such as "1-3_15".
     */
    private static final String UNDERLINE = "_";

    /**
     * Separates the prefix from the number inside the first part of a pushed value, and builds
     * warn-info ids of the form mac_1-subNo.
     */
    private static final String MIDLINE = "-";

    /**
     * Placeholder for a missing weather field. isWeatherInfoValid compares against the same
     * literal, so weather still holding it counts as not valid.
     */
    private static final String EMPTY = "--";

    @Bean
    UserDeviceManager userDeviceManager;

    @Bean
    IndoorParamManager indoorParamManager;

    /**
     * Reads decoded device state (online, power, strong-warm, mode, set and indoor temperature,
     * humidity), which initDevAttr copies into fields.
     */
    @Bean
    DeviceStatusHelper opValue;

    @Bean
    OpManager opManager;

    @Bean
    BizRestClient bizRestClient;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    /**
     * Queried by "deviceId" in getFaultMsg to find warnings for the room's devices.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceWarnInfo, String> deviceWarnInfoDao;

    @Pref
    SDkPref_ sharePref;

    @Bean
    uPlusManager mPlusManager;

    @ViewById(R.id.id_main_outdoor_text_pm)
    TextView txt_pm;

    @ViewById(R.id.id_main_outdoor_text_temperature)
    TextView txt_temperature;

    /**
     * Shows the value of the indoor parameter currently chosen by showNextParam; img_wet is its
     * icon.
     */
    @ViewById
    TextView txt_wet;

    /**
     * Outdoor humidity in the main screen's weather strip, filled by updateWeather.
     */
    @ViewById(R.id.id_main_outdoor_text_wet)
    TextView txt_humi;

    @ViewById
    TextView title;

    @ViewById
    ImageView img_dev_add;

    @ViewById
    ImageView img_fault;

    @ViewById
    ImageView img_wet;

    @ViewById
    ImageView img_set;

    @ViewById
    ImageView img_mode_bk;

    @ViewById
    ImageView img_temp_bk;

    @ViewById
    ImageView img_animation;

    @ViewById
    TextView txt_mode;

    @ViewById
    ImageView img_studying;

    @ViewById
    TextView txt_intell_studying;

    @ViewById
    LinearLayout layout_weather_forecast;

    @ViewById(R.id.textview_weather)
    TextView txt_weather;


    @ViewById
    RelativeLayout layout_mode;

    @ViewById
    RelativeLayout layout_baby;

    @ViewById
    RelativeLayout layout_connecting;

    @ViewById
    RelativeLayout layout_set;

    @ViewById
    RelativeLayout layout_tip;

    /**
     * Shows the expected-completion text from pushed status. showCompleteView fades it in, and
     * MSG_TEMPE_HIDE fades it out after TIME_PAUSE.
     */
    @ViewById
    TextView txt_temp_time;

    @ViewById
    ImageView img_title;

    /**
     * Baby age text, set by setBabyBirthdayString from the birthday stored per mac and subNo.
     */
    @ViewById
    TextView txt_baby_age;

    //温度值
    @ViewById
    TextView txt_indoor_temp;

    @ViewById
    View view_alpha_cover;

    /**
     * Temperature wheel over tempValues. It is shown instead of txt_indoor_temp while the user can
     * pick a value, and hidden again by pickerTimer.
     */
    @ViewById(R.id.scroll_view)
    WheelView pickerView;

    /**
     * title_id, bottom_id and layout_weather_forecast fade together through setMainWidth.
     */
    @ViewById
    RelativeLayout title_id;

    @ViewById
    RelativeLayout bottom_id;

    //时钟
    @ViewById(R.id.btn_home_timing)
    ImageButton btn_home_timing;

    //关机
    @ViewById(R.id.btn_home_shutdown)
    ImageButton btn_home_setting;

    @ViewById(R.id.btn_zigbee)
    ImageButton btn_zigbee;

    //天气弹窗
    View weatherView;
    /**
     * Views inside weatherView, looked up once in initWeatherView and filled by
     * updatePopWeatherInfo.
     */
    TextView txtCity;
    TextView txtTemp;
    TextView txtWeather;
    TextView txtTip;
    TextView txtPm;
    TextView txtFeels;
    TextView txtWet;
    TextView txtWind;
    TextView txtRays;

    /**
     * A single repeating animator built in initAnimator. setBkImgAnimator replaces its duration
     * and range before each start.
     */
    private ValueAnimator animator;

    /**
     * Wheel entries run from 30 down to 16, so index i holds 30 - i; for example, index 4 is "26".
     * setTemperatureValue finds a position by string match, and onTemperatureChanged parses the
     * entry back to an int.
     */
    private String[] tempValues = {
            "30", "29", "28", "27", "26", "25", "24", "23", "22", "21", "20", "19", "18", "17", "16"
    };

    /**
     * Repeating weather refresh, created in startWeatherTimer and cancelled in onStop and
     * stopWeatherTimer.
     */
    private Timer weatherTimer;

    private PopupWindow weatherPopWindow;

    /**
     * Fires once, TIME_PAUSE after showCompleteView, to hide the completion text.
     */
    private Timer completeTimer;

    /**
     * Fires once after TIME_PAUSE of no wheel interaction to swap the wheel back to the indoor
     * temperature.
     */
    private Timer pickerTimer;
    /**
     * Delay in milliseconds shared by pickerTimer and completeTimer.
     */
    private static final int TIME_PAUSE = 5000;

    /**
     * Set and indoor temperatures. setBkImgAnimator compares them to decide whether to animate,
     * and getSpeedTime uses their gap for speed.
     */
    private int tempSetValue;

    private int tempIndoorValue;

    private int humidityValue;

    /**
     * 10 × 60000 = 600000 ms. It is both the age at which cached weather is refetched and the
     * period of weatherTimer.
     */
    private static final long WEATHER_ACCESS_DURATION = 10 * DateUtils.MINUTE_IN_MILLIS;

    /**
     * Saved when scrolling starts, so that a failed command can return the wheel to this index.
     */
    int oldTemperatureIndex = 0;

    /**
     * Wheel index at scroll end; onTemperatureChanged sends the value at this index.
     */
    int newTemperatureIndex = 0;

    /**
     * Handler message ids: 513 fades out the completion text, and 514 reruns initMainUI for
     * currDev.
     */
    private static final int MSG_TEMPE_HIDE = 513;
    private static final int MSG_INIt_MAIN = 514;

    /**
     * Main device of the current room, set in setMainParam and cleared in setDefault. Several
     * methods return early while it is null.
     */
    Device currDev;

    /**
     * Indoor parameters of the room, keyed "indoor_pm25" or "indoor_humidity".
     * updateDeviceParamView refills it only while the device is powered on.
     */
    Map<String, String> paramMap;

    /**
     * Key prefixes for cached weather strings. Index k matches the same outInfo field in
     * getWeatherInfo and in setOldDateForWeather, so reordering them changes how saved strings are
     * read back.
     */
    String[] wFlag = {"wea", "tem", "hum", "pm2", "com", "fee", "wdt", "win", "uvi", "cit"};

    /**
     * Weather currently shown. A successful fetch replaces it; otherwise setOldDateForWeather
     * fills it from the cache.
     */
    private OutdoorWeatherInfo outInfo = new OutdoorWeatherInfo();

    /**
     * oldMode, oldPowerOn and oldStrongWarm hold the state the mode panel was last drawn for.
     * oldMode of -1 forces a redraw on the first setStarBoxStatus after setDefault.
     */
    private int oldMode = -1;

    private boolean oldPowerOn = false;

    private boolean oldStrongWarm = false;

    /**
     * Gates the title-left, bottom-left and weather clicks.
     */
    private boolean isMain = true;

    private boolean isConnect = false;

    private boolean isPowerOn = false;

    private boolean isStrongWarm = false;

    /**
     * True when the real device list was empty at onStart. It blocks wheel positioning and wheel
     * show and hide.
     */
    private boolean isNoRealDevice = false;

    /**
     * True when the AC operation reports AcMode.AIR. The wheel then stays hidden and touches on
     * the indoor temperature are ignored.
     */
    private boolean isAcModeAir = false;

    /**
     * Marks a command sent from a wheel scroll, so onCommandResult only reacts to those commands.
     */
    private boolean isHandOperator = false;

    /**
     * Makes setMainParam fetch the baby birthday only once per fragment instance; later fetches
     * come from onActivityResult.
     */
    private boolean isFirstReadBabyData = true;

    /**
     * Set in onStop and cleared in onStart. getWeatherInfo and startWeatherTimer do nothing while
     * it is true.
     */
    private boolean isStop = false;

    /**
     * Mode read from the device in initDevAttr, compared against AppConstant mode values.
     */
    private int starboxCurrMode = 0;

    /**
     * Last mode other than MODE_DEHUMI, passed to the humidity screen as lastMode.
     */
    private int starboxLastMode = 0;

    /**
     * Display width in pixels, replaced in initScreenWidth. It is the divisor in setMainWidth.
     */
    private int screenWidth = 720;

    private SmartModeClickListener smartModeClickListener;

    /**
     * Grows by one per tip click and is wrapped modulo paramMap's size in showNextParam.
     */
    int currentParamIndex = 0;

    /**
     * Receives the result of a command sent by onTemperatureChanged.
     */
    @Override
    public void onCommandResult(uSDKErrorConst error) {
        // Both outcomes end the wait, and the hide timer was stopped when scrolling began, so both
        // steps run first.
        LoadingDialog.dismiss();
        startPickerHideTimer();

        // On failure the wheel returns to the value it showed before the user scrolled.
        if (error != uSDKErrorConst.RET_USDK_OK) {
            if (isHandOperator) {
                pickerView.setCurrentItem(oldTemperatureIndex);
                isHandOperator = false;
            }
        } else {
            if (isHandOperator) {
                // Rereads the set temperature from the device so the flow animation uses the
                // confirmed value rather than the wheel's.
                tempSetValue = opValue.getTemperatureSetting(getActivity(), currDev);
                setBkImgAnimator();
                isHandOperator = false;
            }
        }
    }

    /**
     * Built at field initialisation, so it runs messages on the creating thread's looper. Device
     * callbacks post here so that view updates happen on that thread, and onPause drops pending
     * redraws.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIt_MAIN:
                    initMainUI(currDev);
                    break;
                case MSG_TEMPE_HIDE:
                    hideCompleteView();
                    break;
            }
            return false;
        }
    });

    /**
     * Sends the wheel's chosen temperature to currDev. The first type id goes through
     * StarBoxOperation and the other two through HomeACOperation. The value is parsed from
     * tempValues; for example, index 5 sends 25. Exceptions are only logged.
     */
    @UiThread
    void onTemperatureChanged() {
        if (isEmptyCurrDev()) {
            return;
        }
        // Set before sending so that onCommandResult knows to roll back or refresh.
        isHandOperator = true;

        LoadingDialog.show(getActivity());

        try {
            Operation op = OperationFactory.generateOperation(getActivity(), currDev.getTypeId());
            if (currDev.getTypeId().equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
                if (op != null) {
                    ((StarBoxOperation) op).setTemperature(currDev.getMac(), Integer.parseInt(tempValues[newTemperatureIndex]), currDev.getSubNo());
                }
            } else if (currDev.getTypeId().equals("00000000000000008080000000041410")
                    || currDev.getTypeId().equals("01c12002400081034080000000100000")) {
                if (op != null) {
                    ((HomeACOperation) op).setTemperature(currDev.getMac(), Integer.parseInt(tempValues[newTemperatureIndex]), currDev.getSubNo());
                }
            }
        } catch (Exception e) {
            Logger.t("设置温度异常");
        }
    }

    /**
     * Runs on the UI thread because getFaultMsg calls it from a background thread. An empty set
     * hides the icon.
     */
    @UiThread
    void setFaultMsg(Set<DeviceWarnInfo> set) {
        img_fault.setVisibility(set.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Hides the flow image before ending the animator, so that no stale frame stays visible.
     */
    private void animatorStop() {
        img_animation.setVisibility(View.INVISIBLE);
        if (animator != null && animator.isRunning())
            animator.end();
    }

    /**
     * Nulling the field lets updatePopWeatherInfo tell that no popup is open.
     */
    final void closeWeather() {
        if (weatherPopWindow != null) {
            weatherPopWindow.dismiss();
            weatherPopWindow = null;
        }
    }

    /**
     * Returns the flow animation's duration in ms, where a larger gap gives a faster flow. The gap
     * only counts when it points the right way: heating needs set >= indoor, otherwise set <=
     * indoor; in all other cases the result is 2500. For example, cooling with set 22 and indoor
     * 27 gives d = 5 and 1500 ms. d = 0 also yields 1500.
     */
    private int getSpeedTime() {
        int time = 2500;
        boolean need;
        if (isStrongWarm) {
            need = tempSetValue >= tempIndoorValue;
        } else {
            need = tempSetValue <= tempIndoorValue;
        }

        if (need) {
            int d = Math.abs(tempSetValue - tempIndoorValue);
            if (d > 6) {
                time = 1000;
            } else if (d > 4 && d <= 6) {
                time = 1500;
            } else if (d > 2 && d <= 4) {
                time = 2000;
            } else if (d > 0 && d <= 2) {
                time = 2500;
            } else {
                time = 1500;
            }
        }

        return time;
    }

    /**
     * Fades out over 500 ms and makes the view INVISIBLE only at the end, so the fade stays
     * visible.
     */
    final void hideCompleteView() {
        txt_temp_time.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                txt_temp_time.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The 660 to -660 range and 1500 ms are initial values only, because setBkImgAnimator resets
     * both before starting. Each frame moves img_animation vertically and invalidates the wheel so
     * that it is redrawn above the moving image.
     */
    private void initAnimator() {
        animator = ValueAnimator.ofFloat(660, -660);
        animator.setTarget(img_animation);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                img_animation.setTranslationY(cVal);
                pickerView.invalidate();
            }
        });
    }

    /**
     * Runs after view injection, since every step here touches injected views or needs the
     * activity.
     */
    @AfterViews
    void init() {
        initPickerView();
        initAnimator();
        initWeatherView();
        initScreenWidth();
    }

    /**
     * Configures a non-cyclic, three-row wheel over tempValues. Scroll start stops the hide timer
     * and remembers the index; scroll end sends a command only if the index changed, otherwise it
     * just restarts the hide timer.
     */
    private void initPickerView() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(getActivity(), tempValues);
        adapter.setTextSize(70);
        adapter.setTextColor(getResources().getColor(R.color.black));
        pickerView.setCyclic(false);
        pickerView.setIsDrawItemBackground(false);
        pickerView.setIsDrawBackgroundGrid(false);
        pickerView.setVisibleItems(3);
        pickerView.setSelectedItemColor(true);
        pickerView.setmCenterColor(getResources().getColor(R.color.number_normal));
        pickerView.setmExtroColor(getResources().getColor(R.color.number_normal_extro));
        pickerView.setViewAdapter(adapter);
        pickerView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                stopPickerHideTimer();
                oldTemperatureIndex = pickerView.getCurrentItem();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                newTemperatureIndex = pickerView.getCurrentItem();
                if (oldTemperatureIndex != newTemperatureIndex) {
                    onTemperatureChanged();
                } else {
                    startPickerHideTimer();
                }
            }
        });
    }

    /**
     * Stores the display width for setMainWidth's alpha ratio.
     */
    private void initScreenWidth() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
    }

    /**
     * Inflates the weather popup content once; each showTipFloating wraps it in a new PopupWindow.
     * A click on the floating layout, or the release of any key, closes the popup. Returning true
     * consumes every key event, including key down.
     */
    private void initWeatherView() {
        weatherView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_outdoor, null);
        txtCity = (TextView) weatherView.findViewById(R.id.id_city_name);
        txtTemp = (TextView) weatherView.findViewById(R.id.textview_num1);
        txtWeather = (TextView) weatherView.findViewById(R.id.textview_num2);
        txtTip = (TextView) weatherView.findViewById(R.id.textview_num3);
        txtPm = (TextView) weatherView.findViewById(R.id.textview_pm_right);
        txtFeels = (TextView) weatherView.findViewById(R.id.textview_temperature_right);
        txtWet = (TextView) weatherView.findViewById(R.id.textview_wet_right);
        txtWind = (TextView) weatherView.findViewById(R.id.textview_wind_right);
        txtRays = (TextView) weatherView.findViewById(R.id.textview_rays_right);

        RelativeLayout relativeLayout = (RelativeLayout) weatherView.findViewById(R.id.layout_outdoor_floating);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWeather();
            }
        });

        weatherView.setFocusable(true);
        weatherView.setFocusableInTouchMode(true);
        weatherView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    closeWeather();
                }
                return true;
            }
        });
    }

    /**
     * Redraws everything for dev. initDevAttr must run first because the other steps read the
     * fields it sets. A null dev leaves the screen unchanged.
     */
    final void initMainUI(Device dev) {
        if (dev != null) {
            initDevAttr(dev);

            updateBallBg();

            updateDeviceStatus(dev);

            setOnlineStatus();
        }
    }

    /**
     * Copies device state into fields that the rest of the redraw reads, and shows the indoor
     * temperature.
     */
    private void initDevAttr(Device dev) {
        isConnect = opValue.isOnline(dev);
        isPowerOn = opValue.isPowerOn(getActivity(), dev);
        isStrongWarm = opValue.isStrongWarm(getActivity(), dev);
        tempSetValue = opValue.getTemperatureSetting(getActivity(), dev);
        tempIndoorValue = opValue.getTemperatureIndoor(getActivity(), dev);
        humidityValue = opValue.getHumidityIndoor(getActivity(), dev);

        // The mode is only refreshed for this type id; for other devices starboxCurrMode keeps its
        // previous value.
        if ("111c1200240008100d8101504018030000000000000000000000000000000000".equals(dev.getTypeId())) {
            starboxCurrMode = opValue.getStarBoxMode(getActivity(), currDev);
        }

        // For the two AC type ids, the factory result is cast to ACOperation to read the mode;
        // only AIR sets isAcModeAir.
        if (dev.getTypeId().equals("00000000000000008080000000041410")
                || dev.getTypeId().equals("01c12002400081034080000000100000")) {
            AcMode acMode = ((ACOperation) OperationFactory.generateOperation(getActivity(), currDev.getTypeId())).getMode(currDev.getMac(), currDev.getSubNo());
            isAcModeAir = (AcMode.AIR == acMode);
        }

        txt_indoor_temp.setText("" + tempIndoorValue);
        // The indoor number is drawn grey while the device is off.
        txt_indoor_temp.setTextColor(getResources().getColor(isPowerOn ? R.color.number_normal : R.color.number_gray));
    }

    /**
     * Layout for an account with no real device: every device control is hidden, the add button is
     * shown, and the weather strip is reset to "--" placeholders.
     */
    private void setAddDevice() {
        img_temp_bk.setBackgroundResource(R.drawable.bg_main_cool);
        layout_baby.setVisibility(View.INVISIBLE);
        layout_mode.setVisibility(View.INVISIBLE);
        layout_tip.setVisibility(View.INVISIBLE);
        layout_set.setVisibility(View.INVISIBLE);
        pickerView.setVisibility(View.INVISIBLE);
        img_dev_add.setVisibility(View.VISIBLE);
        txt_indoor_temp.setVisibility(View.INVISIBLE);
        layout_connecting.setVisibility(View.INVISIBLE);
        img_title.setVisibility(View.GONE);
        btn_home_timing.setVisibility(View.INVISIBLE);
        btn_home_setting.setVisibility(View.INVISIBLE);
        layout_weather_forecast.setVisibility(View.INVISIBLE);
        btn_zigbee.setVisibility(View.INVISIBLE);

        title.setText(R.string.string_add_dev);

        cleanWeatherInfo();
        updateWeather();
    }

    /**
     * Null checks allow calls before view injection has happened.
     */
    private void setViewAlpha(float alpha) {
        if (title_id != null) {
            title_id.setAlpha(alpha);
        }

        if (bottom_id != null) {
            bottom_id.setAlpha(alpha);
        }

        if (layout_weather_forecast != null) {
            layout_weather_forecast.setAlpha(alpha);
        }
    }

    /**
     * Finds the room's main device from the current device. If the two differ, the main device
     * becomes current, so later getCurrDevice calls return it. The title shows the room id, and
     * the zigbee button appears only for the first type id or for a sub-device of it.
     */
    private void setMainParam() {
        img_dev_add.setVisibility(View.GONE);
        img_title.setVisibility(View.VISIBLE);
        btn_home_timing.setVisibility(View.VISIBLE);
        btn_home_setting.setVisibility(View.VISIBLE);
        layout_weather_forecast.setVisibility(View.VISIBLE);

        Device dev = userDeviceManager.getCurrDevice();
        if (dev != null) {
            Device temp = userDeviceManager.getMainDevInRoom(dev.getRoomId());
            if (temp != null) {
                if (!dev.equals(temp)) {
                    userDeviceManager.setCurrentDevMac(temp.getMac(), temp.getSubNo());
                }
                currDev = temp;
                initMainUI(temp);
                title.setText((temp).getRoomId());

                if ("111c1200240008100d8101504018030000000000000000000000000000000000".equals(temp.getTypeId())
                        || userDeviceManager.isStarBoxSubDev(temp)) {
                    btn_zigbee.setVisibility(View.VISIBLE);
                } else {
                    btn_zigbee.setVisibility(View.GONE);
                }

                if (isFirstReadBabyData) {
                    isFirstReadBabyData = false;
                    setBabyAgeFromService();
                }
            }
        }
    }

    /**
     * Closes any open popup first so at most one exists. The sizes -1, -1 are MATCH_PARENT, and
     * focusable true lets the popup take key events for weatherView's key listener.
     */
    private void showTipFloating(View parent) {
        if (weatherView == null) {
            return;
        }

        closeWeather();
        weatherPopWindow = new PopupWindow(weatherView, -1, -1, true);
        weatherPopWindow.setAnimationStyle(R.style.popwin_anim_style);
        weatherPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // Fills the popup after it exists, because updatePopWeatherInfo returns early while
        // weatherPopWindow is null.
        updatePopWeatherInfo();
    }

    /**
     * Picks the ball background by priority: off, then strong warm, then love-baby mode, then
     * cool.
     */
    private void updateBallBg() {
        if (!this.isPowerOn) {
            this.img_temp_bk.setBackgroundResource(R.drawable.bg_main_off);
        } else if (isStrongWarm) {
            this.img_temp_bk.setBackgroundResource(R.drawable.bg_main_warm);
        } else if (starboxCurrMode == AppConstant.MODE_LOVE_BABY) {
            img_temp_bk.setBackgroundResource(R.drawable.bg_main_baby);
        } else {
            img_temp_bk.setBackgroundResource(R.drawable.bg_main_cool);
        }
    }

    /**
     * Recomputes room parameters only while powered on; otherwise paramMap keeps its last
     * contents.
     */
    private void updateDeviceParamView() {
        if (isPowerOn) {
            paramMap = indoorParamManager.calculateParamByRoom(getActivity(), currDev.getRoomId(), false);
            showNextParam();
        }
    }

    /**
     * Each tap shows the next parameter.
     */
    @Click(R.id.layout_tip)
    void layout_tip() {
        currentParamIndex++;
        showNextParam();
    }

    // 循环显示室内参数（PM2.5、湿度）
    void showNextParam() {
        if (paramMap.isEmpty()) {
            return;
        }

        currentParamIndex %= paramMap.size();
        Map.Entry<String, String> entry = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet()).get(currentParamIndex);
        switch (entry.getKey()) {
            case "indoor_pm25":
                if (entry.getValue() != null) {
                    layout_tip.setVisibility(View.VISIBLE);
                    img_wet.setBackgroundResource(R.drawable.pm2_5);
                    txt_wet.setText(entry.getValue());
                }
                break;
            case "indoor_humidity":
                if (entry.getValue() != null) {
                    layout_tip.setVisibility(View.VISIBLE);
                    img_wet.setBackgroundResource(R.drawable.shidu);
                    txt_wet.setText(entry.getValue() + "%");
                }
                break;
        }
    }

    /**
     * Moves the wheel to the set temperature. Mode panels exist only for the first type id and are
     * hidden for others. The flow animation only runs for devices whose operation is an
     * ACOperation.
     */
    private void updateDeviceStatus(Device dev) {
        setTemperatureValue(tempSetValue + "");

        if (dev.getTypeId().equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
            setStarBoxStatus();
        } else {
            layout_mode.setVisibility(View.INVISIBLE);
            layout_set.setVisibility(View.INVISIBLE);
            layout_baby.setVisibility(View.INVISIBLE);
            img_studying.setVisibility(View.GONE);
            txt_intell_studying.setVisibility(View.GONE);
            layout_tip.setVisibility(View.INVISIBLE);
            btn_home_timing.setVisibility(View.INVISIBLE);
        }

        updateDeviceParamView();

        if (OperationFactory.generateOperation(getActivity(), dev.getTypeId()) instanceof ACOperation) {
            setBkImgAnimator();
        }
    }

    /**
     * Redraws the mode panel only when mode, power or strong-warm changed. Without this, every
     * status push in dehumidify mode would relaunch the humidity screen.
     */
    private void setStarBoxStatus() {
        // 模式、开关机或强力热状态变化时才刷新模式界面
        if (oldMode != starboxCurrMode || oldPowerOn != isPowerOn || isStrongWarm != oldStrongWarm) {
            // Dehumidify is excluded so that the humidity screen can return to the mode used
            // before it.
            if (starboxCurrMode != AppConstant.MODE_DEHUMI) {
                starboxLastMode = starboxCurrMode;
            }
            oldMode = starboxCurrMode;
            oldPowerOn = isPowerOn;
            oldStrongWarm = isStrongWarm;
            updateMode();
        }

        btn_home_timing.setVisibility(View.VISIBLE);
        btn_home_setting.setVisibility(View.VISIBLE);
        setBabyBirthdayString();
    }

    /**
     * Resets the panel's visibility and then applies the current mode. Intelligent control shows
     * the studying hint unless the device reports good sleep. Dehumidify opens the humidity screen
     * with CLEAR_TOP when the device is connected and on. setStarBoxPowerOff runs last so that the
     * powered-off images override the ones chosen here.
     */
    private void updateMode() {
        layout_baby.setVisibility(View.INVISIBLE);
        layout_mode.setVisibility(View.VISIBLE);
        layout_set.setVisibility(View.VISIBLE);
        layout_tip.setVisibility(View.VISIBLE);
        img_set.setVisibility(View.VISIBLE);
        img_mode_bk.setVisibility(View.VISIBLE);
        txt_mode.setVisibility(View.VISIBLE);
        img_studying.setVisibility(View.GONE);
        txt_intell_studying.setVisibility(View.GONE);

        switch (starboxCurrMode) {
            case AppConstant.MODE_INTELL_CTRL:
                img_mode_bk.setImageLevel(0);
                txt_mode.setText("智控");
                img_set.setImageLevel(0);
                if (AppConstant.MODE_GOOD_SLEEP != opValue.getStarBoxMode(getActivity(), currDev)) {
                    img_set.setVisibility(View.GONE);
                    img_studying.setVisibility(View.VISIBLE);
                    txt_intell_studying.setVisibility(View.VISIBLE);
                }
                break;
            case AppConstant.MODE_LOVE_BABY:
                layout_baby.setVisibility(View.VISIBLE);
                img_mode_bk.setImageLevel(1);
                txt_mode.setText("爱宝宝");
                img_set.setVisibility(View.INVISIBLE);
                if (isPowerOn && !isStrongWarm) {
                    img_temp_bk.setBackgroundResource(R.drawable.bg_main_baby);
                }
                break;
            case AppConstant.MODE_DEHUMI:
                if (isConnect && isPowerOn) {
                    img_mode_bk.setVisibility(View.INVISIBLE);
                    txt_mode.setVisibility(View.INVISIBLE);
                    img_set.setVisibility(View.INVISIBLE);
                    HumidityActivity_.newBuilder(getActivity()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .roomName(currDev.getRoomId()).humiValue(humidityValue).lastMode(starboxLastMode).start();
                    getActivity().overridePendingTransition(android.R.anim.fade_in, R.anim.anim_null);
                }
                break;
            case AppConstant.MODE_GOOD_SLEEP:
                img_mode_bk.setImageLevel(2);
                txt_mode.setText("好睡眠");
                img_set.setImageLevel(2);
                break;
            case AppConstant.MODE_STRONG_COLD:
            case AppConstant.MODE_STRONG_HEAT:
                if (isStrongWarm) {
                    img_mode_bk.setImageLevel(4);
                    txt_mode.setText("强力热");
                } else {
                    img_mode_bk.setImageLevel(3);
                    txt_mode.setText("酷强冷");
                }
                img_set.setVisibility(View.INVISIBLE);
                break;
        }

        setStarBoxPowerOff();
    }

    /**
     * Chooses the centre display: 1 shows the wheel (an AC operation that is on and not in AIR
     * mode), 2 shows the indoor number, and 3 shows neither because the device is offline.
     */
    private void setOnlineStatus() {
        if (isConnect) {
            layout_connecting.setVisibility(View.INVISIBLE);
            String typeId = currDev.getTypeId();
            Operation operation = OperationFactory.generateOperation(getActivity(), typeId);
            if (operation != null && operation instanceof ACOperation) {
                if (isPowerOn && !isAcModeAir) {
                    updateNumberView(1);
                } else {
                    updateNumberView(2);
                }
            } else {
                updateNumberView(2);
            }
        } else {
            layout_connecting.setVisibility(View.VISIBLE);
            updateNumberView(3);
        }
    }

    /**
     * Restarts the vertical flow animation when the device is on, connected, and the set and
     * indoor temperatures differ. It goes from the ball's bottom to minus its height when heating,
     * and the reverse when cooling. For example, bottom 700 and height 600 animate 700 to -600
     * when warming.
     */
    @UiThread
    void setBkImgAnimator() {
        animatorStop();

        if (this.tempSetValue != this.tempIndoorValue && this.isPowerOn && this.isConnect) {
            this.animator.setDuration(getSpeedTime());
            float startValue = this.img_temp_bk.getBottom();
            float endValue = -this.img_temp_bk.getHeight();
            if (this.isStrongWarm) {
                img_animation.setBackgroundResource(R.drawable.animation_cool_up);
                this.animator.setFloatValues(startValue, endValue);
            } else {

                img_animation.setBackgroundResource(R.drawable.animation_cool_down);
                this.animator.setFloatValues(endValue, startValue);
            }
            if (!this.animator.isStarted()) {
                this.animator.start();
            }
            img_animation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only weather and temperature are checked; the literal "--" equals EMPTY. A null info counts
     * as invalid.
     */
    private boolean isWeatherInfoValid(OutdoorWeatherInfo info) {
        if (info == null) {
            return false;
        }
        return !"--".equals(info.weather) && !"--".equals(info.temperature);
    }

    /**
     * Reads the age text for currDev's mac and subNo from the birthday stored by setBabyYMD.
     */
    final void setBabyBirthdayString() {
        if (isEmptyCurrDev()) {
            return;
        }
        txt_baby_age.setText(BabyDeviceUtils.getBabyAgeText(currDev.getMac(), currDev.getSubNo()));
    }

    /**
     * Does nothing while the device is on. Otherwise it hides the mode text and tip and switches
     * images to levels 10 to 14, one per mode.
     */
    public void setStarBoxPowerOff() {
        if (!this.isPowerOn) {
            layout_baby.setVisibility(View.INVISIBLE);

            img_set.setVisibility(View.VISIBLE);
            img_studying.setVisibility(View.GONE);
            txt_intell_studying.setVisibility(View.GONE);
            txt_mode.setVisibility(View.INVISIBLE);

            layout_tip.setVisibility(View.INVISIBLE);

            switch (this.starboxCurrMode) {
                case AppConstant.MODE_INTELL_CTRL:
                    this.img_mode_bk.setImageLevel(10);
                    this.img_set.setImageLevel(10);
                    this.img_set.setVisibility(View.INVISIBLE);
                    break;
                case AppConstant.MODE_LOVE_BABY:
                    this.img_mode_bk.setImageLevel(11);
                    this.img_set.setImageLevel(11);
                    this.img_set.setVisibility(View.INVISIBLE);
                    break;
                case AppConstant.MODE_DEHUMI:
                    this.img_mode_bk.setVisibility(View.INVISIBLE);
                    this.img_set.setVisibility(View.INVISIBLE);
                    break;
                case AppConstant.MODE_GOOD_SLEEP:
                    this.img_mode_bk.setImageLevel(12);
                    this.img_set.setImageLevel(12);
                    break;
                case AppConstant.MODE_STRONG_COLD:
                    this.img_mode_bk.setImageLevel(13);
                    this.img_set.setVisibility(View.INVISIBLE);
                    break;
                case AppConstant.MODE_STRONG_HEAT:
                    this.img_mode_bk.setImageLevel(14);
                    this.img_set.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    //设置进度数据
    private void setTemperatureValue(String value) {
        if (currDev == null || TextUtils.isEmpty(value) || isNoRealDevice) {
            return;
        }

        for (int i = 0; i < tempValues.length; i++) {
            if (value.equals(tempValues[i])) {
                pickerView.setCurrentItem(i);
                break;
            }
        }
    }


    /**
     * Applies only to the first type id, and only while the device is on and connected. It fades
     * the text in and schedules the fade-out TIME_PAUSE later.
     */
    private void showCompleteView(String time) {
        if (!this.currDev.getTypeId().equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
            return;
        }

        if (this.isPowerOn && this.isConnect) {
            txt_temp_time.setText(time);
            txt_temp_time.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    txt_temp_time.setVisibility(View.VISIBLE);
                }
            });
            startCompleteTimer();
        }
    }


    final void startPickerHideTimer() {
        stopPickerHideTimer();
        if (pickerTimer == null) {
            pickerTimer = new Timer();
        }
        pickerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                hidePickerView();
            }
        }, TIME_PAUSE);
    }

    /**
     * Swaps the wheel out and the indoor number in with 200 ms fades. It is skipped when there is
     * no real device or the device is off.
     */
    @UiThread
    void hidePickerView() {
        if (!isNoRealDevice && isPowerOn) {
            pickerView.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pickerView.setVisibility(View.INVISIBLE);
                }
            });
            txt_indoor_temp.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    txt_indoor_temp.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Cancelling drops the pending hide, so the wheel stays visible while the user scrolls.
     */
    final void stopPickerHideTimer() {
        if (pickerTimer != null) {
            pickerTimer.cancel();
            pickerTimer = null;
        }
    }

    /**
     * Posts through the handler because the Timer thread cannot touch views.
     */
    private void startCompleteTimer() {
        stopCompleteTimer();
        if (completeTimer == null) {
            completeTimer = new Timer();
        }
        completeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TEMPE_HIDE);
            }
        }, TIME_PAUSE);
    }

    private void stopCompleteTimer() {
        if (completeTimer != null) {
            completeTimer.cancel();
            completeTimer = null;
        }
    }

    /**
     * A press on the indoor number shows the wheel for TIME_PAUSE ms. It is ignored while off, in
     * AIR mode, or for the listed type identifiers, and only ACTION_DOWN acts.
     */
    @Touch
    void txt_indoor_temp(MotionEvent event) {
        if (!isPowerOn) {
            return;
        }

        if (isAcModeAir) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Device mainDev = userDeviceManager.getCurrDevice();
            // 这些设备类型不弹出温度选择
            if (mainDev.type.typeIdentifier.equals("111c120024000810330200118999990000000000000000000000000000000000")
                    || mainDev.type.typeIdentifier.equals("111c120024000810210100118999960000000000000000000000000000000000")
                    || mainDev.type.typeIdentifier.equals("111c1200240008100d8101504018000000000000000000000000000000000000")
                    || mainDev.type.typeIdentifier.equals("111c1200240008100d8101504018004500000000000000000000000000000000")
                    )
                return;
            showPickerView();
            startPickerHideTimer();
        }
    }

    /**
     * Mirror of hidePickerView: the wheel fades in and the indoor number fades out, under the same
     * guards.
     */
    @UiThread
    void showPickerView() {
        if (!isNoRealDevice && isPowerOn) {
            pickerView.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pickerView.setVisibility(View.VISIBLE);
                }
            });
            txt_indoor_temp.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    txt_indoor_temp.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Click(R.id.img_dev_add)
    void img_dev_add() {
        BindDeviceSelectActivity_.newBuilder(getActivity()).start();
    }

    @Click(R.id.img_fault)
    void img_fault() {
        TipFaultActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btn_title_left)
    void btnTitleLeft() {
        // Requires the hosting activity to be MainActivity, because of the cast.
        if (this.isMain && getActivity() != null) {
            ((MainActivity) getActivity()).toggle();
        }
    }

    @Click(R.id.btn_title_Right)
    void btnTitleRight() {
        List<Device> devList = userDeviceManager.getRealDevList();
        if (devList.size() > 0) {
            // Request code 300 makes onActivityResult refetch the baby birthday after the room
            // screen returns.
            startActivityForResult(new Intent(getActivity(), RoomActivity_.class), 300);
            getActivity().overridePendingTransition(R.anim.pw_anni_show, R.anim.anim_null);
        }
    }

    @Click(R.id.btn_bottom_left)
    void btnBottomLeft() {
        if (this.isMain) {
            // The title text passed here is the room id that setMainParam wrote.
            IntelligentSettingActivity_.newBuilder(getActivity()).roomId(title.getText().toString()).start();
        }
    }

    @Click(R.id.btn_bottom_right)
    void btnBottomRight() {
        DeviceControlActivity_.builderFor(getActivity()).start();
    }

    /**
     * Opens the popup only when the cached or fetched weather is valid.
     */
    @Click(2131362112)
    void onWeather() {
        if (isMain && isWeatherInfoValid(outInfo)) {
            showTipFloating(getView());
        }
    }

    @Click(R.id.layout_baby)
    void layout_baby() {
        // Opens the baby information screen for currDev's mac and subNo.
        BabyInformationActivity_.createBuilder(this).fromSetting(false).mac(currDev.getMac()).subNo(currDev.getSubNo()).start();
    }

    @Click(R.id.layout_mode)
    void layout_mode() {
        // Delegates to the listener set through setSmartModeClickListener, and only while the
        // device is powered on.
        if (isPowerOn) {
            if (smartModeClickListener != null) {
                smartModeClickListener.onSmartModeUiClick();
            }
        }
    }

    /**
     * In intelligent control, the sleep curve opens only when the device itself reports good
     * sleep; in good sleep, the settings screen opens. Other modes do nothing.
     */
    @Click(R.id.layout_set)
    void layout_set() {
        if (isPowerOn) {
            if (this.starboxCurrMode == AppConstant.MODE_INTELL_CTRL) {
                int sleepMode = opValue.getStarBoxMode(getActivity(), currDev);
                if (AppConstant.MODE_GOOD_SLEEP == sleepMode) {
                    SleepCurveLineActivity_.builder(getActivity()).start();
                }
            } else if (this.starboxCurrMode == AppConstant.MODE_GOOD_SLEEP) {
                GoodSleepSetActivity_.intent(getActivity()).start();
            }
        }
    }

    public void setSmartModeClickListener(SmartModeClickListener smartModeClickListener) {
        this.smartModeClickListener = smartModeClickListener;
    }

    /**
     * True when there is no current device or it lacks a mac or type id; commands and age text are
     * then skipped.
     */
    private boolean isEmptyCurrDev() {
        return currDev == null || TextUtils.isEmpty(currDev.getMac()) || TextUtils.isEmpty(currDev.getTypeId());
    }

    /**
     * Resets alpha to 1 first, because the show and hide fades leave one of the views at alpha 0.
     */
    private void updateNumberView(int type) {
        pickerView.setAlpha(1);
        txt_indoor_temp.setAlpha(1);

        switch (type) {
            case 1:
                pickerView.setVisibility(View.VISIBLE);
                txt_indoor_temp.setVisibility(View.INVISIBLE);
                startPickerHideTimer();
                break;
            case 2:
                txt_indoor_temp.setVisibility(View.VISIBLE);
                pickerView.setVisibility(View.INVISIBLE);
                stopPickerHideTimer();
                break;
            case 3:
                pickerView.setVisibility(View.INVISIBLE);
                txt_indoor_temp.setVisibility(View.INVISIBLE);
                stopPickerHideTimer();
                break;
        }
    }

    @Override
    public void onSubOnlineChange(DeviceOnlineMessage msg) {
        // Matches by mac only, so any sub-device of the same host refreshes the online state.
        uSDKComplexDevice dev = (uSDKComplexDevice) msg.getMessageTag();
        if (currDev != null && currDev.getMac().equals(dev.getDeviceMac())) {
            isConnect = opValue.isOnline(currDev);
            setOnlineStatus();
        }
    }

    @Override
    public void onSubStatusChange(DeviceAttrMessage msg) {
        uSDKComplexDevice dev = (uSDKComplexDevice) msg.getMessageTag();
        // Matches both mac and sub-device number. The redraw is posted instead of run inline so it
        // happens on the handler's thread.
        if (currDev != null && currDev.getMac().equals(dev.getDeviceMac()) && String.valueOf(currDev.getSubNo()).equals(dev.getSubDeviceNumber())) {
            handler.sendEmptyMessage(MSG_INIt_MAIN);
        }
    }

    @Override
    public void onSubAlarm(DeviceAlarmMessage msg) {
        getFaultMsg();
    }

    /**
     * Fades the title, bottom bar and weather strip by width over screen width; for example, 360
     * on a 720 screen gives alpha 0.5. Non-positive widths are ignored.
     */
    public void setMainWidth(int width) {
        if (width > 0) {
            if (screenWidth <= 0) {
                screenWidth = 720;
            }

            setViewAlpha((width * 1.0f) / (screenWidth * 1.0f));
        }
    }

    @Override
    public void onHostUnBind(HashMap<String, String> devs) {

    }

    /**
     * Redraws once if any changed host's key equals currDev's mac.
     */
    @Override
    public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> devs) {
        if (currDev != null) {
            for (Map.Entry<String, HashMap<String, uSDKDeviceAttribute>> entry : devs.entrySet()) {
                String deviceId = entry.getKey();
                if (currDev.getMac().equals(deviceId)) {
                    handler.sendEmptyMessage(MSG_INIt_MAIN);
                    break;
                }
            }
        }
    }

    /**
     * Ignores the map and rereads currDev's online state.
     */
    @Override
    public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> devs) {
        if (currDev != null) {
            isConnect = opValue.isOnline(currDev);
            setOnlineStatus();
        }
    }

    @Override
    public void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> devs) {
        getFaultMsg();
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        animatorStop();

        // Cancels queued or running background tasks with id "weather", interrupting a running
        // fetch.
        BackgroundExecutor.cancelAll("weather", true);

        if (weatherTimer != null) {
            weatherTimer.cancel();
            weatherTimer = null;
        }
    }

    /**
     * Only the first status item is used. For other devices only the birthday push is stored. For
     * currDev, a value like "1-3_15" with subNo 3 shows "约15分钟后降温完成" (or the warming text when
     * strong warm), and a value whose second dash part matches subNo shows the reached text.
     */
    @Override
    public void onBusinessMessageIn(BizPushConcreteBean message) {
        if (!message.statuses.isEmpty() && message.statuses.get(0) != null) {
            BizPushConcreteContent item = message.statuses.get(0);
            // A value whose first part is "1-<subNo>" of the current device resets the title to
            // its room id.
            if ("00000007".equals(item.name)) {
                String[] texts = item.value.split("_");
                if (texts.length > 1) {
                    Device dev = userDeviceManager.getCurrDevice();
                    if (dev != null && message.deviceId.equals(dev.getMac())) {
                        if (texts[0].equals("1-" + dev.getSubNo())) {
                            title.setText(dev.getRoomId());
                        }
                    }
                }
            }

            // Pushes for devices other than currDev only update stored birthdays; they never touch
            // the screen.
            if (currDev == null || !message.deviceId.equals(currDev.getMac())) {
                if ("00000001".equals(item.name)) {
                    setBabyYMD(item.value, message.deviceId);
                }
                return;
            }

            if ("00000098".equals(item.name)) {
                //升温或降温预计完成时间
                String[] texts = item.value.split("_");
                if (texts.length >= 2) {
                    // The part after the dash in the first segment is the sub-device number
                    // compared with currDev's subNo.
                    String temp = texts[0].split("-")[1];
                    if (String.valueOf(currDev.getSubNo()).equals(temp)) {
                        String msg = "约" + texts[1] + "分钟后升温完成";
                        String msgCool = "约" + texts[1] + "分钟后降温完成";
                        showCompleteView(isStrongWarm ? msg : msgCool);
                    }
                }
            } else if ("00000099".equals(item.name)) {
                String temp = item.value.split("-")[1];
                if (String.valueOf(currDev.getSubNo()).equals(temp)) {
                    showCompleteView("已达到设定温度");
                }
            } else if ("00000001".equals(item.name)) {
                setBabyYMD(item.value, message.deviceId);
                setBabyBirthdayString();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops queued redraws so that initMainUI does not run while the fragment is paused.
        handler.removeMessages(MSG_INIt_MAIN);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clears device state first, so a room or device change since the last start is picked up
        // fresh.
        setDefault();

        // The add-device layout is chosen only when the real device list is empty.
        isNoRealDevice = userDeviceManager.getRealDevList().isEmpty();
        if (isNoRealDevice) {
            setAddDevice();
            img_fault.setVisibility(View.INVISIBLE);
        } else {
            isStop = false;
            setMainParam();
            startWeatherRequest();

            getFaultMsg();
        }

    }

    /**
     * Resets state read from the device. oldMode of -1 forces setStarBoxStatus to redraw the mode
     * panel.
     */
    private void setDefault() {
        currDev = null;
        isConnect = false;
        isPowerOn = false;
        isStrongWarm = false;
        tempSetValue = 0;
        tempIndoorValue = 0;
        humidityValue = 0;
        oldMode = -1;
        oldPowerOn = false;
        isAcModeAir = false;
    }

    /**
     * Fetches now if the device's city code differs from the saved one or the saved fetch is at
     * least ten minutes old. Otherwise it shows the cache and starts the timer. For example, a
     * fetch four minutes ago for the same city shows cached data, and the next fetch comes ten
     * minutes from now.
     */
    private void startWeatherRequest() {
        Device dev = userDeviceManager.getCurrDevice();

        String currCityCode = "";
        if (dev.location != null && dev.location.cityCode != null) {
            currCityCode = dev.location.cityCode;
        }

        String oldCityCode = BabyDeviceUtils.getSavedCityCode();
        if (!currCityCode.equals(oldCityCode)) {
            Logger.i("City change，get the weather");
            getWeatherInfo();
        } else {
            Logger.i("City the same");
            long old = BabyDeviceUtils.getSavedWeatherTime();
            if (System.currentTimeMillis() - old >= WEATHER_ACCESS_DURATION) {
                Logger.i("Beyond ten minute, get the weather");
                getWeatherInfo();
            } else {
                Logger.i("Delay ten minute, get the weather");
                startWeatherTimer();
                setOldDateForWeather();
                updateWeather();
            }
        }
    }

    /**
     * Repeats getWeatherInfo every WEATHER_ACCESS_DURATION, with the first run after the same
     * delay. Does nothing after onStop.
     */
    private void startWeatherTimer() {
        if (isStop) {
            return;
        }

        Logger.i("10分钟后，获取天气信息");
        stopWeatherTimer();

        if (this.weatherTimer == null) {
            this.weatherTimer = new Timer();
        }
        this.weatherTimer.schedule(new TimerTask() {
            public void run() {
                Logger.i("已过10分钟，获取天气信息");
                getWeatherInfo();
            }
        }, WEATHER_ACCESS_DURATION, WEATHER_ACCESS_DURATION);
    }

    private void stopWeatherTimer() {
        if (this.weatherTimer != null) {
            this.weatherTimer.cancel();
            this.weatherTimer = null;
        }
    }

    /**
     * Sets every weather field to the "--" placeholder, which isWeatherInfoValid treats as
     * invalid.
     */
    private void cleanWeatherInfo() {
        outInfo.weather = EMPTY;
        outInfo.temperature = EMPTY;
        outInfo.humidy = EMPTY;
        outInfo.pm25 = EMPTY;
        outInfo.comfortIndex = EMPTY;
        outInfo.feelsLike = EMPTY;
        outInfo.windDirection = EMPTY;
        outInfo.wind = EMPTY;
        outInfo.uvIndex = EMPTY;
        outInfo.cityName = EMPTY;
    }

    /**
     * Runs in the background under id "weather" so onStop can cancel it. It makes up to three
     * requests, stopping at the first valid one. On success each field is saved as "flag_value"
     * with "--" for empty, along with the city code and time; on failure or exception the cache is
     * used. Then it refreshes both views and restarts the timer. An empty city code does none of
     * this.
     */
    @Background(id = "weather")
    void getWeatherInfo() {
        if (isStop) {
            return;
        }

        Device dev = userDeviceManager.getCurrDevice();
        if (dev == null) {
            return;
        }

        String cityCode = "";
        if (dev.location != null) {
            cityCode = dev.location.cityCode;
        }

        if (TextUtils.isEmpty(cityCode)) {
            Logger.t("getWeatherInfo > citycode is empty");
        } else {
            try {
                OutdoorWeatherInfo info = new OutdoorWeatherInfo();
                for (int i = 0; i < 3; i++) {
                    Logger.i("天气预报第" + i + "次请求");
                    info = bizRestClient.getInstantWeather(cityCode);
                    if (isWeatherInfoValid(info)) {
                        break;
                    }
                }

                if (!isWeatherInfoValid(info)) {
                    Logger.i("三次请求失败，使用备份数据");

                    setOldDateForWeather();
                } else {
                    Logger.i("请求成功");
                    outInfo = info;

                    Set<String> strings = new HashSet<String>();
                    strings.add(wFlag[0] + UNDERLINE + (TextUtils.isEmpty(outInfo.weather) ? EMPTY : outInfo.weather));
                    strings.add(wFlag[1] + UNDERLINE + (TextUtils.isEmpty(outInfo.temperature) ? EMPTY : outInfo.temperature));
                    strings.add(wFlag[2] + UNDERLINE + (TextUtils.isEmpty(outInfo.humidy) ? EMPTY : outInfo.humidy));
                    strings.add(wFlag[3] + UNDERLINE + (TextUtils.isEmpty(outInfo.pm25) ? EMPTY : outInfo.pm25));
                    strings.add(wFlag[4] + UNDERLINE + (TextUtils.isEmpty(outInfo.comfortIndex) ? EMPTY : outInfo.comfortIndex));
                    strings.add(wFlag[5] + UNDERLINE + (TextUtils.isEmpty(outInfo.feelsLike) ? EMPTY : outInfo.feelsLike));
                    strings.add(wFlag[6] + UNDERLINE + (TextUtils.isEmpty(outInfo.windDirection) ? EMPTY : outInfo.windDirection));
                    strings.add(wFlag[7] + UNDERLINE + (TextUtils.isEmpty(outInfo.wind) ? EMPTY : outInfo.wind));
                    strings.add(wFlag[8] + UNDERLINE + (TextUtils.isEmpty(outInfo.uvIndex) ? EMPTY : outInfo.uvIndex));
                    strings.add(wFlag[9] + UNDERLINE + (TextUtils.isEmpty(outInfo.cityName) ? EMPTY : outInfo.cityName));
                    BabyDeviceUtils.saveWeather(strings);
                    BabyDeviceUtils.saveCityCode(userDeviceManager.getCurrDevice().location.cityCode);
                    BabyDeviceUtils.saveWeatherTime(System.currentTimeMillis());
                }
            } catch (Exception e) {
                Logger.i("天气请求异常，使用备份数据");
                setOldDateForWeather();
            }

            updateWeather();
            updatePopWeatherInfo();

            startWeatherTimer();
        }
    }

    /**
     * Fills outInfo from saved "flag_value" strings. Only the text between the first and second
     * underscore is kept as the value. Strings without an underscore and unknown flags are
     * skipped, and fields missing from the cache keep their previous values.
     */
    private void setOldDateForWeather() {
        Set<String> strings = BabyDeviceUtils.getSavedWeather();
        if (strings != null) {
            for (String string : strings) {
                if (string.contains(UNDERLINE)) {
                    String flag = string.split(UNDERLINE)[0];
                    String value = string.split(UNDERLINE)[1];
                    if (flag.equals(wFlag[0])) { //weather
                        outInfo.weather = value;
                    } else if (flag.equals(wFlag[1])) { //tem
                        outInfo.temperature = value;
                    } else if (flag.equals(wFlag[2])) { //hum
                        outInfo.humidy = value;
                    } else if (flag.equals(wFlag[3])) { //pm25
                        outInfo.pm25 = value;
                    } else if (flag.equals(wFlag[4])) { //comfortIndex
                        outInfo.comfortIndex = value;
                    } else if (flag.equals(wFlag[5])) { //feelsLike
                        outInfo.feelsLike = value;
                    } else if (flag.equals(wFlag[6])) { //direction
                        outInfo.windDirection = value;
                    } else if (flag.equals(wFlag[7])) { //wind
                        outInfo.wind = value;
                    } else if (flag.equals(wFlag[8])) { //uv
                        outInfo.uvIndex = value;
                    } else if (flag.equals(wFlag[9])) {  //cityname
                        outInfo.cityName = value;
                    }
                }
            }
        }
    }

    /**
     * Only updates while a popup is open; otherwise showTipFloating fills it when opened.
     */
    @UiThread
    void updatePopWeatherInfo() {
        if (weatherView == null || weatherPopWindow == null) {
            return;
        }
        txtCity.setText(outInfo.cityName);
        txtTemp.setText(outInfo.temperature + "°");
        txtWeather.setText(outInfo.weather);
        txtTip.setText(outInfo.comfortIndex);
        txtPm.setText(outInfo.pm25);
        txtFeels.setText(outInfo.feelsLike + "°");
        txtWet.setText(outInfo.humidy + "%");
        txtWind.setText(outInfo.windDirection + outInfo.wind + "级");
        txtRays.setText(outInfo.uvIndex);
    }

    /**
     * Fills the main screen's weather strip from outInfo, appending degree and percent units.
     */
    @UiThread
    void updateWeather() {
        txt_weather.setText(outInfo.weather);
        txt_temperature.setText(outInfo.temperature + "°");
        txt_humi.setText(outInfo.humidy + "%");
        txt_pm.setText(outInfo.pm25);
    }

    @Click(R.id.btn_zigbee)
    public void zigbeeOnclick() {
        WulianListActivity_.intent(this).start();
    }

    /**
     * Parses values like "x-12345_g": the digits after the dash become the birthday number and the
     * second part the gender. The birthday is stored for mac only when the digits are purely
     * numeric.
     */
    final void setBabyYMD(String value, String mac) {
        if (!TextUtils.isEmpty(value)) {
            String[] temps = value.split(UNDERLINE);
            if (temps.length >= 2) {
                String date = temps[0].split(MIDLINE)[1];
                String gender = temps[1];
                if (date.matches("\\d+")) {
                    BabyDeviceUtils.putBirthday(mac, Integer.parseInt(date), gender);
                }
            }
        }
    }

    /**
     * Fetches the baby birthday only when the current device has the first type id.
     */
    private void setBabyAgeFromService() {
        Device dev = userDeviceManager.getCurrDevice();
        if (dev != null && dev.getTypeId().equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
            updateBabyAge(dev);
        }
    }

    private void updateBabyAge(Device dev) {
        readData(dev);
    }

    /**
     * Runs in the background and scans each returned status list for "babyBday". The break leaves
     * only the inner loop, so later results are still checked. Failures are ignored.
     */
    @Background
    void readData(final Device dev) {
        opManager.getBabyBDayData(dev.getMac(), new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean haierBaseResultBean) {
                PostAttrsResultBean results = (PostAttrsResultBean) haierBaseResultBean;
                if (results != null && results.list != null) {
                    for (int j = 0; j < results.list.length; j++) {
                        for (AttrBean bean : results.list[j].stutus) {
                            if ("babyBday".equals(bean.name)) {
                                setBabyYMD(bean.value, dev.getMac());
                                setBabyBirthdayString();
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(HaierRestClientException e) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the code used when opening the room screen in btnTitleRight.
        if (requestCode == 300) {
            setBabyAgeFromService();
        }
    }

    /**
     * Collects warnings for every device in currDev's room. A subNo of -1 uses the mac as the id,
     * and any other subNo uses mac_1-subNo. The set removes duplicates before the icon update.
     */
    @Background
    void getFaultMsg() {
        if (currDev == null || TextUtils.isEmpty(currDev.getRoomId())) {
            return;
        }

        List<Device> list = userDeviceManager.getDevListByRoomId(currDev.getRoomId());
        Set<DeviceWarnInfo> tips = new HashSet<DeviceWarnInfo>();
        for (Device dev : list) {
            if (dev.getSubNo() == -1) {
                tips.addAll(deviceWarnInfoDao.queryForEq("deviceId", dev.getMac()));
            } else {
                tips.addAll(deviceWarnInfoDao.queryForEq("deviceId", dev.getMac() + "_" + 1 + MIDLINE + dev.getSubNo()));
            }
        }

        setFaultMsg(tips);
    }
}
