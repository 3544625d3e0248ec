/*
 * Stores alarm messages under alarm ids in its own SQLite database "alarm.db", which has one table
 * "alarm". A singleton, created on first use, builds an AlarmDatabaseHelper from the application
 * context and registers it with AlarmDatabaseManager. The insert, lookup and count methods then
 * open the database through that manager. getAlarmMessage returns the message stored for an id,
 * and isEmpty counts the rows.
 */
package com.galdarix.uhome.starbox.module.device.service.messagepush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.galdarix.uhome.starbox.base.StarboxApplication;

import java.util.Map;

public class AlarmDao
{
	private static AlarmDao mInstance;
	/**
	 * Static, like db, so these are shared across the class and replaced whenever the constructor
	 * runs.
	 */
	protected static AlarmDatabaseHelper helper = null;
	protected static SQLiteDatabase db ;
	protected AlarmDatabaseManager mAlarmDatabaseManager;
	
	private AlarmDao(Context context)
	{
		helper = new AlarmDatabaseHelper(context);
		AlarmDatabaseManager.initializeInstance(helper);
		mAlarmDatabaseManager = AlarmDatabaseManager.getInstance();
	}

	/**
	 * Creates the instance on the first call, using StarboxApplication's context, and returns that
	 * same instance afterwards.
	 */
	public static AlarmDao getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new AlarmDao(StarboxApplication.getAppContext());
		}
		return mInstance;
	}
	
	/**
	 * Column names for the alarm table. _ID comes from BaseColumns and matches the _id primary key
	 * created in onCreate.
	 */
	public final class AlarmColumns implements BaseColumns {
		public static final String TABLE = "alarm";
		public static final String ALARM_ID = "alarm_id";
		public static final String ALARM_MESSAGE = "alarm_message";

		private AlarmColumns() {
		}
	}
	
	/**
	 * Inserts each map entry as one row, with the key as alarm_id and the value as alarm_message,
	 * inside one transaction. If an exception escapes the loop, none of the rows are committed.
	 * db.insert returns -1 for a failed row instead of throwing, so such a row does not roll back
	 * the others. The method returns -1 on every path, and the row ids are only logged.
	 */
	public long insert(String nullColumnHack, Map<String, String> data)
	{
		long code = -1;
		db = mAlarmDatabaseManager.openDatabase();
		try {
			db.beginTransaction();
			for(Map.Entry<String,String>  entry:data.entrySet()){
				String key = entry.getKey();
				String value = entry.getValue();
				ContentValues values = new ContentValues();
				values.put("alarm_id", key);
				values.put("alarm_message", value);
				code = db.insert("alarm", nullColumnHack, values);
				
				Log.i("db", "code3 =" + code);
			}
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
				db.endTransaction();   
		}
		mAlarmDatabaseManager.closeDatabase();
		return -1;
	}
	
	/**
	 * Queries rows whose alarm_id equals the argument and returns the message of the first row
	 * returned, or null when none match.
	 */
	public String getAlarmMessage(String alaamID) {
		String alarmMessage = null;
		db = mAlarmDatabaseManager.openDatabase();
		Cursor cursor = null;
		try{
			cursor = db.query("alarm", new String[] {AlarmColumns.ALARM_ID, AlarmColumns.ALARM_MESSAGE},
					AlarmColumns.ALARM_ID + " = ?", new String[]{alaamID}, null,null,null);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if (cursor.moveToFirst())
		{
			int colAlarmMessage = cursor.getColumnIndex(AlarmColumns.ALARM_MESSAGE);
			alarmMessage = cursor.getString(colAlarmMessage);
		}
		cursor.close();
		
		Log.i("db", " alarm message = " + alarmMessage);
		
		mAlarmDatabaseManager.closeDatabase();
		
		return alarmMessage;
	}
	
	/**
	 * Counts the rows in the table, so the result is true only when the count is zero or the count
	 * query returns no row.
	 */
	public boolean isEmpty()
	{
		boolean isEmpty = false;
		db = mAlarmDatabaseManager.openDatabase();
		Cursor cursor = db.rawQuery("select count(*) from alarm", null);
		if (cursor.moveToFirst())
		{
			int count = cursor.getInt(0);
			Log.i("db", count + " items");
			cursor.close();
			mAlarmDatabaseManager.closeDatabase();
			isEmpty = count > 0 ? false : true;			
		}
		else
			isEmpty = true;
		return isEmpty;
	}
	
	class AlarmDatabaseHelper extends SQLiteOpenHelper
	{
		public static final String TAG = "AlarmDatabaseHelper";
		public static final String ALARM_TABLE = "alarm";
		private static final String USER_INFO_DB = "alarm.db";
		private static final int DATABASE_VERSION = 1;

		public AlarmDatabaseHelper(Context context)
		{
			super(context, USER_INFO_DB, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// alarm_id has no unique constraint, so inserting the same id again adds another row
			// rather than replacing the first.
			db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "alarm_id TEXT,alarm_message TEXT" +");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
				
		}

		
	}

}
