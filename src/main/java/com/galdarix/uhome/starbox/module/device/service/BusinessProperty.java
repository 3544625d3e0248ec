/*
 * Names of fields returned by the backend for a device, such as city, humidity limits, dehumidify
 * states, remaining time and good sleep time. Some values are the same strings as the command
 * names in BusinessCmd, such as city, sleepCycle, sleepData and babyBday.
 */
package com.galdarix.uhome.starbox.module.device.service;

/**
 * Holds only string constants, so it is used statically by key name when reading backend replies.
 */
public class BusinessProperty {
	/**
	 * 后台返回字段
	 */

	//城市
	public static final String city="city";
	//睡眠周期(循环定时)
	public static final String sleepCycle="sleepCycle";

	//智能学习
	public final static String LEARNING = "learning";

	//智能恒温
	public final static String REACHINGTEMP = "reachingTemp";

	//湿度下限
	public final static String HUMIDITYFLOOR = "humidityFloor";

	//湿度上限
	public final static String HUMIDITYCEILING = "humidityCeiling";

	//睡眠数据查询
	public final static String SLEEPDATA = "sleepData";

	//预约自动停止
	public final static String AUTOOFF = "autoOff";

	//智能除湿(除湿中?)
	public final static String DEHUMIDIFYDOING = "dehumidifyDoing";

	//智能除湿（除湿完成？）
	public final static String DEHUMIDIFYDONE = "dehumidifyDone";

	//剩余时间
	public final static String REMAININGTIME = "remainingTime";

	//宝宝生日
	public static final String BABYBDAY="babyBday";

    //自动开关机
    public final static String AUTOONOFF = "autoOnOff";
	
	//良好睡眠时间
	public final static String GOODSLEEP = "goodSleep";


}
