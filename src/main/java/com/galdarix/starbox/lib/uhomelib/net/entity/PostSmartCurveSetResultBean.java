package com.galdarix.starbox.lib.uhomelib.net.entity;

/**
 * 设备（智能曲线组）智控信息设置返回
 */
public class PostSmartCurveSetResultBean extends HaierBaseResultBean {
}
