package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

/**
 * A smart (sleep) curve: one point per hour, t0 to t23, each a "_"-separated text whose field 1 is
 * the hour's label, field 3 the set temperature and field 6 the humidity (SleepCurveLineActivity
 * draws and edits them).
 */
public class SmartControlDataDetail {
    public String t0;
    public String t1;
    public String t2;
    public String t3;
    public String t4;
    public String t5;
    public String t6;
    public String t7;
    public String t8;
    public String t9;
    public String t10;
    public String t11;
    public String t12;
    public String t13;
    public String t14;
    public String t15;
    public String t16;
    public String t17;
    public String t18;
    public String t19;
    public String t20;
    public String t21;
    public String t22;
    public String t23;

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("SmartControlDataDetail{");
        String[] points = {t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16, t17, t18, t19, t20, t21, t22, t23};
        for (int i = 0; i < points.length; i++) {
            text.append(i == 0 ? "" : ", ").append('t').append(i).append("='").append(points[i]).append('\'');
        }
        return text.append('}').toString();
    }
}
