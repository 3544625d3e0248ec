/*
 * Result bean that adds one AirQualityIndex to the inherited return code and message fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.AirQualityIndex;

/**
 * 空气质量指数返回
 */
public class GetAirQualityIndexResultBean extends HaierBaseResultBean {
    public AirQualityIndex index;
}
