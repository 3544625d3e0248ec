/*
 * Result bean that adds an array of MeteorologicalIndex entries to the inherited return code and
 * message fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.MeteorologicalIndex;

/**
 * 气象站展示生活指数
 */
public class GetMeteorologicalIndexResultBean extends HaierBaseResultBean {
    public MeteorologicalIndex[] indexes;
}
