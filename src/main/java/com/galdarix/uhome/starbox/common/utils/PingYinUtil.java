/*
 * Passes text to the HanziToPinyin4 instance from getInstance, through getBlendString or
 * getFirstCharString; a null input returns "@" without reaching it.
 */
package com.galdarix.uhome.starbox.common.utils;

import com.galdarix.uhome.starbox.utils.HanziToPinyin4;

public class PingYinUtil {

    /** 将字符串中的中文转化为拼音 */
    public static String getPingYin(String inputString) {
        if(inputString==null)return "@";
        HanziToPinyin4 hanziToPingYin = HanziToPinyin4.getInstance();
        return hanziToPingYin.getBlendString(inputString);
    }

    /**
     * 将字符串中的中文转化为拼音首字母
     */
    public static String converterToFirstSpell(String hanziStr) {
       if(hanziStr==null)return "@";
        HanziToPinyin4 hanziToPingYin = HanziToPinyin4.getInstance();
        return hanziToPingYin.getFirstCharString(hanziStr);
    }
}
