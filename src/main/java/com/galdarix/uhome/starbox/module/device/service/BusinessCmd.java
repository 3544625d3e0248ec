package com.galdarix.uhome.starbox.module.device.service;

/**
 * 后台指令字段
 */
public class BusinessCmd {


    //定时关机
    public static final String TIMINGOFF="timingOff";
    //上次运行时间
    public static final String RECENTTIME ="recentTime";
    //城市名
    public static final String CITY="city";
    //开关
    public static final String ONOFF="onoff";
    //睡眠数据
    public static final String SLEEPDATA="sleepData";
    //宝宝生日
    public static final String BABYBDAY="babyBday";
    //睡眠周期
    public static final String SLEEPCYCLE="sleepCycle";


}
