/*
 * Reads and writes the city table through a lazily created singleton built on BaseDao. Exact
 * lookups by name, pinyin or id all go through queryCityInfo, which binds the value and returns
 * only the first match. The fuzzy searches use SQL LIKE, while queryLocatedCityInfo scans every
 * row in Java. Every read maps a cursor row to CityInfo the same way: CITY_PINYIN to cityNameEn,
 * CITY_NAME to cityNameCn, PROVINCE_NAME to provinceCn and COUNTRY_NAME to countryCn.
 * insertCityInfo writes a whole list in one transaction on its own database handle.
 */
package com.galdarix.uhome.starbox.module.user.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdarix.uhome.starbox.base.StarboxApplication;

import java.util.ArrayList;
import java.util.List;

public class CityDao extends BaseDao{
	
	private static CityDao uniqueInstance = null;
	
	/**
	 * Created on first call with the application context; later calls return that instance.
	 */
	public static CityDao getInstance(){
		if (uniqueInstance == null){
			uniqueInstance = new CityDao(StarboxApplication.getAppContext());
		}
		return uniqueInstance;
	}
	
	/**
	 * Public, so extra instances can also be made; each one passes through BaseDao's constructor,
	 * which replaces the shared helper.
	 */
	public CityDao(Context context) {
		super(context,CityInfo.TABLE_NAME);
	}

	/**
	 * 添加CityInfo实体对象
	 * @param values 添加数据
	 * @return 当前id
	 */
	public long insertCityInfoInfo(ContentValues values){
		// Returns the new row id, or -1 when BaseDao's insert fails.
		long code = super.insert(null, values);
		Log.i("cursor", "code2="+code );
		return code;
	}
	
	/**
	 * Writes all cities in one transaction, so they commit together; a null or empty list commits
	 * an empty transaction.
	 */
	public void insertCityInfo(List<CityInfo> mAllCities){
		SQLiteDatabase database = null;
		try{
		// A fresh handle from the helper is used here instead of the shared db field.
		database = helper.getWritableDatabase();
		database.beginTransaction();
		if(mAllCities != null && mAllCities.size() >0){
			for(int i=0; i < mAllCities.size(); i++){
				ContentValues values = new ContentValues();
				values.put(CityInfo.CITY_ID, mAllCities.get(i).cityId);
				values.put(CityInfo.CITY_PINYIN, mAllCities.get(i).cityNameEn);
				values.put(CityInfo.CITY_NAME, mAllCities.get(i).cityNameCn);
				values.put(CityInfo.DISTRICT_EN, mAllCities.get(i).districtEn);
				values.put(CityInfo.DISTRICT_CN, mAllCities.get(i).districtCn);
				values.put(CityInfo.PROVINCE_EN, mAllCities.get(i).provinceEn);
				values.put(CityInfo.PROVINCE_NAME, mAllCities.get(i).provinceCn);
				values.put(CityInfo.COUNTRY_EN, mAllCities.get(i).countryEn);
				values.put(CityInfo.COUNTRY_NAME, mAllCities.get(i).countryCn);
				// The plain insert reports a failed row with -1 instead of throwing, so that row
				// is skipped while the rest still commit.
				database.insert(table, null, values);
			}
		}	
		database.setTransactionSuccessful();
		}catch(Exception e){
			// An exception skips setTransactionSuccessful, so the finally block's endTransaction
			// rolls back every row of the batch.
			return;
		}finally{
			if(database != null){
				database.endTransaction();
			}
		}
	}
	/**
	 * 查询CityInfo表所有数据
	 * @return  数据集合
	 */
	public List<CityInfo> queryAllCityInfo(){
		// All nulls select every column of every row, in the table's order.
		Cursor cursor = super.query(null, null, null, null, null, null);
		Log.i("CityAsyncTask", "queryAllCityInfo");
		List<CityInfo> list = new ArrayList<CityInfo>();
		// On an empty table isAfterLast is already true, so the loop does not run and an empty
		// list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CityInfo  mCityInfo = new CityInfo();
			mCityInfo.cityId = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_ID));
			mCityInfo.cityNameEn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_PINYIN));
			mCityInfo.cityNameCn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_NAME));
			mCityInfo.provinceEn = cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_EN));
			mCityInfo.provinceCn= cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_NAME));
			mCityInfo.districtEn= cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_EN));
			mCityInfo.districtCn = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_CN));
			mCityInfo.countryEn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_EN));
			mCityInfo.countryCn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_NAME));
			
			list.add(mCityInfo);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
		
	}
	
	/**
	 * 查询符合条件的数据
	 * @param queryCondition 查询的条件
	 * @param cityName 查询关键字
	 * @return  第一条符合条件的数据，没有则为null
	 */
	public CityInfo queryCityInfo(String queryCondition,String cityName){
		// queryCondition is a column name pasted into the selection, and the value is bound, so
		// queryCityInfoByName("X") runs CITY_NAME == ? with "X". Every matching row is mapped, but
		// only the first is returned.
		Cursor cursor = super.query(null, queryCondition+"==?", new String[] {cityName}, null, null, null);
		if(cursor != null && cursor.getCount()>0){
			List<CityInfo> list = new ArrayList<CityInfo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CityInfo  mCityInfo = new CityInfo();
				mCityInfo.cityId = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_ID));
				mCityInfo.cityNameEn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_PINYIN));
				mCityInfo.cityNameCn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_NAME));
				mCityInfo.provinceEn = cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_EN));
				mCityInfo.provinceCn= cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_NAME));
				mCityInfo.districtEn= cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_EN));
				mCityInfo.districtCn = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_CN));
				mCityInfo.countryEn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_EN));
				mCityInfo.countryCn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_NAME));
				
				list.add(mCityInfo);
				cursor.moveToNext();
			}
			cursor.close();
			return list.get(0);
		}else{
			if(cursor != null){
				cursor.close();
			}
			return null;
		}
	}
	 /**
	  * 清除表数据
	  */
	public int  deleteAllCity(){
		   // A null where clause removes every row; -1 means the delete threw.
		   int i =super.delete(null, null);
		   return i;
	    }
	
	public CityInfo queryCityInfoByName(String cityName){
		return queryCityInfo(CityInfo.CITY_NAME,cityName);
	}
	
	public CityInfo queryCityInfoByPinYin(String cityPinYin){
		return queryCityInfo(CityInfo.CITY_PINYIN,cityPinYin);
	}
	
	public List<CityInfo> queryCityInfosByName(String cityName){
		//模糊查询
		Cursor cursor = super.query(null, CityInfo.CITY_NAME + " LIKE ? OR "+CityInfo.CITY_PINYIN + " LIKE ?", new String[] {"%"+cityName+"%","%"+cityName+"%"}, null, null, null);
		List<CityInfo> list = new ArrayList<CityInfo>();
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CityInfo  mCityInfo = new CityInfo();

			mCityInfo.cityId = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_ID));
			mCityInfo.cityNameEn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_PINYIN));
			mCityInfo.cityNameCn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_NAME));
			mCityInfo.provinceEn = cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_EN));
			mCityInfo.provinceCn= cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_NAME));
			mCityInfo.districtEn= cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_EN));
			mCityInfo.districtCn = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_CN));
			mCityInfo.countryEn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_EN));
			mCityInfo.countryCn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_NAME));
			list.add(mCityInfo);
			cursor.moveToNext();
		}
		cursor.close();
		Log.i("db", "搜索出城市"+list.size());
		return list;
	}
	
	


	public String  queryCityNameById(String id){
		// An unknown id makes queryCityInfo return null, so this returns null.
		CityInfo info = queryCityInfo(CityInfo.CITY_ID, id);
		return info == null ? null : info.cityNameCn;
	}
	
	public CityInfo  queryCityInfoById(String id){
		return queryCityInfo(CityInfo.CITY_ID, id);
		
	}
	
	
	public boolean contains(CityInfo city , String str){
		// A null or empty search string matches nothing.
		if(str == null || str.length()<=0){
			return false;
		}
		Boolean resultname = false;
		Boolean resultpinyin = false;
		Boolean resultCapitalpinyin = false;
		
		 
		String mCityName = city.cityNameCn;
		  String mCityNamePinyin = city.cityNameEn;
		  
		  if(mCityName != null){
			  // Only the search string is lowercased, so the stored value must hold it in
			  // lowercase. For example, "Beijing" does not contain "bei", but "beijing" does.
			  resultname = mCityName.contains(str.toLowerCase());
		  }
		  if(mCityNamePinyin != null){
			  resultpinyin = mCityNamePinyin.contains(str.toLowerCase());
		  }
		  
		  if( resultpinyin || resultname || resultCapitalpinyin){
			  
			  return true;
		  }else{
			  return false;
		  }
	}
	
