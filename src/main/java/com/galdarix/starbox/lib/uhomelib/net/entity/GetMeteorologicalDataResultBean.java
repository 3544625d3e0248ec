/*
 * Result bean that adds a single WeatherPoint to the inherited return code and message fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.WeatherPoint;

/**
 * 气象站数据获取
 */
public class GetMeteorologicalDataResultBean extends HaierBaseResultBean {
    public WeatherPoint weatherPoint;
}
