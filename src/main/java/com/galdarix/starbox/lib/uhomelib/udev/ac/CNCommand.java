/*
 * Holds the string codes of a device command protocol: CmdName gives the code that names each
 * operation, setting or sensor reading, and CmdValue gives the codes for the values those settings
 * and readings take. The class has no methods or state. A value code only means something
 * alongside a name code, because many values share one string; for example 321001 stands for mid
 * wind, intelligent mode and child lock on. The Mode and Wind enums list the same choices as the
 * SETTING_MODE_* and SETTING_WIND_* values, in the same order.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

/**
 * Only constants and enums; nothing here is instantiated or changed at run time.
 */
public class CNCommand {
    /**
     * Fields of an interface are implicitly public static final, so each code is a compile-time
     * constant that can be used in switch cases.
     */
    public interface CmdName {
        /**
         * Codes in this group all start with 2000Z and differ only in the final character.
         */
        String OPERATION_OSPF = "2000ZT";//以点的形式返回控制模式
        String OPERATION_TEMP = "2000ZV";//体感温度
        String OPERATION_HEARTBEAT = "2000ZW";//心跳线上转数据，定时向服务端提醒空调机存在
        String OPERATION_END_MARK = "2000ZU";//网关状态下发，由原生提供。（02 ， 09）
        String OPERATION_END_WARN = "2000ZX";//报警，故障信息为一个完整包
        String OPERATION_QUERY_WARN = "2000ZY";//查询报警信息，查询后报警信息通过T指令发送
        String OPERATION_QUERY_STATUS = "2000ZZ";//查询控制

        /**
         * Codes starting with 6210 cover sensor presence, sensor values and filter use times;
         * codes starting with 2210 are the setting commands.
         */
        String FILTER_CHANGE_REMIND = "621001";//滤网更换提醒
        /**
         * The last two characters run through digits, then a to g, so 22100g follows 22100f; the
         * suffix is not plain hexadecimal.
         */
        String OPEN_DEVICE = "221001";//开机
        String CLOSE_DEVICE = "221002";//关机
        String SETTING_MODE = "221003";//模式切换
        String SETTING_WIND = "221004";//风速切换
        String SETTING_SWEET = "221005";//香氛切换
        String SETTING_GUIDE = "221006";//导风切换
        String SETTING_TIMMER_HOUR = "221007";//定时关机小时设置
        String SETTING_TIMMER_MINUTE = "221008";//定时关机分钟设置
        String SETTING_HUMIDITIFICATION = "221009";//加湿
        String SETTING_ECHO = "22100a";//蜂鸣器切换
        String SETTING_DISPLAY = "22100b";//显示图标
        String SETTING_LOCK = "22100c";//儿童锁
        String SETTING_TIME_ICON = "22100d";//关机时间图标
        String SETTING_SHUTDOWN = "22100e";//显示关机图标
        String SETTING_HUMIDITY = "22100f";//显示湿度图标
        String SETTING_HEATH = "22100g";//健康开关
        String ENVIRONMENT_TEMPERATURE_INDOOR_SENSOR = "621002";//室内有无温感
        String ENVIRONMENT_HUMIDITY_INDOOR_SENSOR = "621003";//室内有无湿感
        String ENVIRONMENT_PM_2_5 = "621004";//PM2.5传感器
        String ENVIRONMENT_FORMALDEHYDE = "621005";//甲醛传感器
        String ENVIRONMENT_VOC = "621006";//VOC
        String ENVIRONMENT_CO2 = "621007";//CO2
        String ENVIRONMENT_TEMPERATURE_INDOOR = "621008";//室内温度值
        String ENVIRONMENT_HUMIDITY_INDOOR = "621009";//室内湿度值
        String ENVIRONMENT_AIR_QUALITY = "62100a";//空气质量值
        String ENVIRONMENT_OPERATIVE_PM_VALUE = "62100b";//Pm2.5值
        String ENVIRONMENT_FORMALDEHYDE_VALUE = "62100c";//甲醛值
        String ENVIRONMENT_VOC_VALUE = "62100d";//VOC值
        String ENVIRONMENT_CO2_VALUE = "62100e";//CO2值
        /**
         * The four filter timers are 62100f to 62100i, one suffix step apart.
         */
        String ENVIRONMENT_FILTER1_USE_TIME = "62100f";//滤网1使用时间
        String ENVIRONMENT_FILTER2_USE_TIME = "62100g";//滤网2使用时间
        String ENVIRONMENT_FILTER3_USE_TIME = "62100h";//滤网3使用时间
        String ENVIRONMENT_FILTER4_USE_TIME = "62100i";//滤网4使用时间
        String ENVIRONMENT_USER_DELETE = "6210ZV";//房间内有无人
    }

