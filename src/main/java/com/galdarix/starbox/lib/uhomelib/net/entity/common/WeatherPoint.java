package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 气象点对象（仅限于前端显示的气象点数据）
 */
public class WeatherPoint {
	/**
	 * 纬度
	 */
	public String lat;

	/**
	 * 经度
	 */
	public String lng;

	/**
	 * 起始时间
	 */
	public String startTime;

	/**
	 * 气象数据
	 */
	public MeteorologicalData[] weatherPoints;

}
