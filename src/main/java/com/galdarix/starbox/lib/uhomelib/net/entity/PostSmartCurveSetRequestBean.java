package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.SmartControlDataDetail;

/**
 * 智能曲线设置入参
 */
public class PostSmartCurveSetRequestBean {
    /**
     * 设备(智能曲线组)智控信息
     */
    public SmartControlDataDetail data;
}
