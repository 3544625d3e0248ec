/*
 * Shared app constants: a shop link, a service phone number and seven mode codes.
 */
package com.galdarix.uhome.starbox.common.base;

/**
 * 常量
 *
 */
public class AppConstant {

    public static final String HAIER_SHOP_URL = "https://shop.example/index-000000.html";
    public static final String HAIER_TELE = "400-000-0000";

    /**
     * Mode codes run consecutively from 0 to 6, one value per mode.
     */
    public static final int MODE_INTELL_CTRL = 0;
    public static final int MODE_LOVE_BABY = 1;
    public static final int MODE_DEHUMI = 2;
    public static final int MODE_GOOD_SLEEP = 3;
    public static final int MODE_STRONG_COLD = 4;
    public static final int MODE_STRONG_HEAT = 5;
    public static final int MODE_AUTO_DEHUMI = 6;

}
