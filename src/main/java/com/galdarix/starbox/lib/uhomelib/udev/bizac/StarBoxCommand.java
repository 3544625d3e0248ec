/*
 * Declares attribute-name and value codes for a fuller air-conditioner model than FreshAirCommand.
 * CmdName lists command and runtime-parameter names, and CmdValue lists the codes those attributes
 * take. Both are interfaces nested in an interface, so their fields are public static final
 * constants used by plain reference. Many name codes match FreshAirCommand.CmdName exactly, but
 * the ON/OFF values are swapped relative to FreshAirCommand.CmdValue.
 */
package com.galdarix.starbox.lib.uhomelib.udev.bizac;

public interface StarBoxCommand {

	/**
	 * Command names share the 20d00 stem and runtime parameters the 60d00 stem, so only the final
	 * character tells entries apart.
	 */
	interface CmdName {
		//设备类型：20
		//功能类型：原始功能：d0

		//开关机
		public final static String POWER = "20d001";
		public final static String SET_WIND_SPEED="20d004";
		public final static String SET_MODE = "20d002";
		public final static String SET_TEMPERATURE = "20d003";
		public final static String ADDI_ELEC_HEAT = "20d00d";
		public final static String ADDI_FRESH_AIR = "20d00b";
		public final static String ADDI_HEALTH = "20d00c";
		public final static String ADDI_MUTE = "20d00g";
		public final static String ADDI_STRONG = "20d00f";
		/**
		 * Same codes as FreshAirCommand.CmdName.ADDI_STRAINER_CLEAN and ADDI_STRAINER_RESET, under
		 * different names.
		 */
		public final static String ADDI_FILTER_CLEANING = "20d00u";//滤网清洗
		public final static String ADDI_FILTER_RESET = "20d00v";//滤网复位
		// 设置湿度
		public final static String SET_HUMUDITY = "20d005";
		// 人感
		public final static String ADDI_HUMAN = "20d006";
		// 上下左右风板
		public static final String SET_WIND_DIRECTION_DOWM_UP ="20d007";
		public static final String SET_WIND_DIRECTION_LEFT_RIGHT ="20d008";
		// 单风板模式
		public final static String ADDI_DANG_FENG_BAN = "20d009";
		// 单向导风板位置
		public final static String ADDI_DAO_FENG_BAN_POSITION = "20d00a";
		// 加湿
		public final static String ADDI_ADD_HUMUDITY = "20d00e";
		//PM2.5
		public final static String ADDI_PM25 = "20d00i";
		//甲醛
		public final static String ADD_FORMALDEHYDE = "20d00j";
		//电子锁
		public final static String ADDI_ELECTRONIC_LOCK = "20d00k";
		//自清洁
		public final static String  	ADDI_SELF_CLEANING = "20d00l";
		public final static String  	ADDI_BEEP = "20d00m";
		public final static String  	ADDI_SCENE_LIGHTING = "20d00n";
		public final static String  	ADDI_ENERGY_SAVING = "20d00o";
		public final static String  	ADDI_HEAT10 = "20d00p";
		public final static String  	ADDI_SCREEN_DISPLAY = "20d00q";


		/**
		 * Codes here are not in suffix order: 20d00h sits before 20d00r, and ADDI_REMOVE_DAMPNESS
		 * (20d00y) comes after 20d00z. Look codes up by constant, never by position.
		 */
		public final static String  	ADDI_QUIET_SLEEP = "20d00h";
		public final static String  	ADDI_SET05 = "20d00r";
		public final static String  	ADDI_SMART = "20d00s";
		public final static String  	ADDI_COMFORTABLE = "20d00t";
		public final static String  	ADDI_SUPER_COOL = "20d00w";
		public final static String  	ADDI_QUICK_WARM = "20d00x";
		public final static String  	ADDI_GOOD_SLEEP = "20d00z";
		public final static String  	ADDI_REMOVE_DAMPNESS = "20d00y";

