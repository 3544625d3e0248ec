/*
 * Holds one city's id, names, district, province and country in two languages each, plus a station
 * type and a one-letter sort key, and can be passed between Android components as a Parcelable.
 * The static strings give a table name and column names for storing city rows. writeToParcel and
 * the CREATOR write and read the same fields in the same fixed order, so they must be changed
 * together.
 */
package com.galdarix.uhome.starbox.module.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarix.uhome.starbox.utils.PingYinUtil;

public class CityInfo implements Parcelable {
	public String cityId;
	public String cityNameEn;
	public String cityNameCn;
	public String districtEn;
	public String districtCn;
	public String provinceEn;
	public String provinceCn;
	public String countryEn;
	public String countryCn;
	public String sortAlpha;
	public String stationType;
	
	
	public static String TABLE_NAME = "city_info";
	public static String CITY_ID = "city_id";
	public static String CITY_NAME = "city_name";
	public static String PROVINCE_ID = "province_id";
	public static String PROVINCE_NAME = "province_name";
	public static String PROVINCE_EN = "province_en";
	public static String COUNTRY_ID = "country_id";
	public static String COUNTRY_EN = "country_en";
	public static String COUNTRY_NAME = "country_name";
	public static String CITY_PINYIN = "city_pinyin";

	public static String DISTRICT_EN = "district_en";
	public static String DISTRICT_CN = "district_name";
	
	public CityInfo() {
		
	}
	public CityInfo(String cityId, String cityNameEn, String cityNameCn,
			String districtEn, String districtCn, String provinceEn,
			String provinceCn, String countryEn, String countryCn, String stationType) {
		super();
		this.cityId = cityId;
		this.cityNameEn = cityNameEn;
		this.cityNameCn = cityNameCn;
		this.districtEn = districtEn;
		this.districtCn = districtCn;
		this.provinceEn = provinceEn;
		this.provinceCn = provinceCn;
		this.countryEn = countryEn;
		this.countryCn = countryCn;
		this.stationType = stationType;
		// The sort key is the first character of the spelling PingYinUtil returns for the English
		// city name; if that result is empty, substring(0, 1) throws
		// StringIndexOutOfBoundsException.
		sortAlpha = PingYinUtil.converterToFirstSpell(cityNameEn).substring(0, 1);
	}
	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ten strings are written in field order; createFromParcel reads them back in exactly this
		// order, so inserting or reordering a write shifts every later field.
		dest.writeString(cityId);
		dest.writeString(cityNameEn);
		dest.writeString(cityNameCn);
		dest.writeString(districtEn);
		dest.writeString(districtCn);
		dest.writeString(provinceEn);
		dest.writeString(provinceCn);
		dest.writeString(countryEn);
		dest.writeString(countryCn);
		dest.writeString(stationType);

	}
	public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
	    @Override
	    public CityInfo createFromParcel(Parcel in) {
	    	CityInfo mCityInfo = new CityInfo();
	    	mCityInfo.cityId = in.readString();
	    	mCityInfo.cityNameEn = in.readString();
	    	mCityInfo.cityNameCn = in.readString();
	    	mCityInfo.districtEn = in.readString();
	    	mCityInfo.districtCn = in.readString();
	    	mCityInfo.provinceEn = in.readString();
	    	mCityInfo.provinceCn = in.readString();
	    	mCityInfo.countryEn = in.readString();
	    	mCityInfo.countryCn = in.readString();
	    	mCityInfo.stationType = in.readString();
	        return mCityInfo;
	    }
	 
	    @Override
	    public CityInfo[] newArray(int size) {
	        return null;
	    }
	};
   
}
