/*
 * Shows outdoor weather for the current device's city. It first paints whatever was cached for
 * this user and device, then fetches fresh data on a background thread and repaints on the UI
 * thread. The fetch retries until a response passes isWeatherInfoValid and falls back to the cache
 * when none does. On success it writes each field back to preferences as a set of prefix-tagged
 * strings. The shared field outInfo carries the data from the fetch or the cache into
 * updateWeatherInfo, which also picks a background image by looking for a condition keyword in the
 * weather text.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.common.utils.StatusBarUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_weather)
public class WeatherActivity extends Activity {


    @Bean
    BizRestClient bizRestClient;

    @ViewById
    ViewGroup home_top;

    @ViewById
    ImageView imageview_weather_bg,imageview_weather;

    @ViewById
    TextView title;

    @Bean
    UserDeviceManager userDeviceManager;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sharePref;

    Device mDevice;

    /**
     * Maps each condition keyword to its background and icon drawables; initWeatherRes fills it
     * before any repaint reads it.
     */
    Map<String, WeatherRes> resMap;

    /**
     * The weather on screen, written by the background fetch and by setOldDateForWeather.
     * updateWeatherInfo reads this field when it runs on the UI thread, not a copy taken when it
     * was called.
     */
    OutdoorWeatherInfo outInfo;

    TextView txtCity,txtTemp,txtWeather,txtTip,txtPm,txtFeels,txtWet,txtWind,txtRays;

    /**
     * Keywords matched by substring against the weather text in updateWeatherInfo; they are also
     * the only keys of resMap.
     */
    final String weatherCloudy = "云", weatherFog = "雾", weatherMoon = "阴", weatherRain = "雨", weatherSnow = "雪", weatherSunny = "晴";

    /**
     * Cache prefixes, one per weather field. The same index picks the same field when writing in
     * getWeatherInfo and when reading in setOldDateForWeather. Changing one of these strings
     * leaves entries already cached under the old prefix unread.
     */
    String[] wFlag = new String[]{"wea", "tem", "hum", "pm2", "com", "fee", "wdt", "win", "uvi", "cit"};
    /**
     * Written into the cache in place of an empty field, and the value that isWeatherInfoValid
     * rejects for weather and temperature.
     */
    private static final String EMPTY = "--";
    private static final String UNDERLINE = "_";

    @Click(R.id.id_back)
    public void back() {
        this.finish();
    }

    @AfterViews
    public void init() {
        StatusBarUtil.setStatusBarLight(this);
        // From API 19 the header is padded by the status bar height, so its content sits below the
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = StatusBarUtil.getInternalDimensionSize(getResources(), "status_bar_height");
            home_top.setPadding(0, statusBarHeight, 0, 0);
        }
        title.setText(R.string.string_weather);
        title.setTextColor(Color.WHITE);

        // mDevice must be set here, before setOldDateForWeather, which builds the cache key from
        // its mac.
        mDevice = userDeviceManager.getCurrDevice();
        txtCity = (TextView) findViewById(R.id.id_city_name);
        txtTemp = (TextView) findViewById(R.id.textview_num1);
        txtWeather = (TextView) findViewById(R.id.textview_num2);
        txtTip = (TextView) findViewById(R.id.textview_num3);
        txtPm = (TextView) findViewById(R.id.textview_pm_right);
        txtFeels = (TextView) findViewById(R.id.textview_temperature_right);
        txtWet = (TextView) findViewById(R.id.textview_wet_right);
        txtWind = (TextView) findViewById(R.id.textview_wind_right);
        txtRays = (TextView) findViewById(R.id.textview_rays_right);
        // Order matters: resMap must exist before the first repaint, and the cached values are
        // painted at once so the screen has content while getWeatherInfo waits on the network in
        // the background.
        initWeatherRes();
        setOldDateForWeather();
        getWeatherInfo();
    }

    private void initWeatherRes() {
        resMap = new HashMap<>();
        resMap.put(weatherCloudy, new WeatherRes(R.drawable.ic_weather_cloudy_bg, R.drawable.ic_weather_cloudy));
        resMap.put(weatherFog, new WeatherRes(R.drawable.ic_weather_fog_bg, R.drawable.ic_weather_fog));
        resMap.put(weatherMoon, new WeatherRes(R.drawable.ic_weather_moon_bg, R.drawable.ic_weather_moon));
        resMap.put(weatherRain, new WeatherRes(R.drawable.ic_weather_rain_bg, R.drawable.ic_weather_rain));
        resMap.put(weatherSnow, new WeatherRes(R.drawable.ic_weather_snow_bg, R.drawable.ic_weather_snow));
        resMap.put(weatherSunny, new WeatherRes(R.drawable.ic_weather_sunny_bg, R.drawable.ic_weather_sunny));
    }

    /**
     * Runs off the UI thread, so the blocking getInstantWeather calls don't stall the screen.
     * Nothing happens when there is no current device, and a missing or empty city code only logs
     * an error.
     */
    @Background(id = "weather")
    void getWeatherInfo() {
        if (mDevice != null) {
            String cityCode = null;
            if (mDevice.location != null) {
                cityCode = mDevice.location.cityCode;
            } else {
                cityCode = "";
            }
            if (!TextUtils.isEmpty(cityCode)) {
                outInfo = bizRestClient.getInstantWeather(cityCode);
                OutdoorWeatherInfo info = new OutdoorWeatherInfo();
                // retry up to three times before falling back to the cached data
                if (!isWeatherInfoValid(outInfo)) {
                    // Makes up to three more requests after the first and stops at the first valid
                    // one. outInfo then takes the last response, valid or not. Example: if the
                    // first and second are invalid and the third is valid, three requests are made
                    // in total; if all four are invalid, outInfo stays invalid for the check
                    // below.
                    for (int i = 0; i < 3; i++) {
                        Logger.i("天气预报第" + i + "次请求", new Object[0]);
                        info = bizRestClient.getInstantWeather(cityCode);
                        if (isWeatherInfoValid(info)) {
                            break;
                        }
                    }
                    outInfo = info;
                }
                if (!isWeatherInfoValid(outInfo)) {
                    Logger.i("三次请求失败，使用备份数据", new Object[0]);
                    // Replaces outInfo with the cached values; if nothing is cached, outInfo is
                    // left as an empty object.
                    setOldDateForWeather();
                } else {
                    Logger.i("请求成功", new Object[0]);
                    // cache each value as "<flag>_<value>"
                    Set<String> infoSet = new HashSet<>();
                    infoSet.add(wFlag[0] + UNDERLINE + (TextUtils.isEmpty(outInfo.weather) ? EMPTY : outInfo.weather));
                    infoSet.add(wFlag[1] + UNDERLINE + (TextUtils.isEmpty(outInfo.temperature) ? EMPTY : outInfo.temperature));
                    infoSet.add(wFlag[2] + UNDERLINE + (TextUtils.isEmpty(outInfo.humidy) ? EMPTY : outInfo.humidy));
                    infoSet.add(wFlag[3] + UNDERLINE + (TextUtils.isEmpty(outInfo.pm25) ? EMPTY : outInfo.pm25));
                    infoSet.add(wFlag[4] + UNDERLINE + (TextUtils.isEmpty(outInfo.comfortIndex) ? EMPTY : outInfo.comfortIndex));
                    infoSet.add(wFlag[5] + UNDERLINE + (TextUtils.isEmpty(outInfo.feelsLike) ? EMPTY : outInfo.feelsLike));
                    infoSet.add(wFlag[6] + UNDERLINE + (TextUtils.isEmpty(outInfo.windDirection) ? EMPTY : outInfo.windDirection));
                    infoSet.add(wFlag[7] + UNDERLINE + (TextUtils.isEmpty(outInfo.wind) ? EMPTY : outInfo.wind));
                    infoSet.add(wFlag[8] + UNDERLINE + (TextUtils.isEmpty(outInfo.uvIndex) ? EMPTY : outInfo.uvIndex));
                    infoSet.add(wFlag[9] + UNDERLINE + (TextUtils.isEmpty(outInfo.cityName) ? EMPTY : outInfo.cityName));
                    // Cached under the user id plus the device mac, as the home page caches it.
                    PreferHelper.setWeatherInfo(sharePref.userId().get() + mDevice.getMac(), infoSet);
                    // The city code and the fetch time are keyed by the user id alone, unlike the
                    // weather set above.
                    PreferHelper.setCityCode(sharePref.userId().get(), userDeviceManager.getCurrDevice().location.cityCode);
                    PreferHelper.setWeatherTime(sharePref.userId().get(), System.currentTimeMillis());
                }
                // Repaints from outInfo whether it came from the network or from the fallback.
                updateWeatherInfo();
            } else {
                Logger.e("getWeatherInfo > citycode is empty", new Object[0]);
            }
        }
    }

    /**
     * Fails only for a null object or the literal "--" in weather or temperature; a null or empty
     * field passes.
     */
    private boolean isWeatherInfoValid(OutdoorWeatherInfo info) {
        if (info == null) {
            return false;
        }
        if (EMPTY.equals(info.weather)) {
            return false;
        }
        if (EMPTY.equals(info.temperature)) {
            return false;
        }
        return true;
    }

    /**
     * Touches views, so AndroidAnnotations posts it to the main thread even when getWeatherInfo
     * calls it from the background.
     */
    @UiThread
    void updateWeatherInfo() {
        txtCity.setText(outInfo.cityName);
        txtTemp.setText(outInfo.temperature);
        txtWeather.setText(outInfo.weather);
        txtTip.setText(outInfo.comfortIndex);
        txtPm.setText(outInfo.pm25);
        // Units are added here at display time, e.g. a feelsLike of "26" shows as "26°" and a
        // humidity of "60" as "60%".
        txtFeels.setText(outInfo.feelsLike + "°");
        txtWet.setText(outInfo.humidy + "%");
        // Wind direction and wind force are joined with no separator, then followed by the level
        // unit.
        txtWind.setText(outInfo.windDirection + outInfo.wind  + "级");
        txtRays.setText(outInfo.uvIndex);
        WeatherRes info = null;
        // The first keyword found in the weather text wins. HashMap iteration order is
        // unspecified, so text containing two keywords may match either one.
        for (String weatherKey : resMap.keySet()) {
            if (outInfo.weather.contains(weatherKey)) {
                info = resMap.get(weatherKey);
                break;
            }
        }
        // Only the background image is used; the icon view is hidden on every repaint.
        imageview_weather.setVisibility(View.GONE);
        if (info == null) {
            // No keyword matched: the drawable is cleared so the plain colour shows through.
            imageview_weather_bg.setImageDrawable(null);
            imageview_weather_bg.setBackgroundColor(Color.parseColor("#58C9E7"));
        } else {
            imageview_weather_bg.setImageResource(info.bgRes);
        }
    }

    /**
     * Rebuilds outInfo from the set cached for this user and device mac. Entries without an
     * underscore or with an unknown prefix are skipped. With no cached set, the screen is not
     * repainted.
     */
    private void setOldDateForWeather() {
        outInfo = new OutdoorWeatherInfo();
        Set<String> weatherInfo = PreferHelper.getWeatherInfo(sharePref.userId().get() + mDevice.getMac());
        if (weatherInfo != null) {
            for (String str : weatherInfo) {
                if (str.contains(UNDERLINE)) {
                    // Each entry is split at its underscores and only the first two pieces are
                    // used, e.g. "tem_25" sets temperature to "25". Entries written by
                    // getWeatherInfo always have text after the first underscore, because empty
                    // values are stored as "--".
                    String prexfx = str.split(UNDERLINE)[0];
                    String subfx = str.split(UNDERLINE)[1];
                    if (prexfx.equals(wFlag[0])) {
                        outInfo.weather = subfx;
                    } else if (prexfx.equals(wFlag[1])) {
                        outInfo.temperature = subfx;
                    } else if (prexfx.equals(wFlag[2])) {
                        outInfo.humidy = subfx;
                    } else if (prexfx.equals(wFlag[3])) {
                        outInfo.pm25 = subfx;
                    } else if (prexfx.equals(wFlag[4])) {
                        outInfo.comfortIndex = subfx;
                    } else if (prexfx.equals(wFlag[5])) {
                        outInfo.feelsLike = subfx;
                    } else if (prexfx.equals(wFlag[6])) {
                        outInfo.windDirection = subfx;
                    } else if (prexfx.equals(wFlag[7])) {
                        outInfo.wind = subfx;
                    } else if (prexfx.equals(wFlag[8])) {
                        outInfo.uvIndex = subfx;
                    } else if (prexfx.equals(wFlag[9])) {
                        outInfo.cityName = subfx;
                    }
                }
            }
            updateWeatherInfo();
        }
    }

    /**
     * A pair of drawable ids for one weather condition: bgRes is the full-screen background and
     * iconRes the small icon.
     */
    static class WeatherRes {
        public WeatherRes(int bgRes, int iconRes) {
            this.bgRes = bgRes;
            this.iconRes = iconRes;
        }

        int bgRes;
        int iconRes;
    }
}