public List<CityInfo> queryCityInfosByPinYin(String cityPinYin){
		
	//模糊查询
	Cursor cursor = super.query(null, CityInfo.CITY_PINYIN + " LIKE ?", new String[] {"%"+cityPinYin+"%"}, null, null, null);
	List<CityInfo> list = new ArrayList<CityInfo>();
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			CityInfo  mCityInfo = new CityInfo();

			mCityInfo.cityId = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_ID));
			mCityInfo.cityNameEn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_PINYIN));
			mCityInfo.cityNameCn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_NAME));
			mCityInfo.provinceEn = cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_EN));
			mCityInfo.provinceCn= cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_NAME));
			mCityInfo.districtEn= cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_EN));
			mCityInfo.districtCn = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_CN));
			mCityInfo.countryEn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_EN));
			mCityInfo.countryCn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_NAME));
			list.add(mCityInfo);
			cursor.moveToNext();
		}
		cursor.close();
		Log.i("db", "搜索出城市"+list.size());
		return list;
	}
	
	
	/**
	 * 查询名称包含在cityname中的城市
	 */
	public List<CityInfo> queryLocatedCityInfo(String cityname){
		
		// The whole table is loaded, and filtering happens in Java rather than SQL.
		Cursor cursor = super.query(null, null, null, null, null, null);
		
		List<CityInfo> list = new ArrayList<CityInfo>();
		
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			String name = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_NAME));
			// The reverse of a LIKE search: a row is kept when its stored name appears inside the
			// given text. For example, "Foo District, Bar City" keeps a row named "Bar City".
			if( cityname.contains(name)){
				
				CityInfo  mCityInfo = new CityInfo();
				
				mCityInfo.cityId = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_ID));
				mCityInfo.cityNameEn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_PINYIN));
				mCityInfo.cityNameCn = cursor.getString(cursor.getColumnIndex(CityInfo.CITY_NAME));
				mCityInfo.provinceEn = cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_EN));
				mCityInfo.provinceCn= cursor.getString(cursor.getColumnIndex(CityInfo.PROVINCE_NAME));
				mCityInfo.districtEn= cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_EN));
				mCityInfo.districtCn = cursor.getString(cursor.getColumnIndex(CityInfo.DISTRICT_CN));
				mCityInfo.countryEn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_EN));
				mCityInfo.countryCn = cursor.getString(cursor.getColumnIndex(CityInfo.COUNTRY_NAME));
				list.add(mCityInfo);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	
}
