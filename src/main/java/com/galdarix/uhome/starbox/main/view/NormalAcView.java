/*
 * Builds and refreshes the home-screen panel for one air conditioner and turns taps on it into
 * control requests. getView or initView binds the layout's widgets in init, then paints the
 * current state in initUI. initUI reads the set and indoor temperature from OpValue, power, mode,
 * wind speed and swing from ACOperation, and the health, electric heating and fault flags from
 * HomePresenter. Taps open action sheets or other activities, and the choices go back through
 * presenter.controlDevice with the number 1 for power, 2 for temperature, 3 for mode and 4 for
 * wind speed. ExprNormalAc devices show fixed demo values and answer most taps with a toast
 * instead of sending anything.
 */
package com.galdarix.uhome.starbox.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.OpValue;
import com.galdarix.uhome.starbox.device.OpValue_;
import com.galdarix.uhome.starbox.main.ExtraContent;
import com.galdarix.uhome.starbox.main.activity.AssistFuncActivity_;
import com.galdarix.uhome.starbox.main.activity.WeatherActivity_;
import com.galdarix.uhome.starbox.main.activity.WindDirSetActivity_;
import com.galdarix.uhome.starbox.main.expr.ExprBean.ExprNormalAc;
import com.galdarix.uhome.starbox.main.presenter.HomePresenter;

import java.util.HashMap;
import java.util.Map;

import torvonor.iosdialog.widget.ActionSheetDialog;

/**
 * Acts as the click listener for the two temperature arrows and for the mode, wind speed, wind
 * direction, assist and weather sections; the power button has its own PowerClickListener.
 */
public class NormalAcView implements View.OnClickListener {
    Context mContext;
    private View mView;

    private ScrollView home_root_view;
    ViewGroup layout_head;
    ViewGroup layout_control;
    View imageview_wind_dir;
    View text_wind_dir;
    private ImageView imageViewAnim;

    private ImageView imageviewWorkMode;
    private TextView tempTextView, currentTempTextView;
    private ImageView tempLeft, tempRight;
    private TextView text_workmode, text_wind_speed, textAcMode, textAcWindSpeed, textAcWindDir, text_ac_fuzhu;
    private ViewGroup layoutMode, layoutWindSpeed, layoutWindDir, layoutFuzhu, layoutAcWeather;
    private ACOperation op;
    private OpValue opValue;
    HomePresenter presenter;
    Button powerBtn;
    ViewGroup layout_offline;
    ImageView imageview_offline;
    TextView textview_offline;
    ViewPropertyAnimator btnAnim, layoutAnim;
    /**
     * The mac and sub number of this device are copied into mDevmac and mSubNo in the constructor
     * and used as the key for the ACOperation reads and the controlDevice commands.
     */
    Device mDevice;

    private ExtraContent mExtraContent;
    String mDevmac;
    int mSubNo;

    /**
     * Target temperature shown between the arrows; arrow taps change it locally within
     * minTemp..maxTemp, and it is sent to the device only when the handler fires.
     */
    int settingTemp;
    /**
     * Creates a fresh NormalAcView for each call and returns the view it bound; a non-null
     * contentView is reused instead of inflating layout_main_wifi_ac.
     */
    public static View getView(Context context, HomePresenter presenter, Device device, ExtraContent extraContent,
                               View contentView, boolean isOnLine) {
        View view = new NormalAcView(context, presenter, device, extraContent).getCustomView(contentView);
        return view;
    }

    public NormalAcView(Context context, HomePresenter presenter, Device device, ExtraContent extraContent) {
        mContext = context;
        this.presenter = presenter;
        mDevice = device;
        mExtraContent = extraContent;

        mDevmac = mDevice.getMac();
        mSubNo = mDevice.getSubNo();

        // The factory result is cast to ACOperation, so the device's type id must yield an AC
        // operation or this line throws ClassCastException.
        op = (ACOperation) OperationFactory_.generateOperation(context, device.getTypeId());

        opValue = OpValue_.getInstance_(context);
    }

    private View getCustomView(View contentView) {
        if (contentView == null) {
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_main_wifi_ac, null);
        } else {
            mView = contentView;
        }
        // init must run before initUI because initUI writes to the widgets that init looks up.
        init();
        initUI();