		/**
		 * From here the suffix continues with upper-case letters, so 20d00A is a different
		 * attribute from 20d00a (ADDI_DAO_FENG_BAN_POSITION). Names are matched with
		 * String.equals, which is case-sensitive.
		 */
		public final static String ADDI_LOVE_BABY = "20d00A";

		public final static String  	ADDI_SMART_CONTROL = "20d00B";
		public final static String  	ADDI_SMART_COOL_HEAT_SWITCH= "20d00I";
		public final static String  	ADDI_SMART_GOOD_SLEEP_SWITCH= "20d00F";
		public final static String  	ADDI_SMART_HUMUDITY_SWITCH= "20d00G";
		public final static String  	ADDI_SMART_SHUT_DOWN_SWITCH= "20d00H";
		public final static String  	ADDI_SMART_CONTROL_SWITCH= "20d00E";
		public final static String  	SMART_COOL_HEAT_SETTINGS= "20d00J";
		public final static String  	ADDI_SEND_FRESH_AIR= "20d00C";
		public final static String  	ADDI_FULL_HEAT= "20d00D";


		//运行参数
		//室内温度
		public final static String PARAM_INDOOR_TEMPERATURE = "60d001";
		//室内湿度
		public final static String PARAM_INDOOR_HUMIDITY = "60d002";
		//室外温度
		public final static String PARAM_OUTDOOR_TEMPERATURE = "60d003";
		//空气资质质量值，0-设备当前暂不支持空气质量上报；1-100分质量好；100-200分质量中；大于200质量差
		public final static String PARAM_AIR_QUALITYL_VALUE = "60d004";
		//PM2.5质量，具体取值请参考参数值
		public final static String PARAM_PM25_LEVEL_VALUE = "60d005";
		//PM2.5的实际值
		public final static String PARAM_PM25_ACTUAL_VALUE = "60d006";
	}


	/**
	 * Value codes repeat across groups, so 30d001 means ON, MODE_COOL, WIND_SPEED_HIGH or
	 * HUMUDTY_30 depending on the attribute it is sent with.
	 */
	interface CmdValue {

		/**
		 * ON is 30d001 and OFF is 30d000, the reverse of FreshAirCommand.CmdValue. Pairing these
		 * with the fresh-air constants would send the opposite power state.
		 */
		final static String ON = "30d001";
		final static String OFF = "30d000";

		//模式
		final static String MODE_SMART = "30d000";
		final static String MODE_COOL = "30d001";
		final static String MODE_DEHUMi = "30d002";
		final static String MODE_HEALTH_HUMUDITY = "30d003";
		final static String MODE_HEAT = "30d004";
		final static String MODE_AIR = "30d006";
		final static String MODE_FULL_HEAT = "30d007";
		final static String MODE_FANGTONG = "30d008";

		//风速
		final static String WIND_SPEED_SUPERHIGH = "30d006";
		/**
		 * Speed codes do not follow speed order: SUPERHIGH is 30d006 and SUEPRLOW is 30d007, both
		 * after AUTO at 30d005. Compare these codes only for equality, never by order.
		 */
		final static String WIND_SPEED_HIGH = "30d001";
		final static String WIND_SPEED_MIDDLE = "30d002";
		final static String WIND_SPEED_LOW = "30d003";
		final static String WIND_SPEED_SUEPRLOW = "30d007";
		final static String WIND_SPEED_AUTO = "30d005";

