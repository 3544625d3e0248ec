/*
 * Drives the home screen for one device type. It loads the user's devices of typeId, orders them
 * by a saved per-user room order, picks the current device and hands the list to the view. A
 * background thread fetches outdoor weather for each main device and posts a cached snapshot back
 * through a Handler. Device events from the SDK adapter base refresh the view, and controlDevice
 * turns a view action into a command object for the matching device kind. Instances come only from
 * getInstance, and loading starts when setTypeId runs init. The weather cache is shared between
 * the fetch thread and the main-thread handler under its lock.
 */
package com.galdarix.uhome.starbox.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.EventProcessor2;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.HomeViewValue;
import com.galdarix.uhome.starbox.common.base.HomeViewValue_;
import com.galdarix.uhome.starbox.common.base.USDKAdapterPresenter;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.ControlableDevice;
import com.galdarix.uhome.starbox.device.aircleaner.NormalAC;
import com.galdarix.uhome.starbox.device.airmachine.AirMachineControl;
import com.galdarix.uhome.starbox.device.smartac.SmartAC;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.login.LoginActivity_;
import com.galdarix.uhome.starbox.main.ExtraContent;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.expr.ExprBean.ExprNormalAc;
import com.galdarix.uhome.starbox.main.view.HomeView;
import com.galdarix.uhome.starbox.main.view.IHomeView;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class HomePresenter extends USDKAdapterPresenter implements IHomePresenter, Serializable {

    /**
     * Placeholder written into weather fields that have no data; isWeatherInfoValid treats it as
     * the sign of a failed fetch.
     */
    private static final String EMPTY = "--";

    /**
     * Message code the fetch thread sends once every main device has been processed; the handler
     * then pushes the weather snapshot to the view.
     */
    private final int UPDDATE_WEATHER = 1;

    private Context mContext;
    /**
     * Device type the screen shows; it stays 0 until setTypeId runs and forms part of both saved
     * order keys.
     */
    private int typeId = 0;
    IHomeView mView;
    EventProcessor2 mEventProcessor;
    BizRestClient_ bizRestClient;
    UserDeviceManager userDeviceManager;
    uPlusManager sdkManager;
    SDkPref_ sharePref;
    HomeViewValue_ homeViewValue;
    /**
     * Devices of typeId in display order, rebuilt by initRooms and replaced wholesale by online
     * and sub-device list events.
     */
    ArrayList<Device> devices;
    /**
     * Main devices whose locations drive the weather fetch; the background thread started in init
     * reads this list.
     */
    ArrayList<Device> mainDevices;

    /**
     * Comma-separated saved order of macSubNo ids, read in initRooms and written back as the old
     * order in init when it has changed.
     */
    String roomOrderStr;

    /**
     * Builds the event processor around this presenter and looks up the shared singletons; the
     * device and SDK managers are fetched later, in init.
     */
    private HomePresenter(Context ctx, IHomeView mView) {
        this.mContext = ctx;
        this.mView = mView;
        mEventProcessor = new EventProcessor2(this);
        this.bizRestClient = BizRestClient_.getInstance_(this.mContext);
        this.sharePref = new SDkPref_(mContext);
        this.homeViewValue = HomeViewValue_.getInstance_(mContext);
    }

    @Override
    public void setTypeId(int typeId) {
        // Every call reloads everything, so each type change repeats the device ordering, the
        // current-device choice and the weather fetch.
        this.typeId = typeId;
        init();
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public void setMacId(BaseZigbee curData) {
    }

    @Override
    public void onEventMainThread(Object event) {
        mEventProcessor.process(event);
    }

    /**
     * The constructor is private, so this is the only way to build a presenter; it also registers
     * the presenter on the view before returning.
     */
    public static HomePresenter getInstance(Context ctx, HomeView mView) {
        HomePresenter homePresenter = new HomePresenter(ctx, mView);
        mView.setPresenter(homePresenter);
        return homePresenter;
    }

    @Override
    public void init() {
        userDeviceManager = UserDeviceManager_.getInstance_(mContext);
        sdkManager = uPlusManager_.getInstance_(mContext);
        // initRooms must run before the code below, because it fills devices and sets
        // deviceOrderChanged, which both drive the steps that follow.
        initRooms();
        mainDevices = userDeviceManager.getAllMainDevice();
        // When isExpr is set, no weather is fetched, so no UPDDATE_WEATHER message is sent and the
        // view gets no extra info from this call.
        if (!(boolean) sharePref.isExpr().get()) {
            // The weather requests inside getExtraContent block, so they run off the calling
            // thread; devices in one city reuse a single cached entry.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mainDevices.size(); i++) {
                        Device device = mainDevices.get(i);
                        getExtraContent(device);
                    }
                    // Sent once after the loop, so the view receives a single snapshot that covers
                    // all main devices.
                    handler.sendEmptyMessage(UPDDATE_WEATHER);
                }
            }).start();
        }
        // When the saved order differs from the last applied one, all pages are dropped so that
        // refreshDevice rebuilds them. The current order is then stored as the old order, so the
        // next init sees no change.
        if (deviceOrderChanged) {
            ((HomeView) mView).removeAllPageView();
            sharePref.getSharedPreferences().edit().putString(sharePref.userId().get() + "room-old-order" + "_" + typeId, roomOrderStr).apply();
        }
        // The first listed device becomes current when no device is current or its real type
        // differs. For example, a current device of real type 3 and a list starting with real type
        // 2 switches to that first device. A null or empty list leaves the current device as it
        // is.
        if (devices != null && devices.size() > 0) {
            Device device = devices.get(0);
            Device cur = userDeviceManager.getCurrDevice();
            if (cur == null) {
                userDeviceManager.setCurrentDevMac(device.getMac(), device.getSubNo());
            } else if (cur.getRealType() != (device.getRealType())) {
                userDeviceManager.setCurrentDevMac(device.getMac(),device.getSubNo());
            }
        }
        // Only init passes true here; every event-driven refresh below passes false.
        mView.refreshDevice(devices, true);
    }

    /**
     * Reorders devices by the saved order. Saved ids come first, ids the manager cannot resolve
     * are skipped, then listed devices that have a room id follow in their original order. A
     * device without a room id is kept only if the saved order names it. Example: saved order
     * "b,x" with x unknown, devices b and c with rooms and d without one, gives [b, c]. With no
     * saved order the manager's list is used as is, and deviceOrderChanged keeps its previous
     * value.
     */
    private void initRooms() {
        devices = userDeviceManager.getAllTypeDevice(typeId);
        if (!devices.isEmpty()) {
            Set<String> set = new LinkedHashSet<>();
            for (Device device : devices) {
                if (!TextUtils.isEmpty(device.getRoomId())) {
                    set.add(device.getMacSubNo());
                }
            }
            // Each key joins the user id, a fixed tag and typeId, so user "u1" with type 2 gives
            // "u1room-order_2"; the old-order key uses the tag "room-old-order" instead.
            roomOrderStr = sharePref.getSharedPreferences().getString(sharePref.userId().get() + "room-order" + "_" + +typeId, null);
            String roomOrderOld = sharePref.getSharedPreferences().getString(sharePref.userId().get() + "room-old-order" + "_" + typeId, null);
            if (roomOrderStr != null) {
                deviceOrderChanged = !roomOrderStr.equals(roomOrderOld);

                devices.clear();
                for (String oneId : roomOrderStr.split(",")) {
                    Device _cur = userDeviceManager.getUserDevice(oneId);
                    if (_cur != null) {
                        devices.add(_cur);
                    }
                }
                for (String oneId : set) {
                    Device _cur = userDeviceManager.getUserDevice(oneId);
                    if (_cur != null && !devices.contains(_cur)) {
                        devices.add(_cur);
                    }
                }
            }
        }
    }

    /**
     * Weather cache with one entry per fetch. It is filled by the background threads in init, and
     * every access holds its lock.
     */
    ArrayList<ExtraContent> extraContents = new ArrayList<>(10);

    /**
     * Skips the fetch when an entry for the same city has not timed out. Devices without a
     * location or city code share the empty city code.
     */
    final void getExtraContent(Device device) {
        String cityCode = "";
        if (device.location != null && device.location.cityCode != null) {
            cityCode = device.location.cityCode;
        }
        // The lock covers only this cache lookup and the store at the end, not the network
        // requests in between.
        synchronized (extraContents) {
            for (ExtraContent extraContent : extraContents) {
                boolean timeout = extraContent.isTimeOut();
                if (extraContent.getCityCode().equals(cityCode) && !timeout) {
                    return;
                }
            }
        }
        ExtraContent extraContent = new ExtraContent();
        extraContent.setCityCode(cityCode);
        OutdoorWeatherInfo weatherInfo = new OutdoorWeatherInfo();
        if (!TextUtils.isEmpty(cityCode)) {
            // One request, then up to three more while the result is invalid, so each city gets at
            // most four requests per call.
            weatherInfo = bizRestClient.getInstantWeather(cityCode);

            if (!isWeatherInfoValid(weatherInfo)) {
                weatherInfo = new OutdoorWeatherInfo();
                for (int i = 0; i < 3; i++) {
                    Logger.i("天气预报第" + i + "次请求");
                    weatherInfo = bizRestClient.getInstantWeather(cityCode);
                    if (isWeatherInfoValid(weatherInfo)) {
                        break;
                    }
                }
            }
            // When every attempt fails, the info is reset to placeholders and nothing is written
            // to preferences, so values stored earlier for this device stay as they were.
            if (!isWeatherInfoValid(weatherInfo)) {
                Logger.i("天气预报 三次请求失败，使用备份数据");
                cleanWeatherInfo(weatherInfo);
            } else {
                Logger.i("天气预报 请求成功");
                storeWeatherInfo(weatherInfo, device);
            }
        } else {
            // Without a city code no request is made, yet the entry is still cached with
            // placeholder fields, so such devices are not looked up again until the entry times
            // out.
            cleanWeatherInfo(weatherInfo);
        }
        extraContent.setDeviceId(device.getMac());

        extraContent.setCityCode(cityCode);
        extraContent.setWeatherInfo(weatherInfo);
        // The lookup at the top skips entries that isTimeOut reports as stale, so this timestamp
        // marks when the entry was fetched.
        extraContent.setLastUpdateTime(System.currentTimeMillis());
        synchronized (extraContents) {
            // An entry that is equal by ExtraContent.equals is replaced in place; otherwise the
            // new entry is appended to the list.
            if (extraContents.contains(extraContent)) {
                for (int i = 0; i < extraContents.size(); i++) {
                    if (extraContents.get(i).equals(extraContent)) {
                        extraContents.set(i, extraContent);
                        break;
                    }
                }
            } else {
                extraContents.add(extraContent);
            }
        }
    }

    /**
     * Saves each field as a "key_value" string in a set, stored under the user id followed by the
     * mac. A temperature of 25 becomes "tem_25" and a missing PM2.5 becomes "pm2_--". A set keeps
     * no order, so each field can only be found by its three-letter prefix.
     */
    private void storeWeatherInfo(OutdoorWeatherInfo weatherInfo, Device device) {
        String[] keys = {"wea", "tem", "hum", "pm2", "com", "fee", "wdt", "win", "uvi", "cit"};
        Set<String> stringSet = new HashSet<>();
        stringSet.add(keys[0] + "_" + (TextUtils.isEmpty(weatherInfo.weather) ? EMPTY : weatherInfo.weather));
        stringSet.add(keys[1] + "_" + (TextUtils.isEmpty(weatherInfo.temperature) ? EMPTY : weatherInfo.temperature));
        stringSet.add(keys[2] + "_" + (TextUtils.isEmpty(weatherInfo.humidy) ? EMPTY : weatherInfo.humidy));
        stringSet.add(keys[3] + "_" + (TextUtils.isEmpty(weatherInfo.pm25) ? EMPTY : weatherInfo.pm25));
        stringSet.add(keys[4] + "_" + (TextUtils.isEmpty(weatherInfo.comfortIndex) ? EMPTY : weatherInfo.comfortIndex));
        stringSet.add(keys[5] + "_" + (TextUtils.isEmpty(weatherInfo.feelsLike) ? EMPTY : weatherInfo.feelsLike));
        stringSet.add(keys[6] + "_" + (TextUtils.isEmpty(weatherInfo.windDirection) ? EMPTY : weatherInfo.windDirection));
        stringSet.add(keys[7] + "_" + (TextUtils.isEmpty(weatherInfo.wind) ? EMPTY : weatherInfo.wind));
        stringSet.add(keys[8] + "_" + (TextUtils.isEmpty(weatherInfo.uvIndex) ? EMPTY : weatherInfo.uvIndex));
        stringSet.add(keys[9] + "_" + (TextUtils.isEmpty(weatherInfo.cityName) ? EMPTY : weatherInfo.cityName));
        PreferHelper.setWeatherInfo(sharePref.userId().get() + device.getMac(), stringSet);
    }

    /**
     * Only the placeholder marks failure: a null object, or weather or temperature equal to "--";
     * empty or null fields still count as valid.
     */
    private boolean isWeatherInfoValid(OutdoorWeatherInfo info) {
        return !(info == null || EMPTY.equals(info.weather)
                || EMPTY.equals(info.temperature));
    }

    /**
     * Changes the given object in place, so the caller's reference carries the placeholders into
     * the cache.
     */
    private void cleanWeatherInfo(OutdoorWeatherInfo info) {
        info.weather = EMPTY;
        info.temperature = EMPTY;
        info.humidy = EMPTY;
        info.pm25 = EMPTY;
        info.comfortIndex = EMPTY;
        info.feelsLike = EMPTY;
        info.windDirection = EMPTY;
        info.wind = EMPTY;
        info.uvIndex = EMPTY;
        info.cityName = EMPTY;
    }

    /**
     * Set by initRooms and read by init; it keeps its previous value when no saved order exists.
     */
    boolean deviceOrderChanged = false;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the presenter. Copying the list under the lock gives the view a snapshot that later fetches
     * cannot change.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDDATE_WEATHER: {
                    synchronized (extraContents) {
                        mView.refreshExtraInfo(new ArrayList<ExtraContent>(extraContents));
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCommandResult(uSDKErrorConst code) {
        super.onCommandResult(code);
        // Every command result closes the loading indicator that controlDevice opened.
        Loading.close();
        if (code == uSDKErrorConst.RET_USDK_OK) {
            ToastUtil.showToast(mContext, "命令执行成功");
        } else {
            // 智能空调的超时不提示失败
            if (userDeviceManager.getCurrDevice() == null
                    || !"111c1200240008100d8101504018030000000000000000000000000000000000".equals(userDeviceManager.getCurrDevice().getTypeId())
                    || code != uSDKErrorConst.ERR_USDK_TIMEOUT) {
                ToastUtil.showToast(mContext, "命令执行失败");
            }
            // Every failure is logged, even when its toast is suppressed.
            Logger.t("homepresenter onCommandResult:" + code.name());
        }
    }

    @Override
    public void onAttributeChange(uSDKDevice device) {
        super.onAttributeChange(device);
        // Only a change on the current device, as judged by isDeviceEqual, refreshes the view, and
        // the existing list is reused.
        if (device != null) {
            Device dev = userDeviceManager.getCurrDevice();
            if (dev != null) {
                if (sdkManager.isDeviceEqual(device, dev)) {
                    mView.refreshDevice(devices, false);
                }
            }
        }
    }

    @Override
    public void onOnlineChange(uSDKDevice device) {
        super.onOnlineChange(device);
        // Reloads straight from the manager, which skips the saved order that initRooms applies;
        // onSubDevListChange does the same.
        devices = userDeviceManager.getAllTypeDevice(typeId);
        mView.refreshDevice(devices, false);
    }

    @Override
    public void onAlarm(uSDKDevice device) {
        super.onAlarm(device);
        mView.refreshDevice(devices, false);
    }

    @Override
    public void onSubDevListChange(uSDKDevice device) {
        super.onSubDevListChange(device);
        devices = userDeviceManager.getAllTypeDevice(typeId);
        mView.refreshDevice(devices, false);
    }

    @Override
    public void onSessionExpire() {
        super.onSessionExpire();
        ToastUtil.showToast(mContext, mContext.getString(R.string.string_session_expire));
        // Blanks the stored token through a fresh SDkPref_ and opens login with CLEAR_TOP; this
        // presenter's cache and the managers are left untouched.
        SDkPref_ mSharePref = new SDkPref_(mContext);
        mSharePref.accessToken().put("");
        LoginActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean bizPush) {
        super.onBusinessMessageIn(bizPush);
        Logger.d("homepresenter onBusinessMessageIn");
        Device currDev = userDeviceManager.getCurrDevice();
        // Only the first status is read; a push with no statuses, or with a null first status, is
        // ignored.
        if (!(bizPush.statuses.isEmpty() || bizPush.statuses.get(0) == null)) {
            BizPushConcreteBean.BizPushConcreteContent bean = bizPush.statuses.get(0);
            // A status named "00000001" has its value stored as the baby birth for the pushed
            // device id.
            if ("00000001".equals(bean.name)) {
                homeViewValue.setBabyBirth(bean.value, bizPush.deviceId);
            }
            // The view refreshes only when the push names the current device's mac.
            if (!TextUtils.isEmpty(bizPush.deviceId) && currDev != null
                    && bizPush.deviceId.equals(currDev.getMac())) {
                mView.refreshDevice(devices, false);
            }
        }
    }

    @Override
    public void controlDevice(String mac, int subNo, int operation, Object data) {

        Device device = userDeviceManager.getUserDevice(mac, subNo);
        // Devices of type ExprNormalAc get a toast and no command.
        if (device instanceof ExprNormalAc) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.string_expr_toast));
            return;
        }
        Loading.show(mContext, mContext.getString(R.string.string_send_cmd));

        ControlableDevice controlableDevice = null;
        // Type ids are checked before the real type, so a listed type id wins even when its real
        // type is 3. A device that matches none of the checks gets no command.
        if ("00000000000000008080000000041410".equals(device.getTypeId())
                || "01c12002400081034080000000100000".equals(device.getTypeId())) {
            controlableDevice = new ControlableDevice(new NormalAC(device, operation, data));
        } else if ("111c1200240008100d8101504018030000000000000000000000000000000000".equals(device.getTypeId())) {
            controlableDevice = new ControlableDevice(new SmartAC(device, operation, data));
        } else if (3 == device.getRealType()) {
            controlableDevice = new ControlableDevice(new AirMachineControl(device, operation, data));
        }
        if (controlableDevice != null) {
            controlableDevice.doControl(mContext);
        }
    }


    /**
     * This method and the ones after it delegate to the shared HomeViewValue, so their results and
     * callbacks follow its rules.
     */
    public void getAttrs(String deviceId, HomeViewValue.OnResultCallBack... cb) {
        homeViewValue.getAttrsData(deviceId, cb);
    }

    public void getBabyAge(String deviceId, int ageMode, HomeViewValue.OnResultCallBack cb) {
        homeViewValue.getBabyAge(deviceId, ageMode, "babyBday", cb);
    }

    public String getBabyAge(String deviceId, int ageMode) {
        return homeViewValue.getBabyAge(deviceId, ageMode);
    }

    /**
     * Keeps the baby age (in months) that the device reported as the birth date it stands for, the
     * first day of the month that many months ago. deviceId is "mac" or "mac_1-subNo".
     */
    public void saveBabyAge(String deviceId, int ageMonths) {
        // An empty id saves nothing.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String mac = deviceId;
        // An id missing either "_" or "-" is used whole as the mac, with subNo "-1000". For
        // example, "m1_1-3" gives mac "m1" and subNo "3", the text after the last dash.
        String subNo = "-1000";
        if (deviceId.contains("_") && deviceId.contains("-")) {
            mac = deviceId.split("_")[0];
            subNo = deviceId.substring(deviceId.lastIndexOf('-') + 1);
        }
        java.util.Calendar birth = java.util.Calendar.getInstance();
        // Negative ages count as 0, and the day is always written as 01. For example, 14 months
        // goes back one year and two months, and the first of that month is stored.
        birth.add(java.util.Calendar.MONTH, -Math.max(0, ageMonths));
        String ymd = new java.text.SimpleDateFormat("yyyy-MM-01", java.util.Locale.US).format(birth.getTime());
        PreferHelper.setBabyAgeYMD(sharePref.userId().get(), mac, subNo, ymd);
    }

    public void getTiming(String deviceId, HomeViewValue.OnResultCallBack callBack) {
        homeViewValue.getTiming(deviceId, callBack);
    }

    public boolean hasFaultMsg(String deviceId) {
        return homeViewValue.hasFaultMsg(deviceId);
    }

    public void setBabyBirth(String deviceId, String babyBirth, OpManager.RetCallback cb) {
        homeViewValue.setBabyBirth(deviceId, babyBirth, cb);
    }

    public void setBabyBirth(String deviceId, String babyBirth) {
        homeViewValue.setBabyBirth(deviceId, babyBirth);
    }

    public boolean getHealthIsOn(String deviceId, int realType) {
        return homeViewValue.getHealthIsOn(mContext, deviceId, realType);
    }

    public boolean getHeatIsOn(String deviceId, int realType) {
        return homeViewValue.getHeatIsOn(mContext, deviceId, realType);
    }
}
