/*
 * Outdoor weather readings for one city, kept as display strings that start as a "--" placeholder
 * until set.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

public class OutdoorWeatherInfo {
    /**
     * An instance field rather than a static one, so each object holds its own copy of the
     * placeholder.
     */
    public final String EMPTY = "--";
    public String weather;
    public String temperature;
    public String humidy;
    public String pm25;
    public String comfortIndex;
    /**体感温度*/
    public String feelsLike;
    public String windDirection;
    public String wind;
    public String uvIndex;
    /**
     * 城市名
     */
    public String cityName;

    /**
     * Sets every reading to the placeholder; cityName is not set here and stays null.
     */
    public OutdoorWeatherInfo() {
        weather = EMPTY;
        temperature = EMPTY;
        humidy = EMPTY;
        pm25 = EMPTY;
        comfortIndex = EMPTY;
        feelsLike = EMPTY;
        windDirection = EMPTY;
        wind = EMPTY;
        uvIndex = EMPTY;
    }

    @Override
    public String toString() {
        return "OutdoorWeatherInfo{" +
                "weather='" + weather + '\'' +
                ", temperature='" + temperature + '\'' +
                ", humidy='" + humidy + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", comfortIndex='" + comfortIndex + '\'' +
                ", feelsLike='" + feelsLike + '\'' +
                ", windDirection='" + windDirection + '\'' +
                ", wind='" + wind + '\'' +
                ", uvIndex='" + uvIndex + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
