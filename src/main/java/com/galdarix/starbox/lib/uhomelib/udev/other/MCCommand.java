/*
 * Holds the string codes and enum constants for building and reading commands of a multi-function
 * air device. CmdName lists command and attribute codes, and CmdValue lists the values sent or
 * reported with them. The three enums name the choices for added functions, wind and mode. Many
 * CmdValue constants share one string, so a value only has meaning together with the CmdName it
 * goes with.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

public class MCCommand {
    // 枚举值
    public static enum AdditionFunc {
        TONGSUO, DENGGUANG, // 增值功能
    }

    // 风速
    public static enum Wind {
        SUPER_HIGH, AUTO, HIGH, MID, LOW, MUTE,
    }

    // 模式
    public static enum Mode {
        AIR, DEHUMI, AUTO, HUMI, PURIFY, PURIFY_HUMI, PURIFY_DEHUMI,
    }

    public interface CmdName {
        /**
         * The 2000Z* codes, the 2210xx control codes and the 6210xx status codes form three groups
         * that differ only in their leading characters.
         */
        public static final String OPERATION_OSPF = "2000ZT";
        public static final String OPERATION_TEMP = "2000ZV";
        public static final String OPERATION_HEARTBEAT = "2000ZW";
        public static final String OPERATION_END_MARK = "2000ZU";
        public static final String OPERATION_END_WARN = "2000ZX";
        public static final String OPERATION_QUERY_WARN = "2000ZY";
        public static final String OPERATION_QUERY_STATUS = "2000ZZ";

        // 2 总控命令
        public static final String OPEN_DEVICE = "221001";
        public static final String CLOSE_DEVICE = "221002";
        public static final String SETTING_MODE = "221003";
        public static final String SETTING_WIND = "221004";
        public static final String SETTING_HUMIDITY = "221005";
        public static final String SETTING_TIMMER = "221006";
        public static final String SETTING_TIMMER_TIME_LENTH = "221007";
        public static final String SETTING_SLEEP = "221008";
        public static final String SETTING_LOCK = "221009";
        public static final String SETTING_LIGHT = "22100a";
        public static final String SETTING_RESOUND = "22100b";

        // 3 状态&下发指令
        public static final String ENVIRONMENT_OPERATIVE_MODE = "621001";
        public static final String ENVIRONMENT_OPERATIVE_YAJIZHUANGTAI = "621003";
        public static final String ENVIRONMENT_OPERATIVE_FULIZI = "621002";
        public static final String ENVIRONMENT_OPERATIVE_JINGHUAQI_STATUS = "621004";
        public static final String ENVIRONMENT_OPERATIVE_JIASHI_STATUS = "621005";
        public static final String ENVIRONMENT_OPERATIVE_CHUSHI_STATUS = "621006";
        public static final String ENVIRONMENT_OPERATIVE_TEMPERATURE_ROOM = "621007";
        public static final String ENVIRONMENT_OPERATIVE_SHIDU_ROOM = "621008";
        public static final String ENVIRONMENT_OPERATIVE_PM_LEVEL = "621009";
        public static final String ENVIRONMENT_OPERATIVE_VOC_LEVEL = "62100a";
        public static final String ENVIRONMENT_OPERATIVE_PM_VALUE = "62100b";
        /**
         * DELETE_FORCE uses the ZV suffix rather than the next hexadecimal step after 62100b.
         */
        public static final String ENVIRONMENT_OPERATIVE_DELETE_FORCE = "6210ZV";
    }

    public interface CmdValue {
        // 2 总控命令
        public static final String OPEN_DEVICE = "221001";
        public static final String CLOSE_DEVICE = "221002";

        // 3 状态&下发指令
        public static final String ENVIRONMENT_OPERATIVE_DELETE_FORCE_HAVE = "321000";
        public static final String ENVIRONMENT_OPERATIVE_DELETE_FORCE_NONE = "321001";
        public static final String ENVIRONMENT_OPERATIVE_YAJIZHUANGTAI_ON = "321001";
        public static final String ENVIRONMENT_OPERATIVE_YAJIZHUANGTAI_OFF = "321000";
        public static final String ENVIRONMENT_OPERATIVE_FULIZI_ON = "321001";
        public static final String ENVIRONMENT_OPERATIVE_FULIZI_OFF = "321000";
        public static final String ENVIRONMENT_OPERATIVE_JINGHUAQI_STATUS_HAVE = "321001";
        public static final String ENVIRONMENT_OPERATIVE_JINGHUAQI_STATUS_NONE = "321000";
        public static final String ENVIRONMENT_OPERATIVE_JIASHI_STATUS_HAVE = "321001";
        public static final String ENVIRONMENT_OPERATIVE_JIASHI_STATUS_NONE = "321000";
        public static final String ENVIRONMENT_OPERATIVE_CHUSHI_STATUS_HAVE = "321001";
        public static final String ENVIRONMENT_OPERATIVE_CHUSHI_STATUS_NONE = "321000";

        /**
         * Wind values spread over this interface are ZIDONG 321000, QIANGJING 321001, GAOFENG
         * 321002, ZHONGFENG 321003, DIFENG 321004 and JINGYIN 321005.
         */
        public static final String SETTING_WIND_QIANGJING = "321001";
        public static final String SETTING_WIND_JINGYIN = "321005";
        public static final String SETTING_MODE_JINGHUA = "321001";

        /**
         * Mode values spread over this interface are ZHINENG 321000, JINGHUA 321001, JIASHI
         * 321002, JINGHUA_JIASHI 321003, CHUSHI 321004, JINGHUA_CHUSHI 321005 and SONGFENG 321006.
         */
        public static final String SETTING_MODE_SONGFENG = "321006";

        public static final String SETTING_WIND_DIFENG = "321004";
        public static final String SETTING_WIND_ZHONGFENG = "321003";
        public static final String SETTING_WIND_GAOFENG = "321002";

        public static final String SETTING_MODE_CHUSHI = "321004";

        /**
         * Levels are numbered from 1 while codes start at 321000, so level n is 32100(n-1); for
         * example PM level 5 is 321004.
         */
        public static final String ENVIRONMENT_OPERATIVE_VOC_LEVEL_1 = "321000";
        public static final String ENVIRONMENT_OPERATIVE_VOC_LEVEL_2 = "321001";
        public static final String ENVIRONMENT_OPERATIVE_VOC_LEVEL_3 = "321002";
        public static final String ENVIRONMENT_OPERATIVE_VOC_LEVEL_4 = "321003";

        public static final String ENVIRONMENT_OPERATIVE_PM_LEVEL_1 = "321000";
        public static final String ENVIRONMENT_OPERATIVE_PM_LEVEL_2 = "321001";
        public static final String ENVIRONMENT_OPERATIVE_PM_LEVEL_3 = "321002";
        public static final String ENVIRONMENT_OPERATIVE_PM_LEVEL_4 = "321003";
        public static final String ENVIRONMENT_OPERATIVE_PM_LEVEL_5 = "321004";

        public static final String ENVIRONMENT_OPERATIVE_MODE_DEFROST = "321001";
        public static final String ENVIRONMENT_OPERATIVE_MODE_NORMAL = "321000";

        public static final String SETTING_WIND_ZIDONG = "321000";

        /**
         * Each 5-point humidity step adds one to the last hexadecimal digit, starting at 321002
         * for 40, so 75 is 321009 and 80 is 32100a; AU and CO take the two lowest codes.
         */
        public static final String SETTING_HUMIDITY_40 = "321002";
        public static final String SETTING_HUMIDITY_45 = "321003";
        public static final String SETTING_HUMIDITY_50 = "321004";
        public static final String SETTING_HUMIDITY_55 = "321005";
        public static final String SETTING_HUMIDITY_60 = "321006";
        public static final String SETTING_HUMIDITY_65 = "321007";
        public static final String SETTING_HUMIDITY_70 = "321008";
        public static final String SETTING_HUMIDITY_75 = "321009";
        public static final String SETTING_HUMIDITY_80 = "32100a";
        public static final String SETTING_HUMIDITY_AU = "321000";
        public static final String SETTING_HUMIDITY_CO = "321001";

        /**
         * Timer states none, on and off take codes 321000 to 321002 in that order.
         */
        public static final String SETTING_TIMMER_NONE = "321000";
        public static final String SETTING_TIMMER_ON = "321001";
        public static final String SETTING_TIMMER_OFF = "321002";

        public static final String SETTING_MODE_ZHINENG = "321000";
        public static final String SETTING_MODE_JIASHI = "321002";
        public static final String SETTING_MODE_JINGHUA_JIASHI = "321003";
        public static final String SETTING_MODE_JINGHUA_CHUSHI = "321005";

        public static final String SETTING_SLEEP_ON = "321001";
        public static final String SETTING_SLEEP_OFF = "321000";

        public static final String SETTING_LOCK_HAVE = "321001";
        public static final String SETTING_LOCK_NONE = "321000";

        public static final String SETTING_LIGHT_ON = "321001";
        public static final String SETTING_LIGHT_OFF = "321000";

        /**
         * Unlike the other ON and OFF pairs here, ON is 321000 and OFF is 321001.
         */
        public static final String SETTING_RESOUND_ON = "321000";
        public static final String SETTING_RESOUND_OFF = "321001";

        // 空值
        static final String NULL = null;
    }
}