		//湿度
		final static String HUMUDTY_0 = "30d000";
		/**
		 * HUMUDTY_n, for n from 30 to 90, ends with the character at position n-29 of the sequence
		 * 0-9, a-z, A-Z. For example, n=40 gives position 11, which is 'b', and n=90 gives 61,
		 * which is 'Z'. HUMUDTY_0 takes position 0.
		 */
		final static String HUMUDTY_30 = "30d001";
		final static String HUMUDTY_31 = "30d002";
		final static String HUMUDTY_32 = "30d003";
		final static String HUMUDTY_33 = "30d004";
		final static String HUMUDTY_34 = "30d005";
		final static String HUMUDTY_35 = "30d006";
		final static String HUMUDTY_36 = "30d007";
		final static String HUMUDTY_37 = "30d008";
		final static String HUMUDTY_38 = "30d009";
		final static String HUMUDTY_39 = "30d00a";
		final static String HUMUDTY_40 = "30d00b";
		final static String HUMUDTY_41 = "30d00c";
		final static String HUMUDTY_42 = "30d00d";
		final static String HUMUDTY_43 = "30d00e";
		final static String HUMUDTY_44 = "30d00f";
		final static String HUMUDTY_45 = "30d00g";
		final static String HUMUDTY_46 = "30d00h";
		final static String HUMUDTY_47 = "30d00i";
		final static String HUMUDTY_48 = "30d00j";
		final static String HUMUDTY_49 = "30d00k";
		final static String HUMUDTY_50 = "30d00l";
		final static String HUMUDTY_51 = "30d00m";
		final static String HUMUDTY_52 = "30d00n";
		final static String HUMUDTY_53 = "30d00o";
		final static String HUMUDTY_54 = "30d00p";
		final static String HUMUDTY_55 = "30d00q";
		final static String HUMUDTY_56 = "30d00r";
		final static String HUMUDTY_57 = "30d00s";
		final static String HUMUDTY_58 = "30d00t";
		final static String HUMUDTY_59 = "30d00u";
		final static String HUMUDTY_60 = "30d00v";
		final static String HUMUDTY_61 = "30d00w";
		final static String HUMUDTY_62 = "30d00x";
		final static String HUMUDTY_63 = "30d00y";
		final static String HUMUDTY_64 = "30d00z";
		/**
		 * Past HUMUDTY_64 (30d00z) the suffix switches to upper case, so 30d00a is HUMUDTY_39
		 * while 30d00A is HUMUDTY_65.
		 */
		final static String HUMUDTY_65 = "30d00A";
		final static String HUMUDTY_66 = "30d00B";
		final static String HUMUDTY_67 = "30d00C";
		final static String HUMUDTY_68 = "30d00D";
		final static String HUMUDTY_69 = "30d00E";
		final static String HUMUDTY_70 = "30d00F";
		final static String HUMUDTY_71 = "30d00G";
		final static String HUMUDTY_72 = "30d00H";
		final static String HUMUDTY_73 = "30d00I";
		final static String HUMUDTY_74 = "30d00J";
		final static String HUMUDTY_75 = "30d00K";
		final static String HUMUDTY_76 = "30d00L";
		final static String HUMUDTY_77 = "30d00M";
		final static String HUMUDTY_78 = "30d00N";
		final static String HUMUDTY_79 = "30d00O";
		final static String HUMUDTY_80 = "30d00P";
		final static String HUMUDTY_81 = "30d00Q";
		final static String HUMUDTY_82 = "30d00R";
		final static String HUMUDTY_83 = "30d00S";
		final static String HUMUDTY_84 = "30d00T";
		final static String HUMUDTY_85 = "30d00U";
		final static String HUMUDTY_86 = "30d00V";
		final static String HUMUDTY_87 = "30d00W";
		final static String HUMUDTY_88 = "30d00X";
		final static String HUMUDTY_89 = "30d00Y";
		final static String HUMUDTY_90 = "30d00Z";

		//PM2.5质量，具体取值请参考值
		final static String PM25_LEVEL_EXCELLENT= "30d000";
		/**
		 * The PM2.5 levels reuse the same four codes as the AIR_QUALITY group below.
		 */
		final static String PM25_LEVEL_GOOD= "30d001";
		final static String PM25_LEVEL_MIDDLE= "30d002";
		final static String PM25_LEVEL_BAD= "30d003";

		//空气资质质量
		final static String AIR_QUALITY_EXCELLENT= "30d000";
		final static String AIR_QUALITY_GOOD= "30d001";
		final static String AIR_QUALITY_MIDDLE= "30d002";
		final static String AIR_QUALITY_BAD= "30d003";

