/*
 * Holds string codes for a device's commands and their values. CmdName codes pick which property
 * is meant, and CmdValue codes give the value for it. Each value group restarts from "30d000", so
 * one string such as "30d001" means ON, MODE_COOL, WIND_SPEED_HIGH or HUMUDTY_30 depending on the
 * name it is paired with. A value code can only be read together with its command name, never on
 * its own.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

/**
 * Declares no methods; the nested interfaces act only as namespaces for constants, which Java
 * makes implicitly public, static and final.
 */
public interface StarBoxCommand {
    /**
     * Codes use two prefixes: "60d" for the six parameters below and "20d" for everything else. No
     * two codes in this interface are equal, so a received name code matches at most one constant.
     */
    interface CmdName {
        String PARAM_INDOOR_TEMPERATURE = "60d001";//室内温度
        String PARAM_INDOOR_HUMIDITY = "60d002";//室内湿度
        String PARAM_OUTDOOR_TEMPERATURE = "60d003";//室外温度
        String PARAM_AIR_QUALITYL_VALUE = "60d004";//空气品质传感器电压值
        String PARAM_PM25_LEVEL_VALUE = "60d005"; //PM2.5 等级值
        String PARAM_PM25_ACTUAL_VALUE = "60d006";//PM2.5真实值

        String POWER = "20d001";


        String SET_MODE = "20d002";


        String SET_TEMPERATURE = "20d003";
        String SET_WIND_SPEED = "20d004";
        String SET_HUMUDITY = "20d005";
        String ADDI_HUMAN = "20d006";
        String SET_WIND_DIRECTION_DOWM_UP = "20d007";
        String SET_WIND_DIRECTION_LEFT_RIGHT = "20d008";
        String ADDI_DANG_FENG_BAN = "20d009";
        String ADDI_DAO_FENG_BAN_POSITION = "20d00a";


        String ADDI_FRESH_AIR = "20d00b";

        String ADDI_HEALTH = "20d00c";
        String ADDI_ADD_HUMUDITY = "20d00e";
        String ADDI_STRONG = "20d00f";
        /**
         * The last character of a code runs 0-9, then a-z, then A-Z, and suffixes are not assigned
         * in declaration order. For example, "20d00i" falls between ADDI_QUIET_SLEEP "20d00h" and
         * ADD_FORMALDEHYDE "20d00j".
         */
        String ADDI_PM25 = "20d00i";
        String ADD_FORMALDEHYDE = "20d00j";

        String ADDI_SELF_CLEANING = "20d00l";
        String ADDI_ELECTRONIC_LOCK = "20d00k";
        String ADDI_ELEC_HEAT = "20d00d";
        String ADDI_ENERGY_SAVING = "20d00o";
        String ADDI_SCENE_LIGHTING = "20d00n";
        String ADDI_BEEP = "20d00m";
        String ADDI_HEAT10 = "20d00p";
        String ADDI_SCREEN_DISPLAY = "20d00q";
        String ADDI_SET05 = "20d00r";


        String ADDI_SMART = "20d00s";

        /**
         * 20d00t  舒适
         */
        String ADDI_COMFORTABLE = "20d00t";
        String ADDI_GOOD_SLEEP = "20d00z";
        String ADDI_REMOVE_DAMPNESS = "20d00y";
        String ADDI_LOVE_BABY = "20d00A";
        String ADDI_SMART_CONTROL = "20d00B";
        String ADDI_QUICK_WARM = "20d00x";
        String ADDI_SEND_FRESH_AIR = "20d00C";
        String ADDI_FULL_HEAT = "20d00D";


        String ADDI_QUIET_SLEEP = "20d00h";
        String ADDI_MUTE = "20d00g";

        String ADDI_SMART_CONTROL_SWITCH = "20d00E";
        String ADDI_SMART_GOOD_SLEEP_SWITCH = "20d00F";
        String ADDI_SMART_HUMUDITY_SWITCH = "20d00G";
        String ADDI_SMART_SHUT_DOWN_SWITCH = "20d00H";
        String ADDI_SMART_COOL_HEAT_SWITCH = "20d00I";

