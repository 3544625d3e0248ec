/*
 * Holds the attribute-name codes and attribute-value codes that FreshAirOperation reads and sends
 * for the fresh-air unit. Names and values sit in separate nested interfaces because a value code
 * only has meaning when paired with the attribute name it is sent under.
 */
package com.galdarix.starbox.lib.uhomelib.udev.bizac;

public class FreshAirCommand {

	interface CmdName {
		/*
		 * 新风空调 20d001 power 开/关 电源 20d002 mode 模式设置 20d003 temperature 温度设置
		 * 20d004 windd 风速
		 */

		// 开关机
		public final static String POWER = "20d001";
		public final static String SET_WIND_SPEED = "20d004";
		public final static String SET_MODE = "20d002";
		public final static String SET_TEMPERATURE = "20d003";
		public final static String ADDI_ELEC_HEAT = "20d00d";
		public final static String ADDI_FRESH_AIR = "20d00b";
		public final static String ADDI_HEALTH = "20d00c";
		public final static String ADDI_MUTE = "20d00g";
		public final static String ADDI_STRONG = "20d00f";
		public final static String ADDI_STRAINER_CLEAN = "20d00u";
		public final static String ADDI_STRAINER_RESET = "20d00v";

		// 运行参数
		// 室内温度
		public final static String PARAM_INDOOR_TEMPERATURE = "60d001";
		// 室外温度
		public final static String PARAM_OUTDOOR_TEMPERATURE = "60d003";
		// pm25参数
		public final static String PARAM_PM25_LEVEL = "60d005";
		public final static String PARAM_PM25_VALUE = "60d006";
	}

	/**
	 * Value codes repeat across groups. For example, 30d000 is ON for POWER, AUTO for SET_MODE and
	 * EXCELLENT for the PM2.5 level, so a value must always travel with its attribute name.
	 */
	interface CmdValue {
		/*
		 * 开机时向值发"30d000" 关机时向值发"30d001"
		 */
		final static String ON = "30d000";
		/**
		 * ON is 30d000 and OFF is 30d001, the reverse of StarBoxCommand.CmdValue. powerOn,
		 * powerOff, isPowerOn and setAdditionFunction all use this pair.
		 */
		final static String OFF = "30d001";

		final static String SET_MODE_AUTO = "30d000";
		final static String SET_MODE_FAN = "30d006";
		final static String SET_MODE_FULL_HEART = "30d007";
		final static String SET_MODE_BY_PASS = "30d008";

		final static String SET_WIND_SPEED_HIGH = "30d001";
		final static String SET_WIND_SPEED_MID = "30d002";
		final static String SET_WIND_SPEED_LOW = "30d003";
		final static String SET_WIND_SPEED_AUTO = "30d005";

		// pm25参数值
		final static String PARAM_PM25_EXCELLENT = "30d000";
		final static String PARAM_PM25_GOOD = "30d001";
		final static String PARAM_PM25_WELL = "30d002";
		final static String PARAM_PM25_POOR = "30d003";

	}
}
