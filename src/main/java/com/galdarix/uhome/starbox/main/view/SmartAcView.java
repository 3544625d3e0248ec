/*
 * Builds and refreshes the home-screen card for one smart air conditioner. getView makes a new
 * instance per call, which inflates or reuses the card view, binds every widget in init and then
 * fills them from device state in initUI. Device values are read through OpValue and the
 * ACOperation that OperationFactory_ returns for the device type. User actions go out through
 * HomePresenter.controlDevice as a control code plus a value. Power and online state decide
 * whether controls, scene animations and weather show, and arrow taps on the temperature are
 * debounced through a Handler so only the last value of a burst is sent.
 */
package com.galdarix.uhome.starbox.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.AppDefine;
import com.galdarix.uhome.starbox.common.ExtraKey;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.ParseUtils;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.device.OpValue;
import com.galdarix.uhome.starbox.device.OpValue_;
import com.galdarix.uhome.starbox.device.SmartAcConstants;
import com.galdarix.uhome.starbox.main.ExtraContent;
import com.galdarix.uhome.starbox.main.activity.AirCondtionerTimingSettingActivity_;
import com.galdarix.uhome.starbox.main.activity.FaultInfoActivity_;
import com.galdarix.uhome.starbox.main.activity.GoodSleepSetActivity_;
import com.galdarix.uhome.starbox.main.activity.IntelligentSettingActivity_;
import com.galdarix.uhome.starbox.main.activity.WeatherActivity_;
import com.galdarix.uhome.starbox.main.activity.WindDirSetActivity_;
import com.galdarix.uhome.starbox.main.dialog.AlertDialogBabyBirthSet;
import com.galdarix.uhome.starbox.main.presenter.AbstractOnControlResult;
import com.galdarix.uhome.starbox.main.presenter.HomePresenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import torvonor.iosdialog.widget.ActionSheetDialog;

/**
 * Serves as the one click listener for the temperature arrows and every setting row; the power
 * button uses PowerClickListener instead.
 */
public class SmartAcView implements View.OnClickListener {

    private View mView;
    private ImageView imageViewAnim;
    private ImageView imageviewWorkMode;
    private TextView tempTextView;
    private TextView currentTempTextView;

    private ImageView tempRight;
    private ImageView tempLeft;
    /**
     * Target temperature shown on the card. initUI loads it from the device unless a change is
     * pending, and each arrow tap in onClick moves it by one degree.
     */
    int settingTemp;
    private TextView text_workmode;
    private TextView text_wind_speed;
    private TextView textAcMode;
    private TextView textAcWindSpeed;
    private TextView textAcWindDir;
    private TextView textAcScene;
    private TextView textAcGoodSleep;
    TextView textAcBabyAge;
    TextView textAcTiming;

    /**
     * Only used to read the user id, which keys the stored baby birth date in setBabyAge.
     */
    SDkPref_ sharePref;
    /**
     * The factory result is cast here, so the factory must return an ACOperation for this device's
     * type id or construction fails.
     */
    private ACOperation op;
    private OpValue opValue;

    private Device mDevice;
    /**
     * Together with mSubNo this addresses every control call and every state query in this class.
     */
    String mDevmac;
    int mSubNo;
    HomePresenter presenter;
    Context mContext;

    private ViewGroup layoutMode;
    private ViewGroup layoutWindSpeed;
    private ViewGroup layoutSmartScene;
    private ViewGroup layoutGoodSleep;
    private ViewGroup layoutLoveBaby;
    private ViewGroup layoutTiming;
    private ViewGroup layout_sleep_star;
    private ViewGroup layout_baby_ball;

    private ViewGroup layoutWindDir;
    private ViewGroup layoutFuzhu;

    private ViewGroup layoutAcWeather;
    private ViewGroup layoutStarBox;

    View text_wind_dir;

    ImageView image_hint_weather;
    TextView txt_city;
    TextView txt_weather;
    TextView txt_temperature;
    TextView txt_humi;

    View view_wind;
    View imageview_wind_dir;
    View imageview_timing;

    /**
     * Keywords searched for inside the weather text; initWeather maps each one to an icon
     * drawable.
     */
    final String weather_cloudy_s = "云";
    final String weather_sunny_s = "晴";
    final String weather_rain_s = "雨";
    final String weather_fog_s = "雾";
    final String weather_snow_s = "雪";
    final String weather_moon_s = "阴";

    /**
     * onClick and initUI compare against the literals 16 and 30 directly, so changing these two
     * fields alone does not move the allowed range.
     */
    final int minTemp = 16;
    final int maxTemp = 30;

    /**
     * Indoor temperature read in initUI; it is only displayed, never sent.
     */
    private int currentTemp;

    /**
     * Rebuilt on every initWeather call that has weather info; it is null until then.
     */
    Map<String, Integer> weatherRes;

    /**
     * May be null; initWeather and the weather row click both check it before use.
     */
    private ExtraContent mExtraContent;

    View view_timing;

    //泡泡动画
    ObjectAnimator animator;
    ////控制电源按钮属性
    Button powerBtn;
    //控制栏属性
    ViewGroup layout_control;

    /**
     * Rewritten by initWindDir on each bind from the two swing flags of the device.
     */
    boolean isUdWind;
    boolean isLrWind;
    TextView textview_offline;
    ImageView imageview_offline;
    ViewGroup layout_offline;
    private ScrollView home_root_view;
    ViewGroup layout_head;
    ImageView id_ac_bug;

