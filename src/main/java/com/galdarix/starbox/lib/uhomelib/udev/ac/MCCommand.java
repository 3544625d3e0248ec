/*
 * Holds the string codes of a device command protocol, plus three enums. CmdName supplies the code
 * that selects which setting, status or operation a message concerns, and CmdValue supplies the
 * code for its value. Many value strings repeat across groups, so a value code has meaning only
 * when read together with the name code it is paired with. The enums carry no codes, and nothing
 * in this file links them to the strings.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

public class MCCommand {

    /**
     * Fields declared in an interface are implicitly public, static and final, so these are
     * compile-time constants. Every name code here is distinct, so each one can serve as a map or
     * switch key.
     */
    public interface CmdName {
        String OPEN_DEVICE = "221001";
        String CLOSE_DEVICE = "221002";

        String SETTING_MODE = "221003";
        String SETTING_WIND = "221004";
        String SETTING_HUMIDITY = "221005";
        String SETTING_TIMMER = "221006";
        String SETTING_TIMMER_TIME_LENTH = "221007";
        String SETTING_SLEEP = "221008";
        String SETTING_LOCK = "221009";
        /**
         * After 221009 the last character continues with letters, so Integer.parseInt on "22100a"
         * throws NumberFormatException. Compare these codes as strings.
         */
        String SETTING_LIGHT = "22100a";
        String SETTING_RESOUND = "22100b";

        String ENVIRONMENT_OPERATIVE_MODE = "621001";
        String ENVIRONMENT_OPERATIVE_FULIZI = "621002";
        String ENVIRONMENT_OPERATIVE_YAJIZHUANGTAI = "621003";
        String ENVIRONMENT_OPERATIVE_JINGHUAQI_STATUS = "621004";
        String ENVIRONMENT_OPERATIVE_JIASHI_STATUS = "621005";
        String ENVIRONMENT_OPERATIVE_CHUSHI_STATUS = "621006";
        String ENVIRONMENT_OPERATIVE_TEMPERATURE_ROOM = "621007";
        String ENVIRONMENT_OPERATIVE_SHIDU_ROOM = "621008";
        String ENVIRONMENT_OPERATIVE_PM_LEVEL = "621009";
        String ENVIRONMENT_OPERATIVE_VOC_LEVEL = "62100a";
        String ENVIRONMENT_OPERATIVE_PM_VALUE = "62100b";
        /**
         * This code and the OPERATION codes below end in two letters and follow no numeric
         * sequence, so they cannot be derived by counting.
         */
        String ENVIRONMENT_OPERATIVE_DELETE_FORCE = "6210ZV";

        String OPERATION_HEARTBEAT = "2000ZW";
        String OPERATION_OSPF = "2000ZT";
        String OPERATION_QUERY_STATUS = "2000ZZ";
        String OPERATION_QUERY_WARN = "2000ZY";
        String OPERATION_TEMP = "2000ZV";
        String OPERATION_END_WARN = "2000ZX";
        String OPERATION_END_MARK = "2000ZU";
    }

    /**
     * OPEN_DEVICE and CLOSE_DEVICE repeat the CmdName strings exactly. Every other constant is a
     * "3210" code or null, and one string serves several groups: "321001" is SETTING_MODE_JINGHUA,
     * SETTING_WIND_QIANGJING and SETTING_TIMMER_ON.
     */
    public interface CmdValue {
        String OPEN_DEVICE = "221001";
        String CLOSE_DEVICE = "221002";

        String SETTING_MODE_ZHINENG = "321000";
        String SETTING_MODE_JINGHUA = "321001";
        String SETTING_MODE_JIASHI = "321002";
        String SETTING_MODE_JINGHUA_JIASHI = "321003";
        String SETTING_MODE_CHUSHI = "321004";
        String SETTING_MODE_JINGHUA_CHUSHI = "321005";
        String SETTING_MODE_SONGFENG = "321006";

        String SETTING_WIND_ZIDONG = "321000";
        String SETTING_WIND_QIANGJING = "321001";
        String SETTING_WIND_GAOFENG = "321002";
        String SETTING_WIND_ZHONGFENG = "321003";
        String SETTING_WIND_DIFENG = "321004";
        String SETTING_WIND_JINGYIN = "321005";

        /**
         * NONE, ON and OFF take the three lowest codes, "321000" through "321002".
         */
        String SETTING_TIMMER_NONE = "321000";
        String SETTING_TIMMER_ON = "321001";
        String SETTING_TIMMER_OFF = "321002";

        String SETTING_HUMIDITY_AU = "321000";
        String SETTING_HUMIDITY_CO = "321001";
        String SETTING_HUMIDITY_40 = "321002";
        String SETTING_HUMIDITY_45 = "321003";
        String SETTING_HUMIDITY_50 = "321004";
        String SETTING_HUMIDITY_55 = "321005";
        String SETTING_HUMIDITY_60 = "321006";
        String SETTING_HUMIDITY_65 = "321007";
        String SETTING_HUMIDITY_70 = "321008";
        String SETTING_HUMIDITY_75 = "321009";
        /**
         * The eleventh humidity code continues with a letter after "321009", just as the name
         * codes do.
         */
        String SETTING_HUMIDITY_80 = "32100a";

        /**
         * Sleep and light use "321001" for on and "321000" for off.
         */
        String SETTING_SLEEP_ON = "321001";
        String SETTING_SLEEP_OFF = "321000";

        String SETTING_LOCK_NONE = "321000";
        String SETTING_LOCK_HAVE = "321001";

        String SETTING_LIGHT_ON = "321001";
        String SETTING_LIGHT_OFF = "321000";

        /**
         * The polarity is reversed here: "321000" means on and "321001" means off, so a value must
         * be taken from its own constant and not assumed from another group.
         */
        String SETTING_RESOUND_ON = "321000";
        String SETTING_RESOUND_OFF = "321001";

        String ENVIRONMENT_OPERATIVE_MODE_NORMAL = "321000";
        String ENVIRONMENT_OPERATIVE_MODE_DEFROST = "321001";

        String ENVIRONMENT_OPERATIVE_FULIZI_ON = "321001";
        String ENVIRONMENT_OPERATIVE_FULIZI_OFF = "321000";

        String ENVIRONMENT_OPERATIVE_YAJIZHUANGTAI_OFF = "321000";
        String ENVIRONMENT_OPERATIVE_YAJIZHUANGTAI_ON = "321001";

        String ENVIRONMENT_OPERATIVE_JINGHUAQI_STATUS_HAVE = "321001";
        String ENVIRONMENT_OPERATIVE_JINGHUAQI_STATUS_NONE = "321000";

        String ENVIRONMENT_OPERATIVE_JIASHI_STATUS_HAVE = "321001";
        String ENVIRONMENT_OPERATIVE_JIASHI_STATUS_NONE = "321000";

        String ENVIRONMENT_OPERATIVE_CHUSHI_STATUS_HAVE = "321001";
        String ENVIRONMENT_OPERATIVE_CHUSHI_STATUS_NONE = "321000";

        String ENVIRONMENT_OPERATIVE_PM_LEVEL_1 = "321000";
        String ENVIRONMENT_OPERATIVE_PM_LEVEL_2 = "321001";
        String ENVIRONMENT_OPERATIVE_PM_LEVEL_3 = "321002";
        String ENVIRONMENT_OPERATIVE_PM_LEVEL_4 = "321003";
        String ENVIRONMENT_OPERATIVE_PM_LEVEL_5 = "321004";

        String ENVIRONMENT_OPERATIVE_VOC_LEVEL_1 = "321000";
        String ENVIRONMENT_OPERATIVE_VOC_LEVEL_2 = "321001";
        String ENVIRONMENT_OPERATIVE_VOC_LEVEL_3 = "321002";
        String ENVIRONMENT_OPERATIVE_VOC_LEVEL_4 = "321003";

        /**
         * HAVE is "321000" here, while the JINGHUAQI, JIASHI and CHUSHI status groups use "321001"
         * for HAVE.
         */
        String ENVIRONMENT_OPERATIVE_DELETE_FORCE_HAVE = "321000";
        String ENVIRONMENT_OPERATIVE_DELETE_FORCE_NONE = "321001";

        /**
         * Because this constant is null, calling NULL.equals(x) throws NullPointerException.
         * Compare it with == or Objects.equals instead.
         */
        String NULL = null;
    }

    /**
     * Declaration order fixes each constant's ordinal(), so inserting or reordering constants
     * changes ordinal() values and the order returned by values().
     */
    public enum Mode {
        AIR, DEHUMI, AUTO, HUMI, PURIFY, PURIFY_HUMI, PURIFY_DEHUMI
    }

    /**
     * Like Mode, it carries no protocol code, so producing a CmdValue string needs an explicit
     * mapping.
     */
    public enum Wind {
        SUPER_HIGH, AUTO, HIGH, MID, LOW, MUTE
    }

    /**
     * Declares two constants with no attached code or state.
     */
    public enum AdditionFunc {
        TONGSUO, DENGGUANG
    }
}
