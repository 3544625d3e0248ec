/*
 * Holds extra query state: a city code, the time of the last notification, a device ID and cached
 * outdoor weather. Equality rests on the city code, and isTimeOut checks staleness against a
 * 30-second window.
 */
package com.galdarix.uhome.starbox.main;

import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;

/**
 * @describe 额外需要查询的接口
 *
 */
public class ExtraContent {

    /** 本地城市代码 */
    String cityCode;
    /** 最后收到通知的时间 */
    long lastUpdateTime;
    /** 请求设备ID */
    String deviceId;
    /** 请求超时时间 */
    int TIMEOUT = 30*1000;
    /** 天气信息*/
    OutdoorWeatherInfo weatherInfo;

    public String getCityCode() {
        // Replaces a null code with an empty string and stores it, so equals never sees null from
        // the other object's getter.
        cityCode = null == cityCode ? "" : cityCode;
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public OutdoorWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(OutdoorWeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ExtraContent) {
            // Only a non-empty city code can make two objects equal. An instance with no code is
            // equal only to itself.
            return !TextUtils.isEmpty(this.cityCode) && cityCode.equals(((ExtraContent)o).getCityCode());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Reads the raw field, so an unset code hashes to 0 without going through the getter.
        return null == cityCode ? 0 : cityCode.hashCode();
    }

    public boolean isTimeOut() {
        // For example, an update 31,000 ms ago gives 31000 > 30000, so it returns true. A
        // lastUpdateTime that was never set, and so is still 0, counts as timed out.
        return System.currentTimeMillis() - lastUpdateTime > TIMEOUT;
    }

}
