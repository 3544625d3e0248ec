package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 空气质量
 */
public class AirQualityIndex {
    /**
     * 预测日期
     */
    public String date;

    /**
     * 空气质量指数
     */
    public String aqi;

    /**
     * PM2.5指数
     */
    public String pm25;
}
