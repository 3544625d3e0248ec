/*
 * Holds the string codes for a home air conditioner: CmdName gives the code for each setting,
 * toggle, alarm or query command, and CmdValue gives the argument codes named for those commands.
 * Codes are plain case-sensitive strings and must be kept exactly as written.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

public class HomeACCommand {

    public interface CmdName {

        // ------------------- set
        /**
         * 设定空调开关
         */
        String SET_OPEN_DEVICE = "202002";
        /**
         * Open and close are distinct codes here, so a caller picks the command by the wanted
         * state, and the same split is used for every on/off feature below.
         */
        String SET_CLOSE_DEVICE = "202001";

        /**
         * 设定空调模式
         */
        String SET_MODE = "20200D";

        /**
         * 设定空调温度
         */
        String SET_TEMPERATURE = "20200E";

        /**
         * 设定空调风速
         */
        String SET_WIND_SPEED = "20200F";

        /**
         * 设定空调左右风向
         */
        String SET_PLACE_WIND_LEFT_RIGHT = "20200J";

        /**
         * 设定空调上下风向
         */
        String SET_PLACE_WIND_UP_DOWN = "20200I";

        /**
         * 设定触控开关
         */
        String SET_TOUCHING = "20200H";

        /**
         * 设定湿度
         */
        String SET_HUMIDITY = "20200G";

        /**
         * 设定自清洁开关
         */
        String SET_OPEN_AUTO_SWEEP = "20200m";
        String SET_CLOSE_AUTO_SWEEP = "20200l";

        /**
         * 设定新风开关
         */
        String SET_OPEN_NEW_TREND = "202004";
        String SET_CLOSE_NEW_TREND = "202003";

        /**
         * 电加热开关
         */
        String SET_OPEN_ELECTRICAL_HEATING = "202008";
        String SET_CLOSE_ELECTRICAL_HEATING = "202007";

        /**
         * 负离子开关
         */
        String SET_OPEN_HEALTH_ANION = "202006";
        String SET_CLOSE_HEALTH_ANION = "202005";

        /**
         * 加湿开关
         */
        String SET_OPEN_HUMIDIFICATION = "20200a";
        String SET_CLOSE_HUMIDIFICATION = "202009";

        /**
         * 电子锁
         */
        String SET_OPEN_ELECTRONIC_LOCK = "20200k";
        /**
         * "20200j" here and SET_PLACE_WIND_LEFT_RIGHT's "20200J" differ only in letter case, so
         * upper- or lower-casing codes before sending or comparing would make the lock-close and
         * left-right wind commands collide.
         */
        String SET_CLOSE_ELECTRONIC_LOCK = "20200j";

        /**
         * 报警
         */
        String QUERY_ALARM = "2000ZY";
        String QUERY_ALARM_STATUS = "2000ZZ";
        String STOP_ALARM = "2000ZX";
        String RING_HUMMER="20200n";

        // ------------------- query

        /**
         * 查询屏显
         */
        String PARAM_INDOOR_ENVIRONMENT_TEMPERATURE = "602001";
        String PARAM_INDOOR_ENVIRONMENT_HUMIDITY = "602002";
        String PARAM_OUTDOOR_ENVIRONMENT_TEMPERATURE = "602003";
        String PARAM_AIR_QUALITY = "602004";


        /**
         * 睡眠曲线
         */
        String SLEEP_CURVE = "20200o";

    }

    /**
     * Values are unique only within one command: eight constants below share "302000", and
     * "302001" is both SETTING_MODE_COOL and SETTING_WIND_SPEED_HIGH, so turning a value back into
     * a meaning needs its command too.
     */
    public interface CmdValue {

        String NULL = "";

        /**
         * 设置AC开关
         */
        String OPEN_DEVICE = "202002";
        String CLOSE_DEVICE = "202001";

        /**
         * 设定模式
         */
        String SETTING_MODE_AUTO = "302000"; // 自动
        String SETTING_MODE_COOL = "302001"; // 冷风
        String SETTING_MODE_DEHUMIDIFICATION = "302002"; // 除湿
        String SETTING_MODE_HOT = "302004"; // 暖风
        String SETTING_MODE_AIR = "302006"; // 送风

        /**
         * 设定风速
         */
        String SETTING_WIND_SPEED_HIGH = "302001";
        String SETTING_WIND_SPEED_MIDDLE = "302002";
        String SETTING_WIND_SPEED_LOW = "302003";
        String SETTING_WIND_SPEED_AUTO = "302005";

        /**
         * 设定风向
         */
        String SETTING_PLACE_WIND_LEFT_RIGHT_RIGIDITY = "302000"; // 风向固定（左右）
        String SETTING_PLACE_WIND_LEFT_RIGHT_AUTO = "302007"; // 风向自动（左右）
        String SETTING_PLACE_WIND_UP_DOWN_RIGIDITY = "302000"; // 风向固定（上下）
        String SETTING_PLACE_WIND_UP_DOWN_AUTO = "302008"; // 风向自动（上下）

        /**
         * 设定触控
         */
        String SETTING_TOUCHING_OPEN = "302003"; // 打开
        String SETTING_TOUCHING_CLOSE = "302000"; // 关闭

        /**
         * 设定自清洁：打开-发送20200m ； 关闭-发送20200l
         */
        String OPEN_AUTO_SWEEP = "20200m";
        String CLOSE_AUTO_SWEEP = "20200l";

        /**
         * 设定新风：打开-发送202004 ； 关闭-发送202003
         */
        String OPEN_NEW_TREND = "202004";
        String CLOSE_NEW_TREND = "202003";

        /**
         * 设定电加热：打开-发送202008 ； 关闭-发送202007
         */
        String OPEN_ELECTRICAL_HEATING = "202008";
        String CLOSE_ELECTRICAL_HEATING = "202007";

        /**
         * 设定负离子：开-发送202006 ； 关-发送202005
         */
        String OPEN_HEALTH_ANION = "202006";
        String CLOSE_HEALTH_ANION = "202005";

        /**
         * 设定加湿：开-发送20200a ； 关-发送202009
         */
        String OPEN_HUMIDIFICATION = "20200a";
        String CLOSE_HUMIDIFICATION = "202009";

        /**
         * 设定电子锁：开-发送20200k ； 关-发送20200j
         */
        String OPEN_ELECTRONIC_LOCK = "20200k";
        String CLOSE_ELECTRONIC_LOCK = "20200j";

        /**
         * 响铃
         */
        String RING_HUMMER_DO = "302000";
        String RING_HUMMER_UNDO = "302001";

        /**
         * 空气质量
         */
        String AIR_QUALITY_EXCELLENT = "302000"; // 优
        String AIR_QUALITY_GOOD = "302001"; // 良
        String AIR_QUALITY_CENTRE = "302002"; // 中
        String AIR_QUALITY_BAD = "302003"; // 差

        /**
         * 强删指令(绑定)：已有-发送302001 ； 无-发送302000
         */
        String FORCE_DELETE_HAVE = "302001"; // 已有
        String FORCE_DELETE_NONE = "302000"; // 无

        /**
         * 睡眠曲线
         */
        String SLEEP_CURVE_VALID = "302001"; // 有效
        String SLEEP_CURVE_INVALID = "302000"; // 无效
    }
}