		// 上下风板
		final static String WIND_DOWM_UP_KEEP= "30d000";
		/**
		 * Up/down codes are not in name order. HEALTH_UP and HEALTH_DOWN take 30d001 and 30d003,
		 * positions 1 to 5 take the codes 002, 004, 006, 008 and 00a, and AUTO takes 00c.
		 */
		final static String WIND_DOWM_UP_HEALTH_UP= "30d001";
		final static String WIND_DOWM_UP_HEALTH_DOWN= "30d003";
		final static String WIND_DOWM_UP_1= "30d002";
		final static String WIND_DOWM_UP_2= "30d004";
		final static String WIND_DOWM_UP_3= "30d006";
		final static String WIND_DOWM_UP_4= "30d008";
		final static String WIND_DOWM_UP_5= "30d00a";
		final static String WIND_DOWM_UP_AUTO= "30d00c";

		// 左右风板
		final static String WIND_LEFT_RIGHT_KEEP= "30d000";
		/**
		 * Left/right diverges from up/down after position 2: positions 3 and 4 are 30d005 and
		 * 30d006, and auto is 30d007, so the two vane groups are not interchangeable.
		 */
		final static String WIND_LEFT_RIGHT_HEALTH_UP= "30d001";
		final static String WIND_LEFT_RIGHT_HEALTH_DOWN= "30d003";
		final static String WIND_LEFT_RIGHT_1= "30d002";
		final static String WIND_LEFT_RIGHT_2= "30d004";
		final static String WIND_LEFT_RIGHT_3= "30d005";
		final static String WIND_LEFT_RIGHT_4= "30d006";
		final static String WIND_LEFT_RIGHT_8_AUTO= "30d007";

		// 单风板指令
		final static String DANG_FENG_BAN_INVALID= "30d000";
		/**
		 * Read as hex digits, the single-vane codes are 1, 2, 4 and 8, and ALL is f, the bitwise
		 * OR of those four.
		 */
		final static String DANG_FENG_BAN_1= "30d001";
		final static String DANG_FENG_BAN_2= "30d002";
		final static String DANG_FENG_BAN_3= "30d004";
		final static String DANG_FENG_BAN_4= "30d008";
		final static String DANG_FENG_BAN_ALL= "30d00f";

		// 导风板的位置设置，这个值与风板模式为单风板1、2、3、4时，该指令才生效。 如果风板模式是全开或全关模式，该指令无效。
		// 单风板为固定位置，设置该值，无论风板模式是全关、全开、1、2、3、4。单风板都固定在该设置的位置 0：单风板固定位置 1：单风板自动全扫功能
		// 2：单风板位置1 3：单风板位置2 4：单风板位置3 5：单风板位置4 6：单风板位置5 7：单风板位置6 8：单风板健康位置
		final static String DAO_FENG_BAN_POSITION_FIXED= "30d000";
		final static String DAO_FENG_BAN_POSITION_AUTO= "30d001";
		final static String DAO_FENG_BAN_POSITION_1= "30d002";
		final static String DAO_FENG_BAN_POSITION_2= "30d003";
		final static String DAO_FENG_BAN_POSITION_3= "30d004";
		final static String DAO_FENG_BAN_POSITION_4= "30d005";
		final static String DAO_FENG_BAN_POSITION_5= "30d006";
		final static String DAO_FENG_BAN_POSITION_6= "30d007";
		final static String DAO_FENG_BAN_POSITION_HEALTH= "30d008";

		//人体感应设置
		final static String HUMAN_INDUCTION_OFF= "30d000";
		/**
		 * Four settings with codes 30d000 to 30d003 in the listed order, running from OFF at
		 * 30d000 to ON at 30d003.
		 */
		final static String HUMAN_INDUCTIO_AVOID= "30d001";
		final static String HUMAN_INDUCTIO_FOLLOW= "30d002";
		final static String HUMAN_INDUCTIO_ON= "30d003";
	}
}
