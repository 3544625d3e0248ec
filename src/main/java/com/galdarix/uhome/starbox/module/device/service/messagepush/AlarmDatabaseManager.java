package com.galdarix.uhome.starbox.module.device.service.messagepush;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one writable alarm database among its users: openDatabase() opens it for the first user
 * and closeDatabase() closes it when the last user is done.
 */
public class AlarmDatabaseManager {

	private static AlarmDatabaseManager sInstance;
	private static SQLiteOpenHelper sHelper;
	private int mOpenCounter;
	private SQLiteDatabase mDatabase;

	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (sInstance == null) {
			sInstance = new AlarmDatabaseManager();
			sHelper = helper;
		}
	}

	public static synchronized AlarmDatabaseManager getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException(AlarmDatabaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}
		return sInstance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		if (mOpenCounter == 1) {
			mDatabase = sHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		mOpenCounter--;
		if (mOpenCounter == 0) {
			mDatabase.close();
		}
	}
}
