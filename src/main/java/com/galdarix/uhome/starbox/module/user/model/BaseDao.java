/*
 * Base for table DAOs that share one SQLiteDatabase in a static field, while each instance keeps
 * its own table name. The connection is opened by the first constructor and reused by every later
 * instance. Each write runs in its own transaction and returns the framework result. After an
 * exception it returns -1 and replaces the shared connection. query returns null when the call
 * throws, so callers must check for null.
 */
package com.galdarix.uhome.starbox.module.user.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdarix.uhome.starbox.utils.DatabaseHelper;

public class BaseDao {

	/**
	 * Static, so every constructor call replaces the helper for all DAOs; db is opened from the
	 * helper only when still null.
	 */
	protected static DatabaseHelper helper;
	protected static SQLiteDatabase db;
	protected String table;

	public BaseDao(Context context, String table) {
		// The application context is used, so the helper does not keep the caller's activity.
		helper = new DatabaseHelper(context.getApplicationContext());
		if (db == null) {
			db = helper.getWritableDatabase();
		}
		this.table = table;
	}

	public Cursor query(String[] coloums, String selection,
			String[] selectArgs, String groupBy, String having, String orderBy) {
		Cursor cursor = null;
		try {
			// A null cursor is returned if the query throws.
			cursor = db.query(table, coloums, selection, selectArgs, groupBy,
					having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 更新
	 */
	public int update(ContentValues values, String where, String[] whereArgs) {
		try {
			db.beginTransaction();
			int code = db.update(table, values, where, whereArgs);
			// Without marking success, endTransaction in the finally block would roll the update
			// back.
			db.setTransactionSuccessful();
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// This runs only after an exception and closes and reopens the database shared by all DAOs.
		db.close();
		db = helper.getWritableDatabase();
		return -1;
	}

	/**
	 * 添加
	 */
	public long insert(String nullColumnHack, ContentValues values) {
		try {
			db.beginTransaction();
			long code = db.insert(table, nullColumnHack, values);
			Log.i("cursor", "code3 =" + code);
			db.setTransactionSuccessful();
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
		db = helper.getWritableDatabase();
		return -1;
	}

	/**
	 * 删除
	 */
	public int delete(String where, String[] whereArgs) {
		try {
			db.beginTransaction();
			int code = db.delete(table, where, whereArgs);
			db.setTransactionSuccessful();
			return code;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
		db = helper.getWritableDatabase();
		return -1;
	}

	/**
	 * 判断item是否存在
	 * 
	 * @return exists ? true : false
	 */
	public boolean checkItemExisting(String key, int id) {
		// Counts rows whose key column equals id; it returns false when the cursor is null, has no
		// row or the count is 0.
		boolean exists = false;
		Cursor cursor = null;
		try {
			// The id is bound as its decimal text, for example 42 becomes "42".
			cursor = query(new String[] { "count(1)" }, key + "=?",
					new String[] { Long.toString(id) }, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			exists = cursor.moveToFirst();
			if (exists) {
				exists = cursor.getInt(0) != 0;
			}
			cursor.close();
		}
		return exists;
	}

}
