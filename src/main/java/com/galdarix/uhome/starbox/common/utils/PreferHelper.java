/*
 * Stores per-user flags and values in the private shared-preferences file "StarBox2": first-use
 * flags, a baby birth date, a curve status, a city code and cached weather data. Every key starts
 * with the userId, followed by a tag and any extra identifiers, so each account keeps its own
 * values. The static context must be set through inject before any other call, because every read
 * and write goes through getPref. Writes use commit and ignore its result. Reads return a fixed
 * default when the key is absent. The birth-date helpers turn a stored "year-month-day" string
 * into an age through BabyInfo.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.androidannotations.annotations.EBean;

/**
 * 存储一些标记信息。
 */
@EBean
public class PreferHelper {
    /**
     * Shared by all static accessors and set only by inject; if it is still null, getPref throws
     * NullPointerException.
     */
    public static Context context;
    public final static String NAME = "StarBox2";

    public static void inject(Context app) {
        context = app;
    }

    private static SharedPreferences.Editor getEditor() {
        return getPref().edit();
    }

    private static SharedPreferences getPref() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }



    /* ******************************************************************************** */
    /* *                                      爱宝宝                                     * */
    /* ******************************************************************************** */
    /** 设置是否是第一次进入爱宝宝 */
    public static void setFirstUseLoveBaby(String userId,String babyName,String babyId,boolean firstUse){
        SharedPreferences.Editor editor = getEditor();
        // Example key: userId "u1", babyName "Tom", babyId "3" gives "u1-LoveBabyFirstTime-Tom_3";
        // isFirstLoveBaby must build exactly the same string to read it back.
        editor.putBoolean(userId+ "-LoveBabyFirstTime-" +babyName +"_"+babyId, firstUse);
        // commit writes synchronously on the calling thread; its boolean success result is
        // discarded.
        editor.commit();
    }

    /** 是否是第一次进入爱宝宝 */
    public static Boolean isFirstLoveBaby(String userId,String babyName,String babyId) {
        SharedPreferences pref = getPref();
        // An absent key yields true, so the first visit counts as first use until false is stored.
        return pref.getBoolean(userId+ "-LoveBabyFirstTime-" +babyName+"_"+babyId, true);
    }

    public static void setBabyAgeYMD(String userId,String deviceId,String babyId,String ymd){
        SharedPreferences.Editor editor = getEditor();
        // The value is expected as numeric "year-month-day". babyId is a String here but an int in
        // the getters; "2" and 2 concatenate to the same key text, so they match.
        editor.putString(userId+ "-BabyYMD-" +deviceId+"_"+babyId, ymd);
        editor.commit();
    }
    public static String getBabyAgeYMD(String userId,String deviceId,int babyId){
        SharedPreferences pref = getPref();
        return pref.getString(userId+ "-BabyYMD-" +deviceId+"_"+babyId, "");
    }
    public static int getBabyAgeForMonth(String userId,String deviceId,int babyId){
        //取出日期
        SharedPreferences pref = getPref();
        String babyBirthdayStr = pref.getString(userId + "-BabyYMD-" + deviceId + "_" + babyId, "");
        int ageForMonth = 0;
        // An unset birth date gives an age of 0 months.
        if(!TextUtils.isEmpty(babyBirthdayStr)){
            String[] babyBirthdayArray = babyBirthdayStr.split("-");
            // Fewer than three "-" parts leaves the result at 0. A non-numeric part makes
            // Integer.valueOf throw NumberFormatException, which reaches the caller.
            if (babyBirthdayArray.length>=3){
                BabyInfo info = new BabyInfo(Integer.valueOf(babyBirthdayArray[0]),
                        Integer.valueOf(babyBirthdayArray[1]),Integer.valueOf(babyBirthdayArray[2]));
                ageForMonth = info.getBabyAgeInMonths();
            }

        }
        return ageForMonth;
    }
     public static String getBabyBirthdayString(String userId,String deviceId,int babyIndex){
         //取出日期
         SharedPreferences pref = getPref();
         String babyBirthdayStr = pref.getString(userId + "-BabyYMD-" + deviceId + "_" + babyIndex, "");
         String strBirth = "宝宝年龄未设置";
         if(!TextUtils.isEmpty(babyBirthdayStr)){
             String[] babyBirthdayArray = babyBirthdayStr.split("-");
             if (babyBirthdayArray.length>=3){
                 BabyInfo info = new BabyInfo(Integer.valueOf(babyBirthdayArray[0]),
                         Integer.valueOf(babyBirthdayArray[1]),Integer.valueOf(babyBirthdayArray[2]));
                 int ageYear = info.getAgeYear();
                 int ageMonth = info.getAgeMonth();
                 // Zero units are omitted, except when both are zero. For example, 1 year 0 months
                 // gives "宝宝1岁", 0 years 5 months gives "宝宝5个月", and 2 years 3 months gives
                 // "宝宝2岁3个月".
                 if(ageYear==0 && ageMonth==0){
                     strBirth="宝宝0岁0个月";
                 }else if (ageYear>0 && ageMonth==0 ){
                     strBirth="宝宝"+ageYear+"岁";
                 }else if(ageYear==0) {
                     strBirth = "宝宝" + ageMonth + "个月";
                 }else{
                     strBirth="宝宝"+ageYear+"岁"+ageMonth+"个月";
                 }
             }

         }
         return strBirth;
    }

    public static String getBabyAgeSet(String userId,String deviceId,int babyId){
        String babyBirthdayStr = getBabyAgeYMD(userId,deviceId,babyId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strBirth ="";
        try {
            // An empty or malformed stored string makes parse throw ParseException, which is
            // caught below, so the method returns "".
            Date babyBirthdate = sdf.parse(babyBirthdayStr);
            long babyBirth = babyBirthdate.getTime();
            long nowDate = System.currentTimeMillis();

            // A birth date that is not earlier than the current time also returns "". The text
            // matches getBabyBirthdayString but without the "宝宝" prefix.
            if(!TextUtils.isEmpty(babyBirthdayStr) && babyBirth<nowDate) {
            String[] babyBirthdayArray = babyBirthdayStr.split("-");
            if (babyBirthdayArray.length>=3) {
                BabyInfo info = new BabyInfo(Integer.valueOf(babyBirthdayArray[0]),
                        Integer.valueOf(babyBirthdayArray[1]), Integer.valueOf(babyBirthdayArray[2]));
                int ageYear = info.getAgeYear();
                int ageMonth = info.getAgeMonth();
                if (ageYear == 0 && ageMonth == 0) {
                    strBirth = "0岁0个月";
                } else if (ageYear > 0 && ageMonth == 0) {
                    strBirth = + ageYear + "岁";
                } else if (ageYear == 0) {
                    strBirth =  ageMonth + "个月";
                } else {
                    strBirth = ageYear + "岁" + ageMonth + "个月";
                }
            }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strBirth;
    }


    public static void setFirstGoodSleep(String userId,String userNo,String babyName,boolean set){
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(userId+ "-GoodSleepFirstTime-" +userNo+"_"+babyName, set);
        editor.commit();
    }

    public static Boolean isFirstGoodSleep(String userId,String userNo,String babyName) {
        SharedPreferences pref = getPref();
        return pref.getBoolean(userId+ "-GoodSleepFirstTime-" +userNo+"_"+babyName, true);
    }

    public static void setIntellCurveStatus(String userId,String userNo,String babyName, int arg){
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(userId+ "-IntellCurveStatus-" +userNo+"_"+babyName, arg);
        editor.commit();
    }

    public static int getIntellCurveStatus(String userId,String userNo,String babyName) {
        SharedPreferences pref = getPref();
        // Defaults to 1 when no status has been stored for this user, number and baby.
        return pref.getInt(userId+ "-IntellCurveStatus-" +userNo+"_"+babyName, 1);
    }

    public static void setCityCode(String userId,String cityCode){
        SharedPreferences.Editor editor = getEditor();
        editor.putString(userId+ "-CityCode" , cityCode);
        editor.commit();
    }

    public static String getCityCode(String userId){
        SharedPreferences pref = getPref();
        return pref.getString(userId+ "-CityCode", "");
    }

    public static void setWeatherTime(String userId,long time){
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(userId+ "-WeatherTime" , time);
        editor.commit();
    }

    public static long getWeatherTime(String userId){
        SharedPreferences pref = getPref();
        // Returns 0 when no time has been stored for this user.
        return pref.getLong(userId+ "-WeatherTime", 0);
    }

    public static void setWeatherInfo(String userId,Set<String> info){
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(userId+ "-WeatherInfo" , info);
        editor.commit();
    }

    public static Set<String> getWeatherInfo(String userId){
        SharedPreferences pref = getPref();
        // Returns null, not an empty set, when nothing is stored, so callers must check for null.
        return pref.getStringSet(userId+ "-WeatherInfo", null);
    }


}
