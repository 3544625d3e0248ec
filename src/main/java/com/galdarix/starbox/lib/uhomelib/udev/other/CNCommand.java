/*
 * Defines the codes for setting a device and reading its reports: two enums naming the selectable
 * modes and fan speeds, an interface of six-character attribute codes, and an interface of
 * six-character value codes. Nothing here runs. A caller pairs a CmdName code, which says which
 * setting or reading is meant, with a CmdValue code, which says what it is set to. Many value
 * codes repeat across attributes: "321000" alone stands for the no-value cases, high wind,
 * humidity off and echo on. So a value can only be read together with its attribute. CmdValue.NULL
 * is a plain null reference, not a code.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

public class CNCommand {
	/**
	 * Ordinals run 0 to 9 in the same order as the SETTING_MODE values in CmdValue, so NONE lines
	 * up with 321000 and SPEED_PURI with 321009; reordering these constants breaks that match.
	 */
	public static enum Mode{
		NONE,
		INTELL,
		SLEEP,
		STER,
		AUTO_STER,
		SLEEP_STER,
		FRESH,
		HUMI_CLEAN,
		AIR_CLEAN,
		SPEED_PURI
	}
	
	/**
	 * Ordinals 0 to 4 follow the same order as the SETTING_WIND values, with HIGH matching 321000
	 * and AUTO matching 321004.
	 */
	public static enum Wind{
		HIGH,
		MID,
		LOW,
		MUTE,
		AUTO
	}
	
	//属性名称
	public interface CmdName{
		//开机和关机
		String OPEN_DEVICE				= "221001";
		/**
		 * Attribute codes share a prefix by group: 221 for power and settings, 621 for environment
		 * readings and filter items, 2000 for operations. The last character counts past f into g,
		 * h and i, so it is not hexadecimal.
		 */
		String CLOSE_DEVICE				= "221002";
		//滤网更换提醒
		String FILTER_CHANGE_REMIND		= "621001";
		
		//设置
			//模式
			String SETTING_MODE				= "221003";
			//风速
			String SETTING_WIND				= "221004";
			//香味
			String SETTING_SWEET			= "221005";
			//导购
			String SETTING_GUIDE			= "221006";
			//定时 - 小时
			String SETTING_TIMMER_HOUR		= "221007";
			//定时 - 分钟
			String SETTING_TIMMER_MINUTE	= "221008";
			//加湿量
			String SETTING_HUMIDITIFICATION	= "221009";
			//回显开关
			String SETTING_ECHO				= "22100a";
			//显示屏
			String SETTING_DISPLAY			= "22100b";
			//操作锁
			String SETTING_LOCK				= "22100c";
			//时间图标
			String SETTING_TIME_ICON		= "22100d";
			//剪断电源
			String SETTING_SHUTDOWN			= "22100e";
			//湿度
			String SETTING_HUMIDITY			= "22100f";
			//健康
			String SETTING_HEATH			= "22100g";
		
		//环境
			//室内传感器温度
			String ENVIRONMENT_TEMPERATURE_INDOOR_SENSOR	= "621002";
			//室内传感器湿度
			String ENVIRONMENT_HUMIDITY_INDOOR_SENSOR		= "621003";
			//PM2.5
			String ENVIRONMENT_PM_2_5						= "621004";
			//甲醛
			String ENVIRONMENT_FORMALDEHYDE					= "621005";
			//VOC
			String ENVIRONMENT_VOC							= "621006";
			//CO2
			String ENVIRONMENT_CO2							= "621007";
			//室内温度
			String ENVIRONMENT_TEMPERATURE_INDOOR			= "621008";
			//室内湿度
			String ENVIRONMENT_HUMIDITY_INDOOR				= "621009";
			//空气质量
			String ENVIRONMENT_AIR_QUALITY					= "62100a";
			//PM计算综合值
			String ENVIRONMENT_OPERATIVE_PM_VALUE			= "62100b";
			//甲醛实际值
			String ENVIRONMENT_FORMALDEHYDE_VALUE			= "62100c";
			//VOC实际值
			String ENVIRONMENT_VOC_VALUE					= "62100d";
			//CO2实际值
			String ENVIRONMENT_CO2_VALUE					= "62100e";
			//滤网1时间
			String ENVIRONMENT_FILTER1_USE_TIME				= "62100f";
			//滤网2时间
			String ENVIRONMENT_FILTER2_USE_TIME				= "62100g";
			//滤网3时间
			String ENVIRONMENT_FILTER3_USE_TIME				= "62100h";
			//滤网4时间
			String ENVIRONMENT_FILTER4_USE_TIME				= "62100i";
			
			//删除用户
			String ENVIRONMENT_USER_DELETE					= "6210ZV";
			
		//操作
			//OSPF协议头
			String OPERATION_OSPF			= "2000ZT";
			//温湿度
			String OPERATION_TEMP			= "2000ZV";
			//操作结束反馈
			String OPERATION_END_MARK		= "2000ZU";
			String OPERATION_END_WARN		= "2000ZX";
			//查询状态
			String OPERATION_QUERY_STATUS	= "2000ZZ";
			//查询告警
			String OPERATION_QUERY_WARN		= "2000ZY";
			//心跳
			String OPERATION_HEARTBEAT		= "2000ZW";
	}
	
	//属性值
	public interface CmdValue{
		
		//空值
		String NULL									= null;
		//通用
		String SETTING_MODE_NONE					= "321000";
		/**
		 * These no-value aliases are all the same string as SETTING_MODE_NONE, so equals cannot
		 * tell them apart; only the attribute code they travel with decides which one is meant.
		 */
		String ENVIRONMENT_CO2_NONE					= "321000";
		String ENVIRONMENT_PM_2_5_NONE				= "321000";
		String ENVIRONMENT_USER_DELETE_NONE			= "321000";
		String SETTING_XIANGFEN_NONE	 			= "321000";
		String SETTING_LOCK_NONE		 			= "321000";
		//开机和关机
		String OPEN_DEVICE							= "221001";
		/**
		 * The power values are the same strings as the CmdName power codes, so for on and off the
		 * attribute code and the value code coincide.
		 */
		String CLOSE_DEVICE							= "221002";
		
		//设置
			//模式
			String SETTING_MODE_INTELL					= "321001";
			String SETTING_MODE_SLEEP					= "321002";
			String SETTING_MODE_STER					= "321003";
			String SETTING_MODE_AUTO_STER				= "321004";
			String SETTING_MODE_SLEEP_STER				= "321005";
			String SETTING_MODE_FRESH					= "321006";
			String SETTING_MODE_HUMI_CLEAN				= "321007";
			String SETTING_MODE_AIR_CLEAN				= "321008";
			String SETTING_MODE_SPEED_PURI				= "321009";
			
			//风速
			String SETTING_WIND_GAOFENG					= "321000";
			String SETTING_WIND_ZHONGFENG				= "321001";
			String SETTING_WIND_DIFENG					= "321002";
			String SETTING_WIND_JINGYIN					= "321003";
			String SETTING_WIND_ZIDONG					= "321004";
			//香味
			String SETTING_XIANGFEN_ANSHU				= "321001";
			String SETTING_XIANGFEN_LVCHA				= "321002";
			String SETTING_XIANGFEN_QINGCAO				= "321003";
			String SETTING_XIANGFEN_NINGMENG			= "321004";
			String SETTING_XIANGFEN_MEIGUI				= "321005";
			String SETTING_XIANGFEN_TIANCHENG			= "321006";
			//导购
			String SETTING_GUIDE_TONGCHANG				= "321000";
			String SETTING_GUIDE_BAIDONG				= "321001";
			String SETTING_GUIDE_RENYI					= "321002";
			//加湿量
			String SETTING_HUMIDITY_OFF					= "321000";
			String SETTING_HUMIDITY_ON					= "321001";
			
			//回显开关
			String SETTING_ECHO_ON						= "321000";
			/**
			 * On/off polarity differs per attribute: echo and time icon use 321000 for on, while
			 * display, lock and health use 321001 for on.
			 */
			String SETTING_ECHO_OFF						= "321001";
			
			//显示屏
			String SETTING_DISPLAY_ON					= "321001";
			String SETTING_DISPLAY_OFF					= "321000";
			//操作锁
			String SETTING_LOCK_ON						= "321001";
			//时间图标
			String SETTING_TIME_ICON_ON					= "321000";
			String SETTING_TIME_ICON_OFF				= "321001";
			//剪断电源
			String SETTING_SHOWDOWN_ON					= "321000";
			String SETTING_SHOWDOWN_NONE				= "321001";
			//湿度
				String SETTING_HUMIDITY_NONE			= "321000";
				/**
				 * Targets from 30 to 90 percent map in order onto a one-character suffix that runs
				 * 1 to 9, then a to z, then A to Z, giving 61 codes for 61 values. For example, 39
				 * is the tenth step and gets a, and 65 is the thirty-sixth step and gets A.
				 */
				String SETTING_HUMIDITY_30				= "321001";
				String SETTING_HUMIDITY_31				= "321002";
				String SETTING_HUMIDITY_32				= "321003";
				String SETTING_HUMIDITY_33				= "321004";
				String SETTING_HUMIDITY_34				= "321005";
				String SETTING_HUMIDITY_35				= "321006";
				String SETTING_HUMIDITY_36				= "321007";
				String SETTING_HUMIDITY_37				= "321008";
				String SETTING_HUMIDITY_38				= "321009";
				String SETTING_HUMIDITY_39				= "32100a";
				String SETTING_HUMIDITY_40				= "32100b";
				String SETTING_HUMIDITY_41				= "32100c";
				String SETTING_HUMIDITY_42				= "32100d";
				String SETTING_HUMIDITY_43				= "32100e";
				String SETTING_HUMIDITY_44				= "32100f";
				String SETTING_HUMIDITY_45				= "32100g";
				String SETTING_HUMIDITY_46				= "32100h";
				String SETTING_HUMIDITY_47				= "32100i";
				String SETTING_HUMIDITY_48				= "32100j";
				String SETTING_HUMIDITY_49				= "32100k";
				String SETTING_HUMIDITY_50				= "32100l";
				String SETTING_HUMIDITY_51				= "32100m";
				String SETTING_HUMIDITY_52				= "32100n";
				String SETTING_HUMIDITY_53				= "32100o";
				String SETTING_HUMIDITY_54				= "32100p";
				String SETTING_HUMIDITY_55				= "32100q";
				String SETTING_HUMIDITY_56				= "32100r";
				String SETTING_HUMIDITY_57				= "32100s";
				String SETTING_HUMIDITY_58				= "32100t";
				String SETTING_HUMIDITY_59				= "32100u";
				String SETTING_HUMIDITY_60				= "32100v";
				String SETTING_HUMIDITY_61				= "32100w";
				String SETTING_HUMIDITY_62				= "32100x";
				String SETTING_HUMIDITY_63				= "32100y";
				String SETTING_HUMIDITY_64				= "32100z";
				String SETTING_HUMIDITY_65				= "32100A";
				String SETTING_HUMIDITY_66				= "32100B";
				String SETTING_HUMIDITY_67				= "32100C";
				String SETTING_HUMIDITY_68				= "32100D";
				String SETTING_HUMIDITY_69				= "32100E";
				String SETTING_HUMIDITY_70				= "32100F";
				String SETTING_HUMIDITY_71				= "32100G";
				String SETTING_HUMIDITY_72				= "32100H";
				String SETTING_HUMIDITY_73				= "32100I";
				String SETTING_HUMIDITY_74				= "32100J";
				String SETTING_HUMIDITY_75				= "32100K";
				String SETTING_HUMIDITY_76				= "32100L";
				String SETTING_HUMIDITY_77				= "32100M";
				String SETTING_HUMIDITY_78				= "32100N";
				String SETTING_HUMIDITY_79				= "32100O";
				String SETTING_HUMIDITY_80				= "32100P";
				String SETTING_HUMIDITY_81				= "32100Q";
				String SETTING_HUMIDITY_82				= "32100R";
				String SETTING_HUMIDITY_83				= "32100S";
				String SETTING_HUMIDITY_84				= "32100T";
				String SETTING_HUMIDITY_85				= "32100U";
				String SETTING_HUMIDITY_86				= "32100V";
				String SETTING_HUMIDITY_87				= "32100W";
				String SETTING_HUMIDITY_88				= "32100X";
				String SETTING_HUMIDITY_89				= "32100Y";
				/**
				 * 90 is the last step and takes Z, the final character of the sequence, so a
				 * target above 90 has no code here.
				 */
				String SETTING_HUMIDITY_90				= "32100Z";
			//健康
			String SETTING_HEATH_ON						= "321001";
			String SETTING_HEATH_NONE					= "321000";
			//滤网
			String SETTING_FILTER_YES					= "321001";
			/**
			 * Yes uses 321001 and no uses 321000, the same split as the health and sensor values.
			 */
			String SETTING_FILTER_NO					= "321000";
			
		//环境
			String ENVIRONMENT_TEMPERATURE_INDOOR_SENSOR_NONE	= "321000";
			String ENVIRONMENT_TEMPERATURE_INDOOR_SENSOR_ON		= "321001";
			
			String ENVIRONMENT_HUMIDITY_INDOOR_SENSOR_NONE		= "321000";
			String ENVIRONMENT_HUMIDITY_INDOOR_SENSOR_ON		= "321001";
			
			String ENVIRONMENT_PM_2_5_ON				= "321001";
			
			String ENVIRONMENT_FORMALDEHYDE_NONE		= "321000";
			String ENVIRONMENT_FORMALDEHYDE_ON			= "321001";
			
			String ENVIRONMENT_VOC_NONE					= "321000";
			String ENVIRONMENT_VOC_ON					= "321001";
			
			String ENVIRONMENT_CO2_ON					= "321001";
			
			/**
			 * Air quality levels take six codes starting at 321000, so level 1 has the same string
			 * as every NONE value above and level 6 is 321005.
			 */
			String ENVIRONMENT_AIR_QUALITY1				= "321000";
			String ENVIRONMENT_AIR_QUALITY2				= "321001";
			String ENVIRONMENT_AIR_QUALITY3				= "321002";
			String ENVIRONMENT_AIR_QUALITY4				= "321003";
			String ENVIRONMENT_AIR_QUALITY5				= "321004";
			String ENVIRONMENT_AIR_QUALITY6				= "321005";
			
			/**
			 * Only the ON value is defined here; the matching none value is
			 * ENVIRONMENT_USER_DELETE_NONE in the common group at the top.
			 */
			String ENVIRONMENT_USER_DELETE_ON			= "321001";
}
}