        String SMART_COOL_HEAT_SETTINGS = "20d00J";
        String ADDI_SUPER_COOL = "20d00w";
        String ADDI_FILTER_CLEANING = "20d00u";
        String ADDI_FILTER_RESET = "20d00v";
    }

    /**
     * Value strings overlap across groups; for example, MODE_AIR and WIND_SPEED_SUPERHIGH are both
     * "30d006". A single map keyed by these strings alone cannot tell the groups apart.
     */
    interface CmdValue {

        //模式
        String MODE_SMART = "30d000";
        /**
         * No mode uses "30d005", so that mode value matches no constant in this block.
         */
        String MODE_COOL = "30d001";
        String MODE_DEHUMi = "30d002";
        String MODE_HEALTH_HUMUDITY = "30d003";
        String MODE_HEAT = "30d004";
        String MODE_AIR = "30d006";
        String MODE_FULL_HEAT = "30d007";
        String MODE_FANGTONG = "30d008";

        //风速参数
        String WIND_SPEED_SUPERHIGH = "30d006";
        String WIND_SPEED_HIGH = "30d001";
        String WIND_SPEED_MIDDLE = "30d002";
        String WIND_SPEED_LOW = "30d003";
        String WIND_SPEED_SUEPRLOW = "30d007";
        String WIND_SPEED_AUTO = "30d005";

        // 左右风向
        String WIND_LEFT_RIGHT_KEEP = "30d000";
        String WIND_LEFT_RIGHT_HEALTH_UP = "30d001";
        String WIND_LEFT_RIGHT_HEALTH_DOWN = "30d003";
        String WIND_LEFT_RIGHT_1 = "30d002";
        String WIND_LEFT_RIGHT_2 = "30d004";
        String WIND_LEFT_RIGHT_3 = "30d005";
        String WIND_LEFT_RIGHT_4 = "30d006";
        String WIND_LEFT_RIGHT_8_AUTO = "30d007";

        // 上下风向
        String WIND_DOWM_UP_KEEP = "30d000";
        String WIND_DOWM_UP_HEALTH_UP = "30d001";
        String WIND_DOWM_UP_HEALTH_DOWN = "30d003";
        String WIND_DOWM_UP_1 = "30d002";
        String WIND_DOWM_UP_2 = "30d004";
        String WIND_DOWM_UP_3 = "30d006";
        String WIND_DOWM_UP_4 = "30d008";
        String WIND_DOWM_UP_5 = "30d00a";
        String WIND_DOWM_UP_AUTO = "30d00c";
        //档风板
        String DANG_FENG_BAN_INVALID = "30d000";
        String DANG_FENG_BAN_1 = "30d001";
        String DANG_FENG_BAN_2 = "30d002";
        String DANG_FENG_BAN_3 = "30d004";
        String DANG_FENG_BAN_4 = "30d008";
        String DANG_FENG_BAN_ALL = "30d00f";


        //导风板
        String DAO_FENG_BAN_POSITION_FIXED = "30d000";
        String DAO_FENG_BAN_POSITION_AUTO = "30d001";
        String DAO_FENG_BAN_POSITION_1 = "30d002";
        String DAO_FENG_BAN_POSITION_2 = "30d003";
        String DAO_FENG_BAN_POSITION_3 = "30d004";
        String DAO_FENG_BAN_POSITION_4 = "30d005";
        String DAO_FENG_BAN_POSITION_5 = "30d006";
        String DAO_FENG_BAN_POSITION_6 = "30d007";
        String DAO_FENG_BAN_POSITION_HEALTH = "30d008";

