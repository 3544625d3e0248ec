/*
 * Defines the local SQLite database file and the schema of its four tables: users, devices per
 * user name, user tokens, and cities whose columns come from CityInfo's name constants.
 */
package com.galdarix.uhome.starbox.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdarix.uhome.starbox.module.user.model.CityInfo;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String TAG = "DatabaseHelper";
	/**
	 * Raising this number makes existing installs run onUpgrade instead of onCreate.
	 */
	private static final int DATABASE_VERSION = 10;
	public static final String USER_TABLE = "user";
	public static final String DEVICE_TABLE = "device";
	public static final String USER_TOKEN_TABLE = "user_token";
	private static final String USER_INFO_DB = "user_infomation.db";

	public DatabaseHelper(Context context) {
		super(context, USER_INFO_DB, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. UNIQUE (name) makes an insert of a
		// second row with an existing user name fail or conflict.
		db.execSQL("CREATE TABLE " + USER_TABLE + " (" + "_id INTEGER PRIMARY KEY, "
		                + "name TEXT, " + "type TEXT, " + "password TEXT, " + "isRemember TEXT, "
		                + "lastLoginDate TEXT, " + "UNIQUE (name) " + ")");

		db.execSQL("CREATE TABLE " + DatabaseHelper.DEVICE_TABLE + " (" + "_id INTEGER PRIMARY KEY, "
		                + "user_name TEXT, " + "device_name TEXT, " + "device_mac TEXT " + ")");

		db.execSQL("CREATE TABLE " + DatabaseHelper.USER_TOKEN_TABLE + " (" + "_id INTEGER PRIMARY KEY, "
		                + "name TEXT, " + "accessToken TEXT, " + "userid TEXT " + ")");
		
        // The city table uses AUTOINCREMENT, so its ids are never reused after deletes. The other
        // three tables use a plain INTEGER PRIMARY KEY, which can reuse the highest freed id.
        db.execSQL("CREATE TABLE " + CityInfo.TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CityInfo.CITY_ID + " TEXT,"
                + CityInfo.CITY_NAME + " TEXT,"
                + CityInfo.DISTRICT_EN + " TEXT,"
                + CityInfo.DISTRICT_CN + " TEXT,"
                + CityInfo.PROVINCE_EN + " TEXT,"
                + CityInfo.COUNTRY_EN + " TEXT,"
                + CityInfo.CITY_PINYIN + " TEXT,"
                + CityInfo.PROVINCE_ID + " TEXT,"
                + CityInfo.PROVINCE_NAME + " TEXT,"
                + CityInfo.COUNTRY_ID + " TEXT,"
                + CityInfo.COUNTRY_NAME + " TEXT);"
                );
	}

	/**
	 * Leaves existing tables as they are on a version change, so tables or columns added to
	 * onCreate exist only in databases created fresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