    /**
     * getView calls this before the view is built. initBabyAge and initTiming read the flag to
     * decide whether to ask the presenter for fresh attributes.
     */
    public void setmNeedAttrs(boolean mNeedAttrs) {
        this.mNeedAttrs = mNeedAttrs;
    }

    private boolean mNeedAttrs = true;

    /**
     * Caches the address parts and the device helpers but touches no widget, so getCustomView must
     * run before any init method.
     */
    public SmartAcView(Context mContext, HomePresenter presenter, Device mDevice, ExtraContent mExtraContent) {
        this.mContext = mContext;
        this.presenter = presenter;
        this.mDevice = mDevice;
        this.mExtraContent = mExtraContent;
        this.mDevmac = this.mDevice.getMac();
        this.mSubNo = this.mDevice.getSubNo();
        op = (ACOperation) OperationFactory_.generateOperation(mContext, mDevice.getTypeId());
        opValue = OpValue_.getInstance_(mContext);
        sharePref = new SDkPref_(mContext);
    }

    /**
     * Inflates the card only when no recycled view is passed in. Either way init runs again,
     * because a new instance holds no widget references until it does. Inflating with a null
     * parent leaves the root layout params from the XML unapplied until the caller attaches the
     * view.
     */
    private View getCustomView(View convertView) {

        if (null == convertView) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_main_smart_ac, null);
        } else {
            mView = convertView;
        }
        init();
        initUI();
        return mView;
    }


    /**
     * Looks up every widget and wires the listeners; initUI dereferences these fields, so this
     * must come first. The two ViewPropertyAnimator fields are taken from the power button and
     * control bar here, and the power on and off transitions reuse them.
     */
    private void init() {

        imageViewAnim = (ImageView) mView.findViewById(R.id.imageView_anim);
        imageviewWorkMode = (ImageView) mView.findViewById(R.id.imageview_work_mode);

        tempTextView = (TextView) mView.findViewById(R.id.ac_temp);
        currentTempTextView = (TextView) mView.findViewById(R.id.current_temp);
        tempLeft = (ImageView) mView.findViewById(R.id.temp_left);
        tempRight = (ImageView) mView.findViewById(R.id.temp_right);

        text_workmode = (TextView) mView.findViewById(R.id.text_workmode);
        text_wind_speed = (TextView) mView.findViewById(R.id.text_wind_speed);

        textAcMode = (TextView) mView.findViewById(R.id.text_ac_mode);
        textAcWindSpeed = (TextView) mView.findViewById(R.id.text_ac_wind_speed);
        textAcWindDir = (TextView) mView.findViewById(R.id.text_ac_wind_dir);
        textAcScene = (TextView) mView.findViewById(R.id.text_ac_scene);
        textAcGoodSleep = (TextView) mView.findViewById(R.id.text_ac_sleep);
        textAcBabyAge = (TextView) mView.findViewById(R.id.text_ac_baby_age);
        textAcTiming = (TextView) mView.findViewById(R.id.text_ac_timing);

        layoutMode = (ViewGroup) mView.findViewById(R.id.layout_mode);
        layoutWindSpeed = (ViewGroup) mView.findViewById(R.id.layout_wind_speed);
        layoutWindDir = (ViewGroup) mView.findViewById(R.id.layout_wind_dir);
        layoutSmartScene = (ViewGroup) mView.findViewById(R.id.layout_smart_scene);
        layoutSmartScene.setOnClickListener(this);
        layoutGoodSleep = (ViewGroup) mView.findViewById(R.id.layout_good_sleep);
        layoutGoodSleep.setOnClickListener(this);
        layoutLoveBaby = (ViewGroup) mView.findViewById(R.id.layout_love_baby);
        layoutLoveBaby.setOnClickListener(this);
        layoutTiming = (ViewGroup) mView.findViewById(R.id.layout_timing);
        layoutTiming.setOnClickListener(this);
        layoutWindDir = (ViewGroup) mView.findViewById(R.id.layout_wind_dir);
        layoutFuzhu = (ViewGroup) mView.findViewById(R.id.layout_fuzhu);
        layoutAcWeather = (ViewGroup) mView.findViewById(R.id.layout_ac_weather);
        layout_baby_ball = (ViewGroup) mView.findViewById(R.id.layout_baby_ball);
        layout_sleep_star = (ViewGroup) mView.findViewById(R.id.layout_sleep_star);
        layoutStarBox = (ViewGroup) mView.findViewById(R.id.layout_starbox);


        image_hint_weather = (ImageView) mView.findViewById(R.id.image_hint_weather);
        txt_city = (TextView) mView.findViewById(R.id.text_hint_city);
        txt_weather = (TextView) mView.findViewById(R.id.text_hint_weather);
        txt_temperature = (TextView) mView.findViewById(R.id.text_hint_temp);
        txt_humi = (TextView) mView.findViewById(R.id.text_hint_humidity);

        view_wind = mView.findViewById(R.id.view_wind);
        imageview_wind_dir = mView.findViewById(R.id.imageview_wind_dir);
        text_wind_dir = mView.findViewById(R.id.text_wind_dir);

        view_timing = mView.findViewById(R.id.view_timing);
        imageview_timing = mView.findViewById(R.id.imageview_timing);

        layout_offline = (ViewGroup) mView.findViewById(R.id.layout_offline);
        imageview_offline = (ImageView) mView.findViewById(R.id.imageview_offline);
        textview_offline = (TextView) mView.findViewById(R.id.textview_offline);
        // Hidden by default; initPower shows the panel again for a device that is offline or
        // powered off.
        layout_offline.setVisibility(View.GONE);

        home_root_view = (ScrollView) mView.findViewById(R.id.home_root_view2);
        layout_head = (ViewGroup) mView.findViewById(R.id.layout_head);

        layout_control = (ViewGroup) mView.findViewById(R.id.layout_control);
        powerBtn = (Button) mView.findViewById(R.id.power_btn);
        btnAnim = powerBtn.animate();
        layoutAnim = layout_control.animate();
        powerBtn.setOnClickListener(new PowerClickListener());
        id_ac_bug = (ImageView) mView.findViewById(R.id.id_ac_bug);


        tempLeft.setOnClickListener(this);
        tempRight.setOnClickListener(this);
        layoutMode.setOnClickListener(this);
        layoutWindSpeed.setOnClickListener(this);
        layoutWindDir.setOnClickListener(this);
        layoutFuzhu.setOnClickListener(this);
        layoutAcWeather.setOnClickListener(this);
        layoutStarBox.setOnClickListener(this);
    }

    /**
     * True until initBabyAge first runs on this instance; that first run always requests
     * attributes, whatever mNeedAttrs says.
     */
    private boolean isFirstIn = true;
    /**
     * Both start true and are replaced by initPower from live device state before initUI tests
     * them.
     */
    boolean isPowerOn = true;
    boolean isOnLine = true;
    ViewPropertyAnimator btnAnim;
    ViewPropertyAnimator layoutAnim;


    //有故障码的时候，显示感叹号，没有故障码的时候隐藏
    private void initFaultMsg() {
        // The key is the combined mac and sub-number value, the same key later passed to the fault
        // screen.
        boolean hasFault = presenter.hasFaultMsg(mDevice.getMacSubNo());
        if (hasFault) {
            id_ac_bug.setVisibility(View.VISIBLE);

        } else {
            id_ac_bug.setVisibility(View.GONE);
        }
        // Attached even while the icon is hidden. It opens the fault screen with the AC type id
        // and the same combined device key.
        id_ac_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FaultInfoActivity_.class);
                intent.putExtra(ExtraKey.DEVICE_TYPE_ID, AppDefine.DEVICE_TYPE_ID_AC);
                intent.putExtra(ExtraKey.DEVICE_DEVMAC, mDevice.getMacSubNo());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sends control 1 with the opposite of the last known power state. Nothing on the card changes
     * here; isPowerOn is only updated in initPower from the device.
     */
    class PowerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isPowerOn) {
                presenter.controlDevice(mDevmac, mSubNo, 1, false);
            } else {
                presenter.controlDevice(mDevmac, mSubNo, 1, true);
            }
        }
    }


    /**
     * Returns the power button and control bar to their natural position, scale and opacity. The
     * button colour, the control bar and the scene bubble come back in onAnimationStart, so they
     * appear as the movement begins. The listener is set on the shared animator and stays attached
     * to later animations of the same button.
     */
    private void doPowerOn() {
        btnAnim.translationY(0).scaleX(1).scaleY(1);
        layoutAnim.scaleX(1).scaleY(1).alpha(1);
        hideViews(layout_head, false);
        layout_offline.setVisibility(View.GONE);
        btnAnim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                powerBtn.setBackgroundResource(R.drawable.icon_power_blue);
                layout_control.setVisibility(View.VISIBLE);
                layout_head.setBackgroundResource(R.drawable.thermostat_task_bg);
                layout_offline.setVisibility(View.GONE);
                imageview_offline.setVisibility(View.GONE);
                textview_offline.setVisibility(View.GONE);
                // animator is created by initScene, which runs after initPower in initUI; the null
                // check covers a bind where no scene pulse exists yet.
                if (imageViewAnim != null && animator != null) {
                    imageViewAnim.setVisibility(View.VISIBLE);
                    animator.start();
                }
            }
        });
        btnAnim.start();
        layoutAnim.start();
    }

    /**
     * Pushes the power button 200 px down and enlarges it by half, while the control bar fades and
     * shrinks to zero. The ScrollView is animated back to scroll offset 0. The gray icon is
     * swapped in only when the button animation ends, while the layout changes further down apply
     * at once.
     */
    private void doPowerOff() {
        btnAnim.translationY(200).scaleX(1.5f).scaleY(1.5f);
        layoutAnim.alpha(0).scaleX(0).scaleY(0);
        ObjectAnimator oa = ObjectAnimator.ofInt(home_root_view, "scrollY", home_root_view.getScrollY(), 0);
        oa.start();
        btnAnim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                powerBtn.setBackgroundResource(R.drawable.icon_power_gray);
            }
        });
        btnAnim.start();
        layoutAnim.start();
        // Applied at once rather than in an animation listener.
        layout_control.setVisibility(View.GONE);
        layout_head.setBackgroundResource(R.drawable.device_offline_bg);
        // Hides every direct child of the header; the offline panel then shows only the
        // powered-off text, with its icon kept hidden.
        hideViews(layout_head, true);
        layout_offline.setVisibility(View.VISIBLE);
        imageview_offline.setVisibility(View.GONE);
        textview_offline.setVisibility(View.VISIBLE);
        textview_offline.setText("星盒空调已关闭");
    }

    /**
     * Changes only the direct children; grandchildren keep their own visibility, and an empty
     * group is left as it is.
     */
    final void hideViews(ViewGroup root, boolean isHide) {
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            root.getChildAt(i).setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Order matters: initPower must run before the feature sections, because it sets isOnLine and
     * isPowerOn, which gate them. The fault indicator is refreshed in every state.
     */
    private void initUI() {
        // While the user is adjusting the temperature, the device value is not read, so a rebind
        // cannot overwrite the pending target. isSettingTemp belongs to this instance only.
        if (!isSettingTemp) {
            settingTemp = opValue.getTemperatureSetting(mContext, mDevice);
            // A reading outside 16 to 30 leaves the temperature text as the layout or recycled
            // view had it, while settingTemp still holds that reading.
            if (settingTemp >= 16 && settingTemp <= 30) {
                initTempTextView();
            }
        }

        currentTemp = opValue.getTemperatureIndoor(mContext, mDevice);
        // The indoor value is passed as a string into the current_temp format resource.
        currentTempTextView.setText(String.format(mContext.getString(R.string.current_temp), "" + currentTemp));

        initPower();

        // When offline or powered off, the mode, scene, wind and weather views keep whatever the
        // layout or recycled view already shows. Inside this block initMode runs before initScene,
        // so the scene can override the bubble image level the mode chose.
        if (isOnLine && isPowerOn) {
            initBabyAge();
            initMode();
            initScene();
            initWindSpeed();
            initWindDir();
            initWeather();
        }
        initFaultMsg();
    }


    /**
     * Asks the presenter for timing data on the bare mac, skipping the request when mNeedAttrs is
     * false, and labels the timing row from the answer.
     */
    private void initTiming() {
        if (mNeedAttrs) {
            String devMac = mDevice.mac;
            presenter.getTiming(devMac, new AbstractOnControlResult() {
                @Override
                public void updateUI(JSONObject result) {
                    // 获取定时信息
                    JSONObject attrs = result.optJSONObject("attrs");
                    JSONArray timings = attrs.optJSONArray("timings");
                    // JSONArray.toString on an existing array is never empty (an empty array
                    // prints as brackets), so any timings array that is present gives the
                    // timing-set label.
                    if (timings != null && !TextUtils.isEmpty(timings.toString())) {
                        textAcTiming.setText("定时启动/关闭");
                    } else {
                        textAcTiming.setText("未设置定时");
                    }
                }
            });
        }
    }

    /**
     * Fills the weather strip from the extra content. With no content or no weather info it
     * returns early and leaves the previous text in place.
     */
    private void initWeather() {
        if (null == mExtraContent) {
            return;
        }
        OutdoorWeatherInfo weatherInfo = mExtraContent.getWeatherInfo();
        if (weatherInfo != null) {
            txt_city.setText(weatherInfo.cityName);
            txt_weather.setText(weatherInfo.weather);
            txt_temperature.setText(weatherInfo.temperature + "°");
            txt_humi.setText(weatherInfo.humidy + "%");
            weatherRes = new HashMap<>();
            weatherRes.put(weather_cloudy_s, R.drawable.ic_weather_cloudy);
            weatherRes.put(weather_fog_s, R.drawable.ic_weather_fog);
            weatherRes.put(weather_moon_s, R.drawable.ic_weather_moon);
            weatherRes.put(weather_rain_s, R.drawable.ic_weather_rain);
            weatherRes.put(weather_snow_s, R.drawable.ic_weather_snow);
            weatherRes.put(weather_sunny_s, R.drawable.ic_weather_sunny);
            // Empty text or the placeholder "--" hides the icon instead of searching.
            if (TextUtils.isEmpty(weatherInfo.weather) || "--".equals(weatherInfo.weather)) {
                image_hint_weather.setVisibility(View.GONE);
            } else {
                // Matching is by substring and stops at the first hit. HashMap iteration order is
                // not insertion order, so for text containing two keywords the chosen icon depends
                // on the map's hashing.
                Iterator<String> keySet = weatherRes.keySet().iterator();
                int resId = -1;
                while (keySet.hasNext()) {
                    String key = keySet.next();
                    if (weatherInfo.weather.contains(key)) {
                        resId = weatherRes.get(key);
                        break;
                    }
                }
                // No keyword found leaves resId at -1, and the icon is hidden.
                if (resId == -1) {
                    image_hint_weather.setVisibility(View.GONE);
                } else {
                    image_hint_weather.setVisibility(View.VISIBLE);
                    image_hint_weather.setImageResource(resId);
                }
            }
        }
    }

    /**
     * Reads the star box scene mode and reshapes the bubble image: 56 dp by default, and 156 dp
     * for modes 1 and 3, which also show their setting row and decorations. Each mode sets an
     * image level and a pulse period: 2000 ms by default, 4000 ms for mode 3 and 1500 ms for modes
     * 4 and 5. clearLayout runs first so rows, decorations and animators from an earlier scene do
     * not stay visible or running.
     */
    private void initScene() {
        int mode = opValue.getStarBoxMode(mContext, mDevice);
        ViewGroup.LayoutParams layoutParams = imageViewAnim.getLayoutParams();
        layoutParams.height = CommonUtil.dip2px(mContext, 56);
        String info = "";

        int duration = 2000;
        clearLayout();
        // Mode 0 sets no image level, so the level from initMode stays. Any value not listed keeps
        // the 56 dp height, an empty scene label and the 2000 ms pulse.
        switch (mode) {
            case 0:
                info = "节能";
                break;

            case 1:
                info = "爱宝宝";
                layoutLoveBaby.setVisibility(View.VISIBLE);
                layoutParams.height = CommonUtil.dip2px(mContext, 156);
                imageViewAnim.setImageLevel(4);
                hideViews(layout_baby_ball, false);
                break;

            case 3:
                info = "好睡眠";
                layoutGoodSleep.setVisibility(View.VISIBLE);
                layoutParams.height = CommonUtil.dip2px(mContext, 156);
                imageViewAnim.setImageLevel(3);
                hideViews(layout_sleep_star, false);
                initStarAnim();
                duration = 4000;
                break;

            case 4:
                imageViewAnim.setImageLevel(6);
                info = "急速冷暖";
                duration = 1500;
                break;

            case 5:
                imageViewAnim.setImageLevel(5);
                info = "急速冷暖";
                duration = 1500;
                break;

        }
        imageViewAnim.setLayoutParams(layoutParams);
        textAcScene.setText(info);

        // Pulses opacity between 0.8 and 0.2, reversing forever. The animator is also stored as a
        // tag on the image, so clearLayout on a later instance bound to the same view can end it.
        animator = ObjectAnimator.ofFloat(imageViewAnim, "alpha", 0.8f, 0.2f);
        animator.setDuration(duration);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        imageViewAnim.setTag(R.id.imageView_anim, animator);
    }

    /**
     * The first call on an instance always requests attributes from the presenter. A later call
     * with mNeedAttrs false shows the cached age instead. Of the two callbacks, only the second,
     * built with true, does any work.
     */
    private void initBabyAge() {
        if (isOnLine) {
            if (isFirstIn) {
                isFirstIn = false;
            } else {
                if (!mNeedAttrs) {
                    textAcBabyAge.setText(presenter.getBabyAge(mDevmac, mSubNo));
                    return;
                }
            }
            String devMac = mDevice.mac;
            presenter.getAttrs(devMac, new AbstractOnControlResult() {
                        @Override
                        public void updateUI(JSONObject result) {
                        }
                    },
                    new AbstractOnControlResult(true) {
                        @Override
                        public void updateUI(JSONObject result) {
                            // The callback stops silently when either attrs or flags is missing
                            // from the result.
                            JSONObject attrs = result.optJSONObject("attrs");
                            if (attrs == null) {
                                return;
                            }
                            JSONObject flags = result.optJSONObject("flags");
                            if (flags == null) {
                                return;
                            }
                            // The mac from the response, not mDevmac, is used both to store the
                            // age and to look it up for display.
                            String mac = result.optString("mac");
                            // The age is saved only when the babyAge flag is set, but the label is
                            // refreshed either way from whatever the presenter holds.
                            if (flags.optBoolean("babyAge")) {
                                presenter.saveBabyAge(mac, ParseUtils.parseInt(attrs.optString("babyAge")));
                            }
                            textAcBabyAge.setText(presenter.getBabyAge(mac, mSubNo));
                        }
                    });
        }
    }

    /**
     * Hides both decoration groups and their rows, then ends every star animation and the bubble
     * pulse. Ending them through the view tags as well as the field matters on a recycled view,
     * where the running animators belong to an earlier instance.
     */
    private void clearLayout() {
        hideViews(layout_baby_ball, true);
        hideViews(layout_sleep_star, true);

        layoutGoodSleep.setVisibility(View.GONE);
        layoutLoveBaby.setVisibility(View.GONE);
        int count = layout_sleep_star.getChildCount();
        for (int i = 0; i < count; i++) {
            View img = layout_sleep_star.getChildAt(i);
            img.clearAnimation();
            endTaggedAnimator(img, R.id.layout_sleep_star);
        }
        if (animator != null) {
            animator.end();
        }
        endTaggedAnimator(imageViewAnim, R.id.imageView_anim);
    }

    /**
     * end() jumps the animator to its final values and fires its end listeners; a null tag or a
     * tag of another type is ignored.
     */
    private static void endTaggedAnimator(View view, int key) {
        Object old = view.getTag(key);
        if (old instanceof Animator) {
            ((Animator) old).end();
        }
    }

    /**
     * Each star gets a random base scale in [0.5, 1.0) and an endless reversing grow to base +
     * 0.7. Values below 0.5 are lifted by 0.5, and the start delay is the base times 1000 ms.
     * Example: a random 0.23 becomes 0.73, grows to 1.43 and starts after 730 ms, so the stars
     * pulse out of step.
     */
    private void initStarAnim() {
        int count = layout_sleep_star.getChildCount();
        for (int i = 0; i < count; i++) {
            View img = layout_sleep_star.getChildAt(i);

            float scale = (float) Math.random();
            if (scale < 0.5f) {
                scale = scale + 0.5f;
            }

            AnimatorSet set = new AnimatorSet();

            ObjectAnimator objAnimatSacleX = ObjectAnimator.ofFloat(img, "scaleX", scale, scale + 0.7f);
            ObjectAnimator objAnimatSacleY = ObjectAnimator.ofFloat(img, "scaleY", scale, scale + 0.7f);

            // The set's duration overrides the duration of each child animator.
            set.setDuration(2000);
            set.setStartDelay((long) (scale * 1000));
            set.setInterpolator(new AccelerateInterpolator());

            objAnimatSacleX.setRepeatCount(ObjectAnimator.INFINITE);
            objAnimatSacleX.setRepeatMode(ObjectAnimator.REVERSE);

            objAnimatSacleY.setRepeatCount(ObjectAnimator.INFINITE);
            objAnimatSacleY.setRepeatMode(ObjectAnimator.REVERSE);

            set.play(objAnimatSacleX).with(objAnimatSacleY);

            set.start();
            // Stored as a tag so clearLayout can end it on the next scene change or rebind.
            img.setTag(R.id.layout_sleep_star, set);
        }
    }

    /**
     * Offline takes priority over power. The power state is only queried for a connected device,
     * so while offline isPowerOn keeps its previous value, which is true on a fresh instance.
     */
    private void initPower() {
        isOnLine = opValue.isConnect(mDevice);
        if (!isOnLine) {
            doDeviceOffLine();
        } else {
            layout_offline.setVisibility(View.GONE);
            imageview_offline.setVisibility(View.GONE);
            textview_offline.setVisibility(View.GONE);
            powerBtn.setEnabled(true);
            isPowerOn = op.isPowerOn(mDevmac, mSubNo);
            if (isPowerOn) {
                doPowerOn();
            } else {
                doPowerOff();
            }
        }
    }

    /**
     * Cancels any running button and bar animations and clears the header children. It shows the
     * offline panel with icon and text and disables the power button. A new animator from the
     * button then moves it into the same lowered, enlarged pose used for power-off.
     */
    private void doDeviceOffLine() {
        hideViews(layout_head, true);
        if (btnAnim != null) {
            btnAnim.cancel();
            powerBtn.clearAnimation();
        }
        if (layoutAnim != null) {
            layoutAnim.cancel();
            layout_control.clearAnimation();
        }
        layout_head.setBackgroundResource(R.drawable.device_offline_bg);
        layout_control.setVisibility(View.GONE);
        powerBtn.setBackgroundResource(R.drawable.icon_power_gray);
        powerBtn.setEnabled(false);
        layout_offline.setVisibility(View.VISIBLE);
        imageview_offline.setVisibility(View.VISIBLE);
        textview_offline.setVisibility(View.VISIBLE);
        textview_offline.setText("星盒空调已离线");
        btnAnim = powerBtn.animate();
        btnAnim.translationY(200).scaleX(1.5f).scaleY(1.5f);
        btnAnim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layout_head.setBackgroundResource(R.drawable.device_offline_bg);
                if (imageViewAnim != null && animator != null) {
                    imageViewAnim.clearAnimation();
                }
            }
        });
        btnAnim.start();
    }

    /**
     * Both swing flags are reset first, so the fields reflect only this read. The label joins the
     * active directions with two spaces.
     */
    private void initWindDir() {
        isUdWind = false;
        isLrWind = false;
        StringBuilder sb = new StringBuilder();
        if (op.getWindDirectionIsOn(mDevmac, mSubNo, ACOperation.AcAdditionFunc.UDDIRECTION)) {
            // 上下摇风
            isUdWind = true;
            sb.append("上下摆风");
        }

        if (op.getWindDirectionIsOn(mDevmac, mSubNo, ACOperation.AcAdditionFunc.LFDIRECTION)) {
            // 左右摇风
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("  ");
            }
            isLrWind = true;
            sb.append("左右摆风");
        }


        // With neither swing on, the three wind indicator views are hidden and the row shows the
        // no-wind string resource.
        if (TextUtils.isEmpty(sb)) {
            // 无风
            view_wind.setVisibility(View.GONE);
            imageview_wind_dir.setVisibility(View.GONE);

            text_wind_dir.setVisibility(View.GONE);
            textAcWindDir.setText(R.string.string_no_wind);
        } else {
            // 有风
            view_wind.setVisibility(View.VISIBLE);
            imageview_wind_dir.setVisibility(View.VISIBLE);
            text_wind_dir.setVisibility(View.VISIBLE);
            textAcWindDir.setText(sb.toString());
        }
    }

    /**
     * Writes the same label to the summary text and the detail row. A speed not listed leaves both
     * empty.
     */
    private void initWindSpeed() {
        String workSpeed = "";
        switch (op.getWindSpeed(mDevmac, mSubNo)) {
            case HIGH:
                workSpeed = "高速";
                break;

            case MID:
                workSpeed = "中速";
                break;

            case LOW:
                workSpeed = "低速";
                break;

            case AUTO:
                workSpeed = "自动";
                break;

            default:
                break;
        }

        textAcWindSpeed.setText(workSpeed);
        text_wind_speed.setText(workSpeed);
    }

    /**
     * Sets the mode icon level from 1 to 5 and writes the label to both mode texts. Every listed
     * mode except auto also sets the bubble image level, which initScene may replace right after.
     * An unlisted mode gives an empty label and icon level 1.
     */
    private void initMode() {
        String modeString = "";
        int modeImage = 1;
        switch (op.getMode(mDevmac, mSubNo)) {
            case AUTO:
                modeString = "智能";
                modeImage = 1;
                break;

            case COOL:
                modeString = "制冷";
                modeImage = 2;
                imageViewAnim.setImageLevel(6);
                break;

            case HEAT:
                modeString = "制热";
                modeImage = 3;
                imageViewAnim.setImageLevel(5);
                break;

            case DEHUMI:
                modeString = "除湿";
                modeImage = 4;
                imageViewAnim.setImageLevel(2);
                break;

            case AIR:
                modeString = "送风";
                modeImage = 5;
                imageViewAnim.setImageLevel(7);
                break;

        }

        imageviewWorkMode.setImageLevel(modeImage);
        textAcMode.setText(modeString);
        text_workmode.setText(modeString);
    }

    /**
     * Entry point for each bind. A new instance is made per call, so flags such as isFirstIn and
     * isSettingTemp start fresh every time, even when convertView is reused.
     */
    public static View getView(Context context, HomePresenter presenter, Device device,
                               ExtraContent mExtraContent, View convertView, boolean needAttrs) {
        SmartAcView acView = new SmartAcView(context, presenter, device, mExtraContent);
        acView.setmNeedAttrs(needAttrs);
        return acView.getCustomView(convertView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 空调控制
            case R.id.temp_left:
                // Example: at 16 a tap gives 15, which is out of range, so the value snaps back to
                // 16 and nothing is drawn or sent. Inside the range, any pending send is removed
                // before a new one is queued, so rapid taps send only the final value 700 ms after
                // the last tap.
                settingTemp--;
                if (settingTemp < 16 || settingTemp > 30) {
                    settingTemp = 16;
                } else {
                    isSettingTemp = true;
                    handler.removeMessages(TEMP_MSG);
                    initTempTextView();
                    handler.sendEmptyMessageDelayed(TEMP_MSG, delay);
                }
                break;

            case R.id.temp_right:
                // Mirror of the down arrow. At 30 a tap gives 31, which snaps back to 30 with no
                // send; otherwise the same debounce applies.
                settingTemp++;

                if (settingTemp < 16 || settingTemp > 30) {
                    settingTemp = 30;
                } else {
                    isSettingTemp = true;
                    handler.removeMessages(TEMP_MSG);
                    initTempTextView();
                    handler.sendEmptyMessageDelayed(TEMP_MSG, delay);
                }
                break;

            case R.id.layout_mode:
                // Sheet items are numbered from 1 in the order added, and ModeChangeListener
                // depends on that order.
                ModeChangeListener modeChangeListener = new ModeChangeListener();
                new ActionSheetDialog(mContext).builder()
                        .addSheetItem("制冷", ActionSheetDialog.SheetItemColor.Blue,
                                modeChangeListener)
                        .addSheetItem("制热", ActionSheetDialog.SheetItemColor.Blue,
                                modeChangeListener)
                        .addSheetItem("除湿", ActionSheetDialog.SheetItemColor.Blue,
                                modeChangeListener).show();
                break;

            case R.id.layout_wind_speed:
                // 风力调节
                WindSpeedChangeListener windSpeedChangeListener = new WindSpeedChangeListener();
                new ActionSheetDialog(mContext).builder()
                        .addSheetItem("高速", ActionSheetDialog.SheetItemColor.Blue,
                                windSpeedChangeListener)
                        .addSheetItem("中速", ActionSheetDialog.SheetItemColor.Blue,
                                windSpeedChangeListener)
                        .addSheetItem("低速", ActionSheetDialog.SheetItemColor.Blue,
                                windSpeedChangeListener)
                        .addSheetItem("自动", ActionSheetDialog.SheetItemColor.Blue,
                                windSpeedChangeListener)
                        .show();
                break;

            // 星盒控制跳转界面
            case R.id.layout_smart_scene:
                // 智慧场景
                SceneChangeListener sceneChangeListener = new SceneChangeListener();
                // Item order matters: SceneChangeListener turns positions 1 to 4 into scene values
                // 0, 3, 1, and 4 or 5.
                new ActionSheetDialog(mContext).builder()
                        .addSheetItem("节能", ActionSheetDialog.SheetItemColor.Blue,
                                sceneChangeListener)
                        .addSheetItem("睡眠", ActionSheetDialog.SheetItemColor.Blue,
                                sceneChangeListener)
                        .addSheetItem("爱宝宝", ActionSheetDialog.SheetItemColor.Blue,
                                sceneChangeListener)
                        .addSheetItem("急速冷暖", ActionSheetDialog.SheetItemColor.Blue,
                                sceneChangeListener).show();
                break;

            case R.id.layout_good_sleep:
                // 好睡眠
                GoodSleepSetActivity_.intent(mContext).start();
                break;

            case R.id.layout_love_baby:
                // 爱宝宝
                setBabyAge();
                break;

            case R.id.layout_wind_dir:
                // 风向设置
                WindDirSetActivity_.intent(mContext)
                        .mDevmac(mDevmac)
                        .mSubno(mSubNo)
                        .start();
                break;
            case R.id.layout_timing:
                // The timing screen takes a composite key of the mac, then "_1-", then the
                // sub-number; mac AB with sub-number 2 gives AB_1-2.
                String devMac = mDevmac + "_1-" + mSubNo;
                AirCondtionerTimingSettingActivity_.intent(mContext).devMac(devMac).start();
                break;
            case R.id.layout_ac_weather:
                if (mExtraContent != null) {
                    // The tap is ignored unless the extra content exists and its weather info
                    // passes the validity check.
                    if (CommonUtil.isWeatherInfoValid(mExtraContent.getWeatherInfo())) {
                        WeatherActivity_.intent(mContext).start();
                    }
                }
                break;
            case R.id.layout_starbox:
                // 星盒智能
                IntelligentSettingActivity_.intent(mContext).start();
                break;
        }
    }


    private void initTempTextView() {
        tempTextView.setText(settingTemp + "");
    }

    /**
     * Set by a valid arrow tap and cleared by the handler just before the send; while true, initUI
     * does not overwrite settingTemp from the device.
     */
    boolean isSettingTemp = false;
    private int settingTempOld = 0;

    /**
     * Seeds the birth-date dialog with a stored year and month. It falls back to today when there
     * is no stored date, the date lies in the future, or the text has fewer than two
     * dash-separated parts. A parse failure is only logged and leaves time at 0.
     */
    private void setBabyAge() {
        int year = 0;
        int month = 0;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String ageTime = PreferHelper.getBabyAgeYMD(sharePref.userId().get(), mDevmac, mSubNo);
        long time = 0;
        try {
            Date date = format.parse(ageTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(ageTime) || time > cal.getTime().getTime()
                || ageTime.split("-").length < 2) {
            // 无日期或日期值非法时，默认设定为当前日期
            ageTime = format.format(cal.getTime());
        }
        // After the fallback the text holds at least year and month parts; the day is not passed
        // to the dialog.
        String[] array = ageTime.split("-");
        if (array.length >= 2) {
            year = ParseUtils.parseInt(array[0]);
            month = ParseUtils.parseInt(array[1]);
        }

        new AlertDialogBabyBirthSet(mContext).build()
                .setPositiveListener(new AlertDialogBabyBirthSet.OnSetBabyBirthListener() {
                    @Override
                    public void setBabyAgeClick(final int year, final int month, final int day) {
                        // 日期设置
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                        // The dialog gives months from 1, while Calendar counts from 0, hence
                        // month - 1.
                        cal.set(year, month - 1, day);
                        Date date = cal.getTime();
                        String content = null;

                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                        content = format.format(date);
                        // The date goes to the device as a yyyy-MM-dd string through the babyAge
                        // control.
                        presenter.controlDevice(mDevmac, mSubNo, SmartAcConstants.Control.babyAge, content);

                        // The label is refreshed straight after sending, from whatever age the
                        // presenter holds for this device at that moment.
                        textAcBabyAge.setText(presenter.getBabyAge(mDevmac, mSubNo));
                    }
                })
                .year(year)
                .month(month)
                .show();
    }

    /**
     * Sends control 3 with an AcMode value; positions follow the sheet order in onClick, and any
     * other position sends nothing.
     */
    private class ModeChangeListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    presenter.controlDevice(mDevmac, mSubNo, 3, ACOperation.AcMode.COOL);
                    break;

                case 2:
                    presenter.controlDevice(mDevmac, mSubNo, 3, ACOperation.AcMode.HEAT);
                    break;

                case 3:
                    presenter.controlDevice(mDevmac, mSubNo, 3, ACOperation.AcMode.DEHUMI);
                    break;
            }
        }
    }

    /**
     * Sends control 4 with an AcWindSpeed value for positions 1 to 4, in the order the sheet lists
     * them.
     */
    private class WindSpeedChangeListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    // 高速
                    presenter.controlDevice(mDevmac, mSubNo, 4, ACOperation.AcWindSpeed.HIGH);
                    break;

                case 2:
                    // 中速
                    presenter.controlDevice(mDevmac, mSubNo, 4, ACOperation.AcWindSpeed.MID);
                    break;

                case 3:
                    // 低速
                    presenter.controlDevice(mDevmac, mSubNo, 4, ACOperation.AcWindSpeed.LOW);
                    break;

                case 4:
                    // 自动
                    presenter.controlDevice(mDevmac, mSubNo, 4, ACOperation.AcWindSpeed.AUTO);
                    break;
            }
        }
    }

    /**
     * Sends control 7 with a scene value that initScene reads back. Position 4 chooses 5 while the
     * unit is heating and 4 otherwise, and initScene shows the same label for both.
     */
    private class SceneChangeListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    presenter.controlDevice(mDevmac, mSubNo, 7, 0);
                    break;

                case 2:
                    presenter.controlDevice(mDevmac, mSubNo, 7, 3);
                    break;

                case 3:
                    presenter.controlDevice(mDevmac, mSubNo, 7, 1);
                    break;

                case 4:
                    if (op.getMode(mDevmac, mSubNo) == ACOperation.AcMode.HEAT) {
                        presenter.controlDevice(mDevmac, mSubNo, 7, 5);
                    } else {
                        presenter.controlDevice(mDevmac, mSubNo, 7, 4);
                    }
                    break;
            }
        }
    }


    /**
     * Message id and delay in milliseconds for the temperature debounce used by onClick and the
     * handler.
     */
    final int TEMP_MSG = 11;
    final int delay = 700;

    /**
     * The no-argument constructor binds the handler to the Looper of the thread that builds this
     * view, so the send runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TEMP_MSG:
                    // the next bind shows the unit's value again
                    isSettingTemp = false;
                    // Sends whatever settingTemp holds when the delay expires, which is the last
                    // value reached by the arrow taps.
                    presenter.controlDevice(mDevmac, mSubNo, SmartAcConstants.Control.temperatureSetting, settingTemp);
                    break;
            }
        }
    };

}
