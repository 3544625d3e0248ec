/*
 * Opens the city.db database through SQLiteAssetHelper as a single shared bean and answers lookups
 * on its TCITY table. getCities returns one CityInfo for each row whose district name equals its
 * city name. The two query methods map a district name to its area id and back. Each call opens
 * its own cursor and closes it before returning.
 */
package com.galdarix.uhome.starbox.device.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class CityDatabase extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "city.db";
	private static final int DATABASE_VERSION = 2;
	
	public CityDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 获得city列表
	 * @return
	 */
	public ArrayList<CityInfo> getCities(){
		ArrayList<CityInfo> citylist = new ArrayList<CityInfo>();
		CityInfo info;
		SQLiteDatabase db = getWritableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		// Compares two columns of the same row rather than a bound value, so no selection
		// arguments are passed; only rows whose Chinese district name equals their Chinese city
		// name are kept.
		String sql = CityInfo.DISTRICTCN+"="+CityInfo.NAMECN;
		builder.setTables("TCITY");

		Cursor cursor = builder.query(db, null, sql, null, null, null, null);
		
		while (cursor.moveToNext()) {
			info = new CityInfo();
			
			// Every CityInfo field is read by column name from the current row, so the order of
			// columns in TCITY does not matter.
			info.areaid = cursor.getString(cursor.getColumnIndex(CityInfo.AREAID));
			info.counen = cursor.getString(cursor.getColumnIndex(CityInfo.COUNEN));
			info.country = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY));
			info.latitude = cursor.getString(cursor.getColumnIndex(CityInfo.LATITUDE));
			info.longtitude = cursor.getString(cursor.getColumnIndex(CityInfo.LONGTITUDE));
			info.namecn = cursor.getString(cursor.getColumnIndex(CityInfo.NAMECN));
			info.nameen = cursor.getString(cursor.getColumnIndex(CityInfo.NAMEEN));
			info.provcn = cursor.getString(cursor.getColumnIndex(CityInfo.PROVCN));
			info.proven = cursor.getString(cursor.getColumnIndex(CityInfo.PROVEN));
			info.districtcn = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICTCN));
			info.districten = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICTEN));

			citylist.add(info);
		}
		
		cursor.close();
		
		return citylist;
	}

	public String queryCityIdByName(String districtName) {
		String areaId;

		SQLiteDatabase db = getWritableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		String[] projection = new String[] { CityInfo.AREAID };
		// The name is bound through a ? placeholder, so it is passed as a value and not spliced
		// into the SQL text.
		String sql = CityInfo.DISTRICTCN + " =? ";
		String[] selectionArgs = new String[] { districtName };

		builder.setTables("TCITY");

		Cursor cursor = builder.query(db, projection, sql, selectionArgs, null, null, null);
		try {
			// Only the first matching row is read; the finally block closes the cursor even if
			// reading throws.
			cursor.moveToNext();
			areaId = cursor.getString(cursor.getColumnIndex(CityInfo.AREAID));
		} finally {
			cursor.close();
		}

		return areaId;
	}
	
	public String queryCityNameById(String districtId) {
		String districtName;

		SQLiteDatabase db = getWritableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		String[] projection = new String[] { CityInfo.DISTRICTCN };
		// Reverse of queryCityIdByName: binds the area id and reads DISTRICTCN from the first
		// matching row.
		String sql = CityInfo.AREAID + " =? ";
		String[] selectionArgs = new String[] { districtId };

		builder.setTables("TCITY");

		Cursor cursor = builder.query(db, projection, sql, selectionArgs, null, null, null);
		try {
			cursor.moveToNext();
			districtName = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICTCN));
		} finally {
			cursor.close();
		}

		return districtName;
	}
}