        return mView;
    }

    /**
     * Rebinds to an existing view and repaints it; unlike getCustomView it uses contentView as
     * given, so contentView must not be null or init fails on the first lookup.
     */
    public View initView(View contentView) {
        mView = contentView;
        init();
        initUI();

        return mView;
    }

    private void init() {
        imageViewAnim = (ImageView) mView
                .findViewById(R.id.imageView_anim);
        imageviewWorkMode = (ImageView) mView
                .findViewById(R.id.imageview_work_mode);

        tempTextView = (TextView) mView.findViewById(R.id.ac_temp);
        currentTempTextView = (TextView) mView
                .findViewById(R.id.current_temp);
        tempLeft = (ImageView) mView.findViewById(R.id.temp_left);
        tempRight = (ImageView) mView.findViewById(R.id.temp_right);

        text_workmode = ((TextView) (mView
                .findViewById(R.id.text_workmode)));
        text_wind_speed = (TextView) (mView
                .findViewById(R.id.text_wind_speed));
        text_wind_dir = mView
                .findViewById(R.id.text_wind_dir);

        textAcMode = ((TextView) (mView.findViewById(R.id.text_ac_mode)));
        textAcWindSpeed = (TextView) (mView
                .findViewById(R.id.text_ac_wind_speed));
        textAcWindDir = (TextView) (mView.findViewById(R.id.text_ac_wind_dir));
        text_ac_fuzhu = (TextView) (mView.findViewById(R.id.text_ac_fuzhu));

        layoutMode = (ViewGroup) mView.findViewById(R.id.layout_mode);
        layoutWindSpeed = (ViewGroup) mView
                .findViewById(R.id.layout_wind_speed);
        layoutWindDir = (ViewGroup) mView.findViewById(R.id.layout_wind_dir);
        layoutFuzhu = (ViewGroup) mView.findViewById(R.id.layout_fuzhu);
        layoutAcWeather = (ViewGroup) mView.findViewById(R.id.layout_ac_weather);

        home_root_view = (ScrollView) mView.findViewById(R.id.home_root_view1);
        layout_head = (ViewGroup) mView.findViewById(R.id.layout_head);
        layout_control = (ViewGroup) mView.findViewById(R.id.layout_control);

        powerBtn = (Button) mView.findViewById(R.id.power_btn);
        // The two animators are taken once here and reused by doPowerOn, doPowerOff and
        // doDeviceOffLine, so each of those calls replaces the previous target values on the same
        // ViewPropertyAnimator.
        btnAnim = powerBtn.animate();
        layoutAnim = layout_control.animate();
        powerBtn.setOnClickListener(new PowerClickListener());

        image_hint_weather = (ImageView) mView.findViewById(R.id.image_hint_weather);
        txt_city = (TextView) mView.findViewById(R.id.text_hint_city);
        txt_weather = (TextView) mView.findViewById(R.id.text_hint_weather);
        txt_temperature = (TextView) mView.findViewById(R.id.text_hint_temp);
        txt_humi = (TextView) mView.findViewById(R.id.text_hint_humidity);

        view_wind = mView.findViewById(R.id.view_wind);
        imageview_wind_dir = mView.findViewById(R.id.imageview_wind_dir);
        text_wind_dir = mView.findViewById(R.id.text_wind_dir);

        layout_offline = (ViewGroup) mView.findViewById(R.id.layout_offline);
        imageview_offline = (ImageView) mView.findViewById(R.id.imageview_offline);
        textview_offline = (TextView) mView.findViewById(R.id.textview_offline);

        // Hidden by default; doPowerOff and doDeviceOffLine show it again for the off and offline
        // states.
        layout_offline.setVisibility(View.GONE);

        id_ac_bug = (ImageView) mView.findViewById(R.id.id_ac_bug);

        // Every section tap goes to this class's onClick, which dispatches on the view id.
        tempLeft.setOnClickListener(this);
        tempRight.setOnClickListener(this);
        layoutMode.setOnClickListener(this);
        layoutWindSpeed.setOnClickListener(this);
        layoutWindDir.setOnClickListener(this);
        layoutFuzhu.setOnClickListener(this);
        layoutAcWeather.setOnClickListener(this);
    }

    private void doPowerOn(){
        // undoes doPowerOff (or an offline render), whose page the same view kept
        layout_control.setVisibility(View.VISIBLE);
        layout_head.setBackgroundResource(R.drawable.thermostat_task_bg);
        hideViews(layout_head, false);
        // Moves the power button back to its resting place (no offset, normal scale) and the
        // control area back to full size and opacity, the reverse of the targets set by doPowerOff
        // and doDeviceOffLine.
        btnAnim.translationY(0).scaleX(1f).scaleY(1f);

        layoutAnim.scaleX(1f).scaleY(1f).alpha(1f);
        btnAnim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        btnAnim.start();
        layoutAnim.start();
    }


    /**
     * Shows the powered-off state: the power button slides down 200 px and grows to 1.5x, the
     * control area shrinks and fades to nothing, and the scroll view animates back to the top.
     */
    private void doPowerOff(){
        btnAnim.translationY(200).scaleX(1.5f).scaleY(1.5f);

        layoutAnim.alpha(0).scaleX(0).scaleY(0);
        ObjectAnimator anim = ObjectAnimator.ofInt(home_root_view,
                "scrollY", home_root_view.getScrollY(), 0);
        anim.start();
        btnAnim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        btnAnim.start();
        layoutAnim.start();

        layout_control.setVisibility(View.GONE);
        layout_head.setBackgroundResource(R.drawable.device_offline_bg);

        hideViews(layout_head, true);

        // The offline box shows its text but not its image; doDeviceOffLine shows the image too,
        // which is how a powered-off device looks different from an unreachable one.
        layout_offline.setVisibility(View.VISIBLE);
        imageview_offline.setVisibility(View.GONE);
        textview_offline.setVisibility(View.VISIBLE);
        textview_offline.setText("示例智能空调已关闭");
    }

    /**
     * Sends a power toggle: 1 with false when the panel last saw the device on, 1 with true
     * otherwise. The panel is not changed here; only a later initUI call repaints the power state.
     */
    class PowerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if(mDevice instanceof ExprNormalAc) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.string_expr_toast));
                return;
            }

            if(isPowerOn){
                presenter.controlDevice(mDevmac, mSubNo, 1, false);
            }else{
                presenter.controlDevice(mDevmac, mSubNo, 1, true);
            }
        }
    }

    /**
     * Sets each direct child of group to GONE or VISIBLE; the group itself and deeper descendants
     * keep their own visibility, and an empty group is left as it was.
     */
    final void hideViews(ViewGroup group, boolean hide){
        int childCount = group.getChildCount();
        int visible = hide ? View.GONE : View.VISIBLE;

        for(int i=0; i<childCount; i++){
            View view = group.getChildAt(i);
            view.setVisibility(visible);
        }
    }

    /**
     * True while arrow taps are waiting for the delayed send; initUI then keeps the local
     * settingTemp instead of overwriting it with the device's value.
     */
    boolean isSettingTemp = false;
    /**
     * Both start true and are set by initPower; initUI fills the mode, wind, weather and assist
     * sections only when both are true.
     */
    boolean isPowerOn = true;
    boolean isOnLine = true;
    private void initUI() {
        if (!isSettingTemp) {
            settingTemp = opValue.getTemperatureSetting(mContext, mDevice);

            // 体验模式
            if(mDevice instanceof ExprNormalAc){
                settingTemp = 24;
            }

            // A device value outside 16..30 leaves the previously shown number in place; a value
            // of 0, for example, is not displayed.
            if (settingTemp >= minTemp && settingTemp <= maxTemp) {

                initTempTextView();
            }
        }
        int temp = opValue.getTemperatureIndoor(mContext, mDevice);

        // 体验模式
        if(mDevice instanceof ExprNormalAc){
            temp = 22;
        }

        // The indoor temperature is inserted as text into the current_temp string resource, with
        // no range check.
        currentTempTextView.setText(String.format(
                mContext.getString(R.string.current_temp), temp + ""));

        // initPower must run before the check below because it is what sets isOnLine and
        // isPowerOn.
        initPower();

        if(isOnLine && isPowerOn) {
            initMode();
            initWindSpeed();
            initWindDir();
            initWeather();
            initAssitFunc();
        }
        // The fault icon is refreshed in every state, including offline and powered off.
        initFaultMsg();
    }

    /**
     * Builds the assist text from two flags: health, and electric heating, which is listed only in
     * HEAT mode. With both on, the two labels are joined by an enumeration comma; with neither,
     * the text is empty.
     */
    private void initAssitFunc() {
        StringBuilder builder = new StringBuilder();
        boolean na = presenter.getHealthIsOn(mDevmac, mSubNo);
        if(na){
            builder.append("健康");
        }

        if (ACOperation.AcMode.HEAT.equals(op.getMode(mDevmac, mSubNo))) {
            boolean heat = presenter.getHeatIsOn(mDevmac, mSubNo);
            if (heat) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append("、");
                }
                builder.append("电加热");
            }
        }
        text_ac_fuzhu.setText(builder.toString());
    }

    ImageView id_ac_bug;

    /**
     * Shows the fault icon when the presenter reports a fault message for this device's
     * mac-and-sub-number key.
     */
    private void initFaultMsg() {
        boolean hasMsg = presenter.hasFaultMsg(mDevice.getMacSubNo());
        id_ac_bug.setVisibility(hasMsg ? View.VISIBLE : View.GONE);
        id_ac_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    ImageView image_hint_weather;
    TextView txt_city;
    TextView txt_weather;
    TextView txt_temperature;
    TextView txt_humi;

    View view_wind;
    /**
     * Fills the outdoor weather row either with fixed demo values or from mExtraContent's
     * OutdoorWeatherInfo; if the content or the info is null, the row keeps what it showed before.
     */
    private void initWeather() {

        // 体验模式
        if(mDevice instanceof ExprNormalAc){
            txt_city.setText("青岛");
            txt_weather.setText("晴");
            txt_temperature.setText("20°");
            txt_humi.setText("16%");
        }else {
            if(mExtraContent == null) return;
            OutdoorWeatherInfo info = mExtraContent.getWeatherInfo();
            if(info == null) return;

            txt_city.setText(info.cityName);
            txt_weather.setText(info.weather);
            txt_temperature.setText(info.temperature + "°");
            txt_humi.setText(info.humidy + "%");

            // The keyword-to-icon map is rebuilt on each call, and because it is a HashMap the
            // order in which keywords are tried is not defined.
            weatherRes = new HashMap<String, Integer>();
            weatherRes.put(weatherCloudy, R.drawable.ic_weather_cloudy);
            weatherRes.put(weatherFog, R.drawable.ic_weather_fog);
            weatherRes.put(weatherMoon, R.drawable.ic_weather_moon);
            weatherRes.put(weatherRain, R.drawable.ic_weather_rain);
            weatherRes.put(weatherSnow, R.drawable.ic_weather_snow);
            weatherRes.put(weatherSunny, R.drawable.ic_weather_sunny);

            String common = info.weather;
            // An empty weather text or the "--" placeholder hides the icon but keeps the texts set
            // above.
            if (TextUtils.isEmpty(common) || "--".equals(common)) {
                image_hint_weather.setVisibility(View.GONE);
                return;
            }

            // The first keyword found anywhere in the weather text picks the icon; for example, a
            // text containing the sunny keyword gets ic_weather_sunny. A text with two keywords
            // gets whichever the map yields first, and no match hides the icon.
            int res = - 1;
            for (String key : weatherRes.keySet()) {
                if (common.contains(key)) {
                    res = weatherRes.get(key);
                    break;
                }
            }
            if (res == -1) {
                image_hint_weather.setVisibility(View.GONE);
                return;
            }

            image_hint_weather.setVisibility(View.VISIBLE);
            image_hint_weather.setImageResource(res);
        }

    }

    /**
     * Chooses one of three states: offline through doDeviceOffLine, on through doPowerOn, or off
     * through doPowerOff. In demo mode it forces the on state without asking OpValue.
     */
    private void initPower(){
        // 体验模式
        if(mDevice instanceof ExprNormalAc){
            isOnLine = true;
            isPowerOn = true;
            doPowerOn();
            return;
        }

        isOnLine = opValue.isConnect(mDevice);
        if(!isOnLine) {
            doDeviceOffLine();
            return;
        }

        // The device is online: undo the offline look left by an earlier doDeviceOffLine and
        // restore the enabled blue power button before choosing on or off.
        layout_offline.setVisibility(View.GONE);
        imageview_offline.setVisibility(View.GONE);
        textview_offline.setVisibility(View.GONE);
        powerBtn.setBackgroundResource(R.drawable.icon_power_blue);
        powerBtn.setEnabled(true);


        isPowerOn = op.isPowerOn(mDevmac, mSubNo);
        if(isPowerOn){
            doPowerOn();
        } else {
            doPowerOff();
        }
    }

    /**
     * Cancels any running button or control-area animation, greys out and disables the power
     * button, and shows the offline box with both its image and its text.
     */
    private void doDeviceOffLine() {
        hideViews(layout_head, true);

        if(btnAnim != null){
            btnAnim.cancel();
            powerBtn.clearAnimation();
        }
        if(layoutAnim != null){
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
        textview_offline.setText("示例智能空调已离线");

        // The button is then moved to the same lowered, enlarged position that doPowerOff uses
        // (200 px down, 1.5x).
        btnAnim.translationY(200).scaleX(1.5f).scaleY(1.5f);

        btnAnim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        btnAnim.start();
    }

    private void initWindDir() {
        // For this one device type id the whole swing section is hidden and no swing state is
        // read.
        if ("01c12002400081034080000000100000".equals(mDevice.getTypeId())) {
            layoutWindDir.setVisibility(View.GONE);
            view_wind.setVisibility(View.GONE);
            imageview_wind_dir.setVisibility(View.GONE);
            text_wind_dir.setVisibility(View.GONE);
            return;
        }
        layoutWindDir.setVisibility(View.VISIBLE);
        // Lists up-down swing and then left-right swing, separated by two spaces; with neither on,
        // the swing icons are hidden and string_no_wind is shown.
        StringBuilder builder = new StringBuilder();
        boolean na = op.getWindDirectionIsOn(mDevmac, mSubNo,
                ACOperation.AcAdditionFunc.UDDIRECTION);

        if (na) {
            builder.append("上下摆风");
        }

        boolean jv = op.getWindDirectionIsOn(mDevmac, mSubNo,
                ACOperation.AcAdditionFunc.LFDIRECTION);
        if (jv) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("  ");
            }
            builder.append("左右摆风");
        }
        if (TextUtils.isEmpty(builder)) {
            view_wind.setVisibility(View.GONE);
            imageview_wind_dir.setVisibility(View.GONE);
            text_wind_dir.setVisibility(View.GONE);
            textAcWindDir.setText(R.string.string_no_wind);
        } else {
            view_wind.setVisibility(View.VISIBLE);
            imageview_wind_dir.setVisibility(View.VISIBLE);
            text_wind_dir.setVisibility(View.VISIBLE);
            textAcWindDir.setText(builder.toString());
        }
    }

    /**
     * Puts the label for each of the four speeds on both the summary and the control row; any
     * other enum value leaves both rows empty, and a null speed would throw in the switch.
     */
    private void initWindSpeed() {
        String windSpeed = "";
        ACOperation.AcWindSpeed speed = op.getWindSpeed(mDevmac, mSubNo);
        switch (speed) {
            case HIGH:
                windSpeed = "高速";
                break;
            case MID:
                windSpeed = "中速";
                break;
            case LOW:
                windSpeed = "低速";
                break;
            case AUTO:
                windSpeed = "自动";
                break;

        }

        textAcWindSpeed.setText(windSpeed);
        text_wind_speed.setText(windSpeed);

    }

    /**
     * Sets the mode text and the icon level: AUTO 1, COOL 2, HEAT 3, DEHUMI 4, AIR 5. COOL, for
     * example, sets level 2 on both mode images. In AIR mode the temperature arrows are hidden.
     */
    private void initMode() {
        ACOperation.AcMode acMode = op.getMode(mDevmac, mSubNo);
        isAcModeAir = false;

        int imageViewPosition = 1;

        String mode = "";
        switch (acMode) {
            case AUTO:
                mode = "智能";
                imageViewPosition = 1;
                break;
            case COOL:
                mode = "制冷";
                imageViewPosition = 2;
                break;
            case HEAT:
                mode = "制热";
                imageViewPosition = 3;
                break;
            case DEHUMI:
                mode = "除湿";
                imageViewPosition = 4;
                break;
            case AIR:
                isAcModeAir = true;
                imageViewPosition = 5;

                mode = "送风";
                break;
        }
        if(isAcModeAir){
            tempLeft.setVisibility(View.GONE);
            tempRight.setVisibility(View.GONE);
        }else {
            tempLeft.setVisibility(View.VISIBLE);
            tempRight.setVisibility(View.VISIBLE);
        }
        imageviewWorkMode.setImageLevel(imageViewPosition);
        imageViewAnim.setImageLevel(imageViewPosition);
        textAcMode.setText(mode);
        text_workmode.setText(mode);

        // The pulsing animator is kept in the image's tag so that a repaint cancels the previous
        // one first; otherwise each refresh would add another endless animator on the same image.
        Object oldAnim = imageViewAnim.getTag(R.id.imageView_anim);
        if (oldAnim instanceof ObjectAnimator) {
            ((ObjectAnimator) oldAnim).cancel();
        }
        // Fades between full and 0.2 opacity over 2 seconds, reversing direction forever.
        ObjectAnimator anim = ObjectAnimator.ofFloat(imageViewAnim, "alpha", 1f, 0.2f);
        anim.setDuration(2000);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();
        imageViewAnim.setTag(R.id.imageView_anim, anim);
    }

    /**
     * Set by initMode on each repaint, true only in AIR mode.
     */
    private boolean isAcModeAir = false;

    /**
     * Keywords that initWeather looks for inside the weather text.
     */
    final String weatherSnow = "雪";
    final String weatherSunny = "晴";
    final String weatherCloudy = "云";
    final String weatherRain = "雨";
    final String weatherMoon = "阴";
    final String weatherFog = "雾";
    Map<String, Integer> weatherRes;



    @Override
    public void onClick(View v) {
        // Experience-mode devices only show a toast, for every control but the weather.
        if(v.getId() != R.id.layout_ac_weather && mDevice instanceof ExprNormalAc) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.string_expr_toast));
            return;
        }
        switch (v.getId()) {
            case R.id.layout_fuzhu:
                AssistFuncActivity_.intent(mContext).start();
                break;
            case R.id.layout_wind_dir:
                WindDirSetActivity_.intent(mContext).mDevmac(mDevmac).mSubno(mSubNo).start();
                break;
            case R.id.layout_wind_speed:
                WindSpeedChangeListener windSpeedListerner = new WindSpeedChangeListener();
                // In AIR mode the sheet offers only three speeds, without auto.
                // WindSpeedChangeListener maps items 1 to 4 to high, mid, low and auto, so the
                // items must stay in this order.
                if (ACOperation.AcMode.AIR.equals(op.getMode(mDevmac, mSubNo))) {
                    new ActionSheetDialog(mContext)
                            .builder()
                            .addSheetItem("高速",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    windSpeedListerner)
                            .addSheetItem("中速",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    windSpeedListerner)
                            .addSheetItem("低速",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    windSpeedListerner).show();
                } else {
                    new ActionSheetDialog(mContext)
                            .builder()
                            .addSheetItem("高速",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    windSpeedListerner)
                            .addSheetItem("中速",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    windSpeedListerner)
                            .addSheetItem("低速",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    windSpeedListerner)
                            .addSheetItem("自动",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    windSpeedListerner).show();
                }
                break;
            // Each tap moves settingTemp by one and restarts the 700 ms timer, so a run of taps
            // sends only the final value. At the limit the value is clamped and nothing is sent:
            // at 16, a left tap computes 15, resets to 16 and breaks.
            case R.id.temp_left:
                settingTemp--;
                if (settingTemp < minTemp) {
                    settingTemp = minTemp;
                    break;
                }
                isSettingTemp = true;
                handler.removeMessages(TEMP_MSG);
                initTempTextView();
                handler.sendEmptyMessageDelayed(TEMP_MSG, delay);

                break;
            // Same as the left arrow, but upward and clamped at 30.
            case R.id.temp_right:
                settingTemp++;
                if (settingTemp > maxTemp) {
                    settingTemp = maxTemp;
                    break;
                }
                isSettingTemp = true;
                handler.removeMessages(TEMP_MSG);
                initTempTextView();
                handler.sendEmptyMessageDelayed(TEMP_MSG, delay);
                break;
            // Opens the weather screen only when extra content exists and its weather info passes
            // CommonUtil.isWeatherInfoValid; this case is also reachable in demo mode.
            case R.id.layout_ac_weather:
                if(mExtraContent == null) return;
                if(!CommonUtil.isWeatherInfoValid(mExtraContent.getWeatherInfo())) return;

                WeatherActivity_.intent(mContext).start();
                break;
            // The five items must stay in this order because ModeChangeListener maps positions 1
            // to 5 to AUTO, COOL, HEAT, DEHUMI and AIR.
            case R.id.layout_mode:
                ModeChangeListener modeListerner = new ModeChangeListener();
                new ActionSheetDialog(mContext)
                .builder()
                .addSheetItem("智能",
                        ActionSheetDialog.SheetItemColor.Blue,
                        modeListerner)
                .addSheetItem("制冷", ActionSheetDialog.SheetItemColor.Blue,
                        modeListerner)
                .addSheetItem("制热", ActionSheetDialog.SheetItemColor.Blue,
                        modeListerner)
                .addSheetItem("除湿", ActionSheetDialog.SheetItemColor.Blue,
                        modeListerner)
                .addSheetItem("送风", ActionSheetDialog.SheetItemColor.Blue,
                        modeListerner).show();
                break;

        }
    }

    /**
     * Turns the chosen sheet position into a 3 command with the matching mode; positions outside
     * 1..5 send nothing. The screen changes only when a later initUI reads the new mode.
     */
    private class ModeChangeListener implements
            ActionSheetDialog.OnSheetItemClickListener {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    presenter.controlDevice(mDevmac, mSubNo, 3,
                            ACOperation.AcMode.AUTO);
                    break;
                case 2:
                    presenter.controlDevice(mDevmac, mSubNo, 3,
                            ACOperation.AcMode.COOL);
                    break;
                case 3:
                    presenter.controlDevice(mDevmac, mSubNo, 3,
                            ACOperation.AcMode.HEAT);

                    break;
                case 4:
                    presenter.controlDevice(mDevmac, mSubNo, 3,
                            ACOperation.AcMode.DEHUMI);

                    break;
                case 5:
                    presenter.controlDevice(mDevmac, mSubNo, 3,
                            ACOperation.AcMode.AIR);

                    break;

            }
        }
    }

    /**
     * Sends 4 with HIGH, MID, LOW or AUTO for positions 1 to 4; in AIR mode the sheet has only
     * three items, so AUTO cannot be chosen there.
     */
    private class WindSpeedChangeListener implements
            ActionSheetDialog.OnSheetItemClickListener {

        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    presenter.controlDevice(mDevmac, mSubNo, 4,
                            ACOperation.AcWindSpeed.HIGH);
                    break;
                case 2:
                    presenter.controlDevice(mDevmac, mSubNo, 4,
                            ACOperation.AcWindSpeed.MID);
                    break;
                case 3:
                    presenter.controlDevice(mDevmac, mSubNo, 4,
                            ACOperation.AcWindSpeed.LOW);
                    break;
                case 4:
                    presenter.controlDevice(mDevmac, mSubNo, 4,
                            ACOperation.AcWindSpeed.AUTO);

                    break;
            }
        }
    }

    /**
     * Inclusive limits for the set temperature, used both to accept the device's value in initUI
     * and to clamp arrow taps.
     */
    final int minTemp = 16;
    final int maxTemp = 30;
    /**
     * Milliseconds of quiet after the last arrow tap before the temperature is sent; TEMP_MSG is
     * the message code used to cancel and reschedule that send.
     */
    final int delay = 700;
    final int TEMP_MSG = 11;
    private void initTempTextView() {
        tempTextView.setText(String.valueOf(settingTemp));
    }

    // Sends the chosen set temperature once the user stops tapping
    Handler handler = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that constructs this view,
        // so the delayed send runs on that thread.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == TEMP_MSG) {
                // The flag is cleared first so that the next initUI reads the device's temperature
                // again instead of keeping the local value.
                isSettingTemp = false;
                presenter.controlDevice(mDevmac, mSubNo, 2, settingTemp);
            }
        };
    };
}
