/*
 * Persists one boolean under the key hasAlarm in the private preferences file PREFS_NAME, and lets
 * callers read it or watch it for changes.
 */
package com.galdarix.uhome.starbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AlarmSharedPreference {

	public static final String PREFS_NAME = "MyPrefsFile";

	public AlarmSharedPreference(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
	}

	public static void storeAlarm(Context context, boolean mSilentMode) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		// 必须实例化一个SharedPreferences.Editor对象，才能保存对SharedPreferences的更改到文件
		SharedPreferences.Editor editor = settings.edit();

		// 设置SharedPreferences中的值，修改值用相同的put方法
		editor.putBoolean("hasAlarm", mSilentMode);

		// 提交任何改变到文件
		editor.commit();
	}

	public static boolean hasAlarm(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		// Returns false when the key has never been written.
		return settings.getBoolean("hasAlarm", false);

	}
	
	public static void setOnChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		// SharedPreferences holds registered listeners only weakly, so the caller must keep its
		// own reference to the listener or the callbacks stop.
		settings.registerOnSharedPreferenceChangeListener(listener);
	}

}
