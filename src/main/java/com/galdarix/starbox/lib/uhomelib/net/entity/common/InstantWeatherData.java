/*
 * Current weather reading for one time, holding the weather code, temperature, humidity, wind
 * direction and force as strings in public fields, with no behavior.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

public class InstantWeatherData {

    /**
     * 日期时间
     */
    public String time;
    /**
     * 天气(看文档weatherCode)
     */
    public String weather;
    /**
     * 温度
     */
    public String temperature;
    /**
     * 湿度
     */
    public String humidy;
    /**
     * 风向
     */
    public String windDirection;
    /**
     * 风力
     */
    public String wind;
}