    /**
     * Each constant is compared by its string, and duplicates are intended across settings, so a
     * reader must first know which CmdName the value belongs to before picking a constant.
     */
    public interface CmdValue {
        /**
         * Guide values run 321000 to 321002 in the order normal, swing, any.
         */
        String SETTING_GUIDE_TONGCHANG = "321000";//导风切换通常
        String SETTING_GUIDE_BAIDONG = "321001";//导风切换摆动
        String SETTING_GUIDE_RENYI = "321002";//导风切换任意
        /**
         * Wind values 321000 to 321004 are high, mid, low, mute, auto, the same order as the Wind
         * enum.
         */
        String SETTING_WIND_GAOFENG = "321000";//风速切换高风
        String SETTING_WIND_ZHONGFENG = "321001";//风速切换中风
        String SETTING_WIND_DIFENG = "321002";//风速切换低风
        String SETTING_WIND_JINGYIN = "321003";//风速切换静音
        String SETTING_WIND_ZIDONG = "321004";//风速切换自动
        String SETTING_XIANGFEN_NONE = "321000";//香氛切换无
        String SETTING_XIANGFEN_ANSHU = "321001";//香氛切换桉树
        String SETTING_XIANGFEN_LVCHA = "321002";//香氛切换绿茶
        String SETTING_XIANGFEN_QINGCAO = "321003";//香氛切换青草
        String SETTING_XIANGFEN_NINGMENG = "321004";//香氛切换柠檬
        String SETTING_XIANGFEN_MEIGUI = "321005";//香氛切换玫瑰
        String SETTING_XIANGFEN_TIANCHENG = "321006";//香氛切换甜橙
        /**
         * Mode values 321000 to 321009 follow the Mode enum order, so the last digit equals the
         * enum ordinal; for example SLEEP_STER has ordinal 5 and value 321005.
         */
        String SETTING_MODE_NONE = "321000";//模式切换无
        String SETTING_MODE_INTELL = "321001";//模式切换智能
        String SETTING_MODE_SLEEP = "321002";//模式切换睡眠
        String SETTING_MODE_STER = "321003";//模式切换杀菌
        String SETTING_MODE_AUTO_STER = "321004";//模式切换自动杀菌
        String SETTING_MODE_SLEEP_STER = "321005";//模式切换睡眠杀菌
        String SETTING_MODE_FRESH = "321006";//模式切换新风
        String SETTING_MODE_HUMI_CLEAN = "321007";//模式切换除菌除湿
        String SETTING_MODE_AIR_CLEAN = "321008";//模式切换送风除菌
        String SETTING_MODE_SPEED_PURI = "321009";//模式切换快速净化
        String SETTING_HEATH_NONE = "321000";//健康开关无
        String SETTING_HEATH_ON = "321001";//健康开关开
        String SETTING_HUMIDITY_NONE = "321000";//显示湿度图标无
        String SETTING_HUMIDITY_ON = "321001";//显示湿度图标开
        /**
         * On/off polarity is not shared between settings: here and for the echo and time icon, on
         * is 321000, while humidity, lock and display use 321001 for on, so each value must come
         * from its own constant.
         */
        String SETTING_SHOWDOWN_NONE = "321001";//显示关机图标无
        String SETTING_SHOWDOWN_ON = "321000";//显示关机图标开
        /**
         * The last character steps by one per percent, through digits, then lowercase, then
         * uppercase: 30 is 321001, 39 is 32100a, 64 is 32100z, 65 is 32100A and 90 is 32100Z.
         */
        String SETTING_HUMIDITY_30 = "321001";//30
        String SETTING_HUMIDITY_31 = "321002";//31
        String SETTING_HUMIDITY_32 = "321003";//32
        String SETTING_HUMIDITY_33 = "321004";//33
        String SETTING_HUMIDITY_34 = "321005";//34
        String SETTING_HUMIDITY_35 = "321006";//35
        String SETTING_HUMIDITY_36 = "321007";//36
        String SETTING_HUMIDITY_37 = "321008";//37
        String SETTING_HUMIDITY_38 = "321009";//38
        String SETTING_HUMIDITY_39 = "32100a";//39
        String SETTING_HUMIDITY_40 = "32100b";//40
        String SETTING_HUMIDITY_41 = "32100c";//41
        String SETTING_HUMIDITY_42 = "32100d";//42
        String SETTING_HUMIDITY_43 = "32100e";//43
        String SETTING_HUMIDITY_44 = "32100f";//44
        String SETTING_HUMIDITY_45 = "32100g";//45
        String SETTING_HUMIDITY_46 = "32100h";//46
        String SETTING_HUMIDITY_47 = "32100i";//47
        String SETTING_HUMIDITY_48 = "32100j";//48
        String SETTING_HUMIDITY_49 = "32100k";//49
        String SETTING_HUMIDITY_50 = "32100l";//50
        String SETTING_HUMIDITY_51 = "32100m";//51
        String SETTING_HUMIDITY_52 = "32100n";//52
        String SETTING_HUMIDITY_53 = "32100o";//53
        String SETTING_HUMIDITY_54 = "32100p";//54
        String SETTING_HUMIDITY_55 = "32100q";//55
        String SETTING_HUMIDITY_56 = "32100r";//56
        String SETTING_HUMIDITY_57 = "32100s";//57
        String SETTING_HUMIDITY_58 = "32100t";//58
        String SETTING_HUMIDITY_59 = "32100u";//59
        String SETTING_HUMIDITY_60 = "32100v";//60
        String SETTING_HUMIDITY_61 = "32100w";//61
        String SETTING_HUMIDITY_62 = "32100x";//62
        String SETTING_HUMIDITY_63 = "32100y";//63
        String SETTING_HUMIDITY_64 = "32100z";//64
        String SETTING_HUMIDITY_65 = "32100A";//65
        String SETTING_HUMIDITY_66 = "32100B";//66
        String SETTING_HUMIDITY_67 = "32100C";//67
        String SETTING_HUMIDITY_68 = "32100D";//68
        String SETTING_HUMIDITY_69 = "32100E";//69
        String SETTING_HUMIDITY_70 = "32100F";//70
        String SETTING_HUMIDITY_71 = "32100G";//71
        String SETTING_HUMIDITY_72 = "32100H";//72
        String SETTING_HUMIDITY_73 = "32100I";//73
        String SETTING_HUMIDITY_74 = "32100J";//74
        String SETTING_HUMIDITY_75 = "32100K";//75
        String SETTING_HUMIDITY_76 = "32100L";//76
        String SETTING_HUMIDITY_77 = "32100M";//77
        String SETTING_HUMIDITY_78 = "32100N";//78
        String SETTING_HUMIDITY_79 = "32100O";//79
        String SETTING_HUMIDITY_80 = "32100P";//80
        String SETTING_HUMIDITY_81 = "32100Q";//81
        String SETTING_HUMIDITY_82 = "32100R";//82
        String SETTING_HUMIDITY_83 = "32100S";//83
        String SETTING_HUMIDITY_84 = "32100T";//84
        String SETTING_HUMIDITY_85 = "32100U";//85
        String SETTING_HUMIDITY_86 = "32100V";//86
        String SETTING_HUMIDITY_87 = "32100W";//87
        String SETTING_HUMIDITY_88 = "32100X";//88
        String SETTING_HUMIDITY_89 = "32100Y";//89
        String SETTING_HUMIDITY_90 = "32100Z";//90
        /**
         * 321000 is taken by the off state, which is why the percentage scale starts at 321001.
         */
        String SETTING_HUMIDITY_OFF = "321000";//显示湿度图标关
        String SETTING_TIME_ICON_ON = "321000";//关机时间图标开
        String SETTING_TIME_ICON_OFF = "321001";//关机时间图标关
        String SETTING_LOCK_ON = "321001";//儿童锁有
        String SETTING_LOCK_NONE = "321000";//儿童锁无
        String SETTING_ECHO_ON = "321000";//蜂鸣器有
        String SETTING_ECHO_OFF = "321001";//蜂鸣器无
        String SETTING_DISPLAY_ON = "321001";//显示开
        String SETTING_DISPLAY_OFF = "321000";//显示关
        /**
         * These two values are the same strings as CmdName.CLOSE_DEVICE and CmdName.OPEN_DEVICE.
         */
        String CLOSE_DEVICE = "221002";//关机
        String OPEN_DEVICE = "221001";//开机
        /**
         * Presence values pair with CmdName.ENVIRONMENT_USER_DELETE: 321001 means someone is in
         * the room and 321000 means no one is.
         */
        String ENVIRONMENT_USER_DELETE_ON = "321001";//房间内有无人:有人
        String ENVIRONMENT_USER_DELETE_NONE = "321000";//房间内有无人:无人
        /**
         * Every sensor presence pair here uses 321001 for present and 321000 for absent.
         */
        String ENVIRONMENT_VOC_ON = "321001";//VOC传感器有
        String ENVIRONMENT_VOC_NONE = "321000";//VOC传感器无
        String ENVIRONMENT_TEMPERATURE_INDOOR_SENSOR_ON = "321001";//室内温感有
        String ENVIRONMENT_TEMPERATURE_INDOOR_SENSOR_NONE = "321000";//室内温感无
        String ENVIRONMENT_PM_2_5_NONE = "321000";//PM2.5传感器无
        String ENVIRONMENT_PM_2_5_ON = "321001";//PM2.5传感器有
        String ENVIRONMENT_HUMIDITY_INDOOR_SENSOR_NONE = "321000";//室内湿感无
        String ENVIRONMENT_HUMIDITY_INDOOR_SENSOR_ON = "321001";//室内湿感有
        String ENVIRONMENT_FORMALDEHYDE_ON = "321001";//甲醛传感器有
        String ENVIRONMENT_FORMALDEHYDE_NONE = "321000";//甲醛传感器无
        String ENVIRONMENT_CO2_ON = "321001";//CO2有
        String ENVIRONMENT_CO2_NONE = "321000";//CO2无
        /**
         * Air quality levels 1 to 6 map to 321000 to 321005, so the code's last digit is the level
         * minus one.
         */
        String ENVIRONMENT_AIR_QUALITY1 = "321000";//空气质量1
        String ENVIRONMENT_AIR_QUALITY2 = "321001";//空气质量2
        String ENVIRONMENT_AIR_QUALITY3 = "321002";//空气质量3
        String ENVIRONMENT_AIR_QUALITY4 = "321003";//空气质量4
        String ENVIRONMENT_AIR_QUALITY5 = "321004";//空气质量5
        String ENVIRONMENT_AIR_QUALITY6 = "321005";//空气质量6
        /**
         * Filter reminder values pair with CmdName.FILTER_CHANGE_REMIND, with 321001 meaning a
         * change is due.
         */
        String SETTING_FILTER_NO = "321000";//滤网更换提醒：否
        String SETTING_FILTER_YES = "321001";//滤网更换提醒：是

        /**
         * A null constant: calling equals or any other method on it throws NullPointerException,
         * so compare against it with == or Objects.equals.
         */
        String NULL = null;
    }

    /**
     * Order matches SETTING_MODE_NONE through SETTING_MODE_SPEED_PURI; keeping it keeps each
     * ordinal equal to the last digit of the matching value.
     */
    public enum Mode {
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
     * Order matches SETTING_WIND_GAOFENG through SETTING_WIND_ZIDONG, so ordinal 3 (MUTE) lines up
     * with 321003.
     */
    public enum Wind {
        HIGH,
        MID,
        LOW,
        MUTE,
        AUTO;
    }
}
