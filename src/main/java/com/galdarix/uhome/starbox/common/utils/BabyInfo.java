/*
 * Holds a birth year, month and day and derives an approximate age from the current date, counting
 * every year as 365 days and every month as 30. getAgeYear and getAgeMonth both call
 * getBabyAgeInMonths, so each reads the clock on its own call.
 */
package com.galdarix.uhome.starbox.common.utils;

import java.util.Calendar;

public class BabyInfo {

     final int DAY_OF_YEAR = 365;
     final int DAY_OF_MONTH = 30;
    // 是孩子出生年份信息
    private int birthYear;
    // 是孩子出生月份信息
    private int birthMonth;
    // 是孩子出生日信息
    private int birthDay;

    /**
     *
     * @param birthYear
     *            是孩子出生年份信息
     * @param birthMonth
     *            是孩子出生月份信息
     * @param birthDay
     *            是孩子出生日信息
     */
    public BabyInfo(int birthYear, int birthMonth, int birthDay) {
        this.birthYear = birthYear;
        this.birthMonth = birthMonth;
        this.birthDay=birthDay;
    }

    /**
     * @return the birthYear
     */
    public int getBirthYear() {
        return birthYear;
    }

    /**
     * @return the birthMonth
     */
    public int getBirthMonth() {
        return birthMonth;
    }

    /**
     * @return the birthDay
     */
    public int getBirthDay() {
        return birthDay;
    }

    /**
     * 校验出生年份是否已设置
     */
    public boolean isValid() {
        // A birth year of 0 marks the info as unset; month and day are not checked.
        if (birthYear == 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取宝宝年龄（月为单位）
     */
    public int getBabyAgeInMonths(){
        if(!isValid()||(0==birthYear)){
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to compare it with a month counted from 1.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowyear = calendar.get(Calendar.YEAR);
        int nowday = calendar.get(Calendar.DAY_OF_MONTH);

        int ageYear = (nowyear - birthYear) * DAY_OF_YEAR;
        int ageMonth = (nowMonth - birthMonth) * DAY_OF_MONTH;
        int ageDay = nowday - birthDay;

        // Example: birth month 11 day 15, now the next year in month 2 day 10: 365 - 270 - 5 = 90
        // days, and 90 / 30 = 3 months. Integer division truncates toward zero, so any sum from
        // -29 to 29 days gives 0.
        int sumDay = ageYear + ageMonth + ageDay;
        return (int)(sumDay / DAY_OF_MONTH);//返回年龄months
    }
    /**
     * 获取宝宝年龄（年为单位）
     */
    public int getAgeYear() {
        int months = getBabyAgeInMonths();
        return months / 12;
    }

    /**
     * 获取宝宝年龄（月为单位）
     */
    public int getAgeMonth() {
        int months = getBabyAgeInMonths();
        return months % 12;
    }

    public String toString() {
        // Only year and month are printed; the day is left out.
        return "(" + birthYear + "," + birthMonth + ")";
    }
}
