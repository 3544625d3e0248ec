/*
 * Orders strings by comparing their getPingYin results lexicographically, mapping null to "#"
 * first so it never reaches getPingYin's null case.
 */
package com.galdarix.uhome.starbox.common.utils;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // Any non-String element throws ClassCastException.
        String str1 = (String) o1;
        String str2 = (String) o2;
        if(str1 == null){
            str1 = "#";
        }
        if(str2 == null){
            str2 = "#";
        }
        String py1 = PingYinUtil.getPingYin(str1);
        String py2 = PingYinUtil.getPingYin(str2);
        return py1.compareTo(py2);
    }

}