        //湿度参数
        String HUMUDTY_0 = "30d000";
        String HUMUDTY_30 = "30d001";
        String HUMUDTY_31 = "30d002";
        String HUMUDTY_32 = "30d003";
        String HUMUDTY_33 = "30d004";
        String HUMUDTY_34 = "30d005";
        String HUMUDTY_35 = "30d006";
        String HUMUDTY_36 = "30d007";
        String HUMUDTY_37 = "30d008";
        String HUMUDTY_38 = "30d009";
        String HUMUDTY_39 = "30d00a";
        String HUMUDTY_40 = "30d00b";
        String HUMUDTY_41 = "30d00c";
        String HUMUDTY_42 = "30d00d";
        String HUMUDTY_43 = "30d00e";
        String HUMUDTY_44 = "30d00f";
        String HUMUDTY_45 = "30d00g";
        String HUMUDTY_46 = "30d00h";
        String HUMUDTY_47 = "30d00i";
        String HUMUDTY_48 = "30d00j";
        String HUMUDTY_49 = "30d00k";
        String HUMUDTY_50 = "30d00l";
        String HUMUDTY_51 = "30d00m";
        String HUMUDTY_52 = "30d00n";
        String HUMUDTY_53 = "30d00o";
        String HUMUDTY_54 = "30d00p";
        String HUMUDTY_55 = "30d00q";
        String HUMUDTY_56 = "30d00r";
        String HUMUDTY_57 = "30d00s";
        String HUMUDTY_58 = "30d00t";
        String HUMUDTY_59 = "30d00u";
        String HUMUDTY_60 = "30d00v";
        String HUMUDTY_61 = "30d00w";
        String HUMUDTY_62 = "30d00x";
        String HUMUDTY_63 = "30d00y";
        String HUMUDTY_64 = "30d00z";
        String HUMUDTY_65 = "30d00A";
        String HUMUDTY_66 = "30d00B";
        String HUMUDTY_67 = "30d00C";
        String HUMUDTY_68 = "30d00D";
        String HUMUDTY_69 = "30d00E";
        String HUMUDTY_70 = "30d00F";
        String HUMUDTY_71 = "30d00G";
        String HUMUDTY_72 = "30d00H";
        String HUMUDTY_73 = "30d00I";
        String HUMUDTY_74 = "30d00J";
        String HUMUDTY_75 = "30d00K";
        String HUMUDTY_76 = "30d00L";
        String HUMUDTY_77 = "30d00M";
        String HUMUDTY_78 = "30d00N";
        String HUMUDTY_79 = "30d00O";
        String HUMUDTY_80 = "30d00P";
        String HUMUDTY_81 = "30d00Q";
        String HUMUDTY_82 = "30d00R";
        String HUMUDTY_83 = "30d00S";
        String HUMUDTY_84 = "30d00T";
        String HUMUDTY_85 = "30d00U";
        String HUMUDTY_86 = "30d00V";
        String HUMUDTY_87 = "30d00W";
        String HUMUDTY_88 = "30d00X";
        String HUMUDTY_89 = "30d00Y";
        String HUMUDTY_90 = "30d00Z";

        /**
         * Several constants below reference ON and OFF rather than repeating the strings, so any
         * edit here carries over to them.
         */
        String ON = "30d001";
        String OFF = "30d000";

        String AIR_QUALITY_EXCELLENT = "30d000";// 优
        String AIR_QUALITY_GOOD = "30d001";// 良
        String AIR_QUALITY_MIDDLE = "30d002";// 中
        String AIR_QUALITY_BAD = "30d003";//差

        /**
         * These levels reference OFF, ON and DAO_FENG_BAN_POSITION_1, so they equal
         * AIR_QUALITY_EXCELLENT to AIR_QUALITY_BAD one for one. Changing a referenced constant
         * silently changes a level.
         */
        String PM25_LEVEL_EXCELLENT = OFF;// 优
        String PM25_LEVEL_GOOD = ON;// 良
        String PM25_LEVEL_MIDDLE = DAO_FENG_BAN_POSITION_1;// 中
        String PM25_LEVEL_BAD = "30d003"; // 差

        /**
         * References OFF, ON and WIND_DOWM_UP_1, giving "30d000", "30d001" and "30d002" in order
         * before "30d003". Editing those constants changes these values too.
         */
        String HUMAN_INDUCTION_OFF = OFF;
        String HUMAN_INDUCTIO_AVOID = ON;
        String HUMAN_INDUCTIO_FOLLOW = WIND_DOWM_UP_1;
        String HUMAN_INDUCTIO_ON = "30d003";
    }

}
