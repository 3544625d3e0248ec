/*
 * Works out the platform API level once, when the class loads.
 */
package com.galdarix.uhome.starbox.utils;

import android.os.Build;

public class Version {
	public static final int SDK = get();
	private static int get() {
		final Class<Build.VERSION> aClass = Build.VERSION.class;
		int sdk;
		try {
			// SDK_INT is read through reflection. If the field is missing, the code falls back to
			// parsing the older SDK string; any other failure is rethrown.
			sdk = aClass.getField("SDK_INT").getInt(null);
		} catch (NoSuchFieldException e) {
			sdk = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sdk;
	}
}
