/*
 * Base for DAOs that work on one table of the database opened by DatabaseHelper. The database
 * handle and helper are static, so every subclass instance shares one connection; the handle is
 * opened by the first constructor call and reused afterwards, while table belongs to each instance
 * and is passed to every query and write. Each write runs in its own transaction and reports -1
 * when an exception is caught.
 */
package com.galdarix.uhome.starbox.module.user.userinfodatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdarix.uhome.starbox.utils.DatabaseHelper;

public class BaseUserDatabase {
	/**
	 * Opened once and shared by every instance; later constructor calls keep the first handle even
	 * though helper is replaced.
	 */
	protected static SQLiteDatabase db;
	protected static DatabaseHelper helper;
	protected String table;

	public BaseUserDatabase(Context context, String table) {
		// 使用应用上下文创建DatabaseHelper
		helper = new DatabaseHelper(context.getApplicationContext());
		if (db == null) {
			db = helper.getWritableDatabase();
		}
		this.table = table;
	}

	/**
	 * Returns null instead of throwing when the query fails, so callers must check for null.
	 */
	public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		Cursor cursor = null;
		try {
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return cursor;
	}

	public int update(ContentValues values, String whereClause, String[] whereAgrs) {
		int code = -1;
		try {
			// setTransactionSuccessful is reached only if update does not throw; otherwise
			// endTransaction rolls the change back and -1 is returned.
			db.beginTransaction();
			code = db.update(table, values, whereClause, whereAgrs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return code;

	}

	public long insert(String nullColumnHack, ContentValues values) {
		long code = -1;
		try {

			db.beginTransaction();
			code = db.insert(table, nullColumnHack, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return code;
	}

	public int delete(String whereClause, String[] whereArgs) {
		int code = -1;
		try {
			db.beginTransaction();
			code = db.delete(table, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return code;
	}

	public boolean checkItemExisting(String field ,String arg){
		boolean existFlag = false;
		Cursor cursor = null;
		try{
			// field goes into the SQL text directly, so it must be a column name; only arg is
			// bound. count(1) without grouping yields one row, so existence depends on that count
			// being non-zero, and a failed query gives false.
			cursor = query(new String[] { "count(1)" },
					field + "=?", new String[] { arg }, null, null, null);

			if (cursor != null) {
				existFlag = cursor.moveToFirst() ;

				if (existFlag){
					existFlag =  cursor.getInt(0) == 0 ? false:true;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return existFlag;

	}
}
