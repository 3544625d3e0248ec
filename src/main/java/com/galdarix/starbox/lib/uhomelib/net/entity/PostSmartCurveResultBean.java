/*
 * Result bean that adds one SmartControlData object to the inherited return code and message
 * fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.SmartControlData;

/**
 * 获取设备（智能曲线组）智控数据返回
 */
public class PostSmartCurveResultBean extends HaierBaseResultBean {
    public SmartControlData data;
}
