/*
 * Orders strings by their pinyin spelling. A null is treated as "#" before conversion.
 */
package com.galdarix.uhome.starbox.utils;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		if (lhs == null) {
			lhs = "#";
		}
		if (rhs == null) {
			rhs = "#";
		}
		
		return PingYinUtil.getPingYin((String) lhs).compareTo(
		        PingYinUtil.getPingYin((String) rhs));
	}

}
