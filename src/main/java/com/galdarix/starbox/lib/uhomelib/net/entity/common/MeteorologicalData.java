/*
 * Weather values for one time point, all kept as strings, so nothing is parsed or converted here.
 * WeatherPoint holds an array of these for one latitude and longitude. The fields are public and
 * filled directly, and toString is the only method.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 气象数据对象（分钟的气象数据信息）
 */
public class MeteorologicalData {

	/**
	 * 时间
	 */
	public String time;

	/**
	 * 气温
	 */
	public String temperature;

	/**
	 * 体感气温
	 */
	public String feelsLike;

	/**
	 * 露点温度
	 */
	public String dewPoint;

	/**
	 * 相对湿度
	 */
	public String relativeHumidity;

	/**
	 * 10m风方向
	 */
	public String windDirection10m;

	/**
	 * 10m风速
	 */
	public String windSpeed10m;

	/**
	 * 云量
	 */
	public String clouds;

	/**
	 * 降水类型（v2）
	 */
	public String precipType;

	/**
	 * 雨量总量（v2）
	 */
	public String accumRainTotal;

	/**
	 * 降雪量（v2）
	 */
	public String accumSnowTotal;

	/**
	 * 冰雹量（v2）
	 */
	public String accumIceTotal;

	/**
	 * 降水概率
	 */
	public String pop;

	/**
	 * 天气现象
	 */
	public String icon;

	/**
	 * Prints every field in declaration order; a null value appears as the text null inside the
	 * quotes.
	 */
	@Override
	public String toString() {
		return "MeteorologicalData{" + "time='" + time + '\''
				+ ", temperature='" + temperature + '\'' + ", feelsLike='"
				+ feelsLike + '\'' + ", dewPoint='" + dewPoint + '\''
				+ ", relativeHumidity='" + relativeHumidity + '\''
				+ ", windDirection10m='" + windDirection10m + '\''
				+ ", windSpeed10m='" + windSpeed10m + '\'' + ", clouds='"
				+ clouds + '\'' + ", precipType='" + precipType + '\''
				+ ", accumRainTotal='" + accumRainTotal + '\''
				+ ", accumSnowTotal='" + accumSnowTotal + '\''
				+ ", accumIceTotal='" + accumIceTotal + '\'' + ", pop='" + pop
				+ '\'' + ", icon='" + icon + '\'' + '}';
	}
}
