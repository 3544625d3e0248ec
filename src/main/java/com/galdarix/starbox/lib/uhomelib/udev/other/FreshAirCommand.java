package com.galdarix.starbox.lib.uhomelib.udev.other;

/**
 * Holds only code strings. Each value has meaning only together with the attribute name it is sent
 * with.
 */
public class FreshAirCommand {

    /**
     * @category 设备状态属性
     * 20d001	开关状态
     * 20d002	运行模式
     * 20d003	设置温度
     * 20d004	设置风速
     * 20d00b	新风
     * 20d00c	健康
     * 20d00d	三电加热
     * 20d00f	强劲
     * 20d00g	静音
     * 20d00u	强制过滤网清洗
     * 20d00v	清洗鼓风机
     * */
    public interface CmdName{
        /**
         * Interface fields are implicitly public static final constants.
         */
        String POWER = "20d001";
        String SET_MODE = "20d002";
        String SET_TEMPERATURE = "20d003";
        String SET_WIND_SPEED = "20d004";
        String ADDI_FRESH_AIR = "20d00b";
        String ADDI_HEALTH = "20d00c";
        String ADDI_ELEC_HEAT = "20d00d";
        String ADDI_STRONG = "20d00f";
        String ADDI_MUTE = "20d00g";
        String ADDI_STRAINER_CLEAN = "20d00u";
        String ADDI_STRAINER_RESET = "20d00v";


        /*
        * 60d001	室内温度
        * 60d003	室外温度
        * 60d005	室外pm2.5等级
        * 60d006	室外pm2.5数值
        * */
        //传感器环境属性
        String PARAM_INDOOR_TEMPERATURE = "60d001";
        String PARAM_OUTDOOR_TEMPERATURE = "60d003";
        String PARAM_PM25_LEVEL = "60d005";
        String PARAM_PM25_VALUE = "60d006";



    }

    /**
     * Several values repeat: 30d001 is ON, PM2.5 GOOD and wind HIGH, and 30d000 is OFF, mode AUTO
     * and PM2.5 EXCELLENT. Check which attribute a value belongs to before comparing it.
     */
    public interface CmdValue{
        //常用控制属性值
        String ON = "30d001";
        String OFF = "30d000";

        //通风运行模式
        String SET_MODE_AUTO = "30d000";
        String SET_MODE_FULL_HEART = "30d007";
        String SET_MODE_FAN = "30d006";
        String SET_MODE_BY_PASS = "30d008";

        //PM2.5参数
        String PARAM_PM25_EXCELLENT = "30d000";
        String PARAM_PM25_GOOD = "30d001";
        String PARAM_PM25_WELL = "30d002";
        String PARAM_PM25_POOR = "30d003";

        //设置风力
        String SET_WIND_SPEED_HIGH = "30d001";
        String SET_WIND_SPEED_MID = "30d002";
        String SET_WIND_SPEED_LOW = "30d003";
        String SET_WIND_SPEED_AUTO = "30d005";

    }

}
