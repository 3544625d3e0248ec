/*
 * Holds one process-wide logout flag; every instance reads and writes the same static field.
 */
package com.galdarix.uhome.starbox.utils;

public class IsLogout {
	/** 是否是user主动注销，默认不是 **/
	public static boolean isLogout = false;
	
	public IsLogout(){
	}

	public boolean isLogout() {
		return isLogout;
	}
	public void setLogout(boolean isLogout) {
		IsLogout.isLogout = isLogout;
	}
}
