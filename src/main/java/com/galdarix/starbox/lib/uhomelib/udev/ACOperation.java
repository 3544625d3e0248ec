package com.galdarix.starbox.lib.uhomelib.udev;

/**
 * 该抽象类针对空调操作而言。
 */
public abstract class ACOperation extends Operation {

	/**
	 * 空调模式
	 */
	public enum AcMode {
		AIR ,   //送风
		HEAT,   //制热
		COOL,   //制冷
		DEHUMI, //除湿
		AUTO    //自动
	}
	
	/**
	 * 风力等级
	 */
	public enum AcWindSpeed {
		HIGH,//高
		MID, //中
		LOW, //低
		/**
		 * Only four levels; CNCommand.Wind also has MUTE, so that level has no match here.
		 */
		AUTO //自动
	}
	
	/**
	 * 开关机设置
	 */
	public enum PowerStatus {
		ON,
		OFF
	}
	
	/**
	 * 其他AC机附加功能
	 */
	public enum AcAdditionFunc {
		LFDIRECTION, //左右摆风
		UDDIRECTION, //上下摆风
		GANREN,
		HUANXINFENG, //换新风
		JIANKANG,    //健康
		DIANJIARE,   //电加热
		JIASHI,
		SUODING,    //锁定
		ZIQINGJIE    //自清洁
	}
	
	/**
	 * 获取空调风速
	 * @param domian
	 * @param ip
	 */
	public abstract AcWindSpeed getWindSpeed(String domian, String ip);
	/**
	 * 设置空调风速
	 * @param domian
	 * @param ip
	 */
	public abstract void setWindSpeed(String domian, String ip, AcWindSpeed windspeed);
	
	/**
	 * 获取空调工作模式
	 * @param domian
	 * @param ip
	 */
	public abstract AcMode getMode(String domian, String ip);
	/**
	 * 设置空调工作模式
	 * @param domian
	 * @param ip
	 */
	public abstract void setMode(String domian, String ip, AcMode mode);
	
	/**
	 * 获取空调温度(摄氏度)
	 * @param domian
	 * @param ip
	 */
	public abstract int getTemperature(String domian, String ip);
	/**
	 * 设置空调温度(摄氏度)
	 * @param domian
	 * @param ip
	 */
	public abstract void setTemperature(String domian, int temperature, String ip);
	
	/**
	 * Unlike the other getters, the function to query is picked by an AcAdditionFunc argument, so
	 * one method serves every entry of that enum.
	 */
	public abstract boolean getWindDirectionIsOn(String domian, String ip, AcAdditionFunc windDirection);
	/**
	 * bopen gives the state to apply to the function named by windDirection.
	 */
	public abstract void setWindDirectionOn(String domian, String ip, AcAdditionFunc windDirection, boolean bopen);

}
