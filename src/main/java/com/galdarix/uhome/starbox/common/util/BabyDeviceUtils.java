package com.galdarix.uhome.starbox.common.util;

import android.content.SharedPreferences;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;

import java.util.Set;

/**
 * What the V2 screens keep per StarBox sub-device (mac and sub number) and per user: the baby's
 * birthday, which guides were shown, and the last weather. The values live where PreferHelper keeps
 * them for the V3 screens (the same keys), under the logged-in user.
 */
public class BabyDeviceUtils {

    private static final String NEED_BIRTHDAY = "-NeedSetBirthday-";

    private BabyDeviceUtils() {
    }

    private static String userId() {
        return new SDkPref_(PreferHelper.context).userId().getOr("");
    }

    /** The birthday as yyyy-MM-dd, or "" when none was set. */
    public static String getBirthday(String mac, int subNo) {
        return PreferHelper.getBabyAgeYMD(userId(), mac, subNo);
    }

    public static void putBirthday(String mac, int subNo, String birthday) {
        PreferHelper.setBabyAgeYMD(userId(), mac, String.valueOf(subNo), birthday);
    }

    /** The baby's age in whole months (0 without a birthday). */
    public static int getBabyAge(String mac, int subNo) {
        return PreferHelper.getBabyAgeForMonth(userId(), mac, subNo);
    }

    /** The age as the home page shows it ("宝宝1岁2个月"). */
    public static String getBabyAgeText(String mac, int subNo) {
        return PreferHelper.getBabyBirthdayString(userId(), mac, subNo);
    }

    public static void setNeedSetBirthday(String mac, int subNo, boolean need) {
        prefs().edit().putBoolean(userId() + NEED_BIRTHDAY + mac + "_" + subNo, need).commit();
    }


    public static boolean isBabyGuideNeeded(String mac, int subNo) {
        return PreferHelper.isFirstLoveBaby(userId(), mac, String.valueOf(subNo));
    }

    public static void setBabyGuideNeeded(String mac, int subNo, boolean needed) {
        PreferHelper.setFirstUseLoveBaby(userId(), mac, String.valueOf(subNo), needed);
    }

    public static boolean isSleepGuideNeeded(String mac, int subNo) {
        return PreferHelper.isFirstGoodSleep(userId(), mac, String.valueOf(subNo));
    }

    public static void setSleepGuideNeeded(String mac, int subNo, boolean needed) {
        PreferHelper.setFirstGoodSleep(userId(), mac, String.valueOf(subNo), needed);
    }

    /** 1 while the smart-curve guide is still to be shown (the default), 2 once shown. */
    public static int getCurveGuideState(String mac, int subNo) {
        return PreferHelper.getIntellCurveStatus(userId(), mac, String.valueOf(subNo));
    }

    public static void setCurveGuideState(String mac, int subNo, int state) {
        PreferHelper.setIntellCurveStatus(userId(), mac, String.valueOf(subNo), state);
    }

    public static String getSavedCityCode() {
        return PreferHelper.getCityCode(userId());
    }

    public static void saveCityCode(String cityCode) {
        PreferHelper.setCityCode(userId(), cityCode);
    }

    public static long getSavedWeatherTime() {
        return PreferHelper.getWeatherTime(userId());
    }

    public static void saveWeatherTime(long time) {
        PreferHelper.setWeatherTime(userId(), time);
    }

    /** The cached weather entries ("key_value"), or null when none were saved. */
    public static Set<String> getSavedWeather() {
        return PreferHelper.getWeatherInfo(userId());
    }

    public static void saveWeather(Set<String> entries) {
        PreferHelper.setWeatherInfo(userId(), entries);
    }

    private static SharedPreferences prefs() {
        return PreferHelper.context.getSharedPreferences(PreferHelper.NAME, android.content.Context.MODE_PRIVATE);
    }
}
