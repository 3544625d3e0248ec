/*
 * Looks up address data for a coordinate pair with a GET request and sends no body. The
 * constructor only stores longitude and latitude as strings. getUrl builds the address from them
 * on every call. The reply is parsed by the inner GetLocationResult, which maps the reply's
 * "location" object onto an android.location.Location with Gson.
 */
package com.galdarix.uhome.starbox.module.device.http;

import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过经纬度坐标获取地址信息
 *
 */
public class GetLocationHttpExecutor extends BaseHttpExecuter {
	
	String mLongitude; //经度
	String mLatitude; //纬度
	
	/**
	 * 构造函数
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	public GetLocationHttpExecutor(String longitude, String latitude) {
		method = "GET";
		mLongitude = longitude;
		mLatitude = latitude;
	}
	
	@Override
	public String getParam() {
		return null;
	}

	@Override
	public BaseHttpResult praseResult(String result) {
		JSONObject jsonObject = null;
		try {
			if(result == null) {
				return null;
			}
			jsonObject = new JSONObject(result);
			return new GetLocationResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return  null;
		}
	}

	@Override
	public String getUrl() {
		// Longitude goes in as the first format argument and latitude as the second;
		// LOCATION_SERVER_ADDRESS must expect them in that order.
		return String.format(ServerConfig.LOCATION_SERVER_ADDRESS, mLongitude, mLatitude);
	}
	
	/**
	 * This is a non-static inner class, so each result keeps a reference to the executor that
	 * created it.
	 */
	public class GetLocationResult extends BaseHttpResult {

		public static final String KEY_CITY_NAME  = "location";  //属性
		
		public Location mLocation;
		private Gson mGson = new Gson();
		
		/**
		 * 构造函数
		 * @param jsonObject JSON对象
		 */
		public GetLocationResult(JSONObject jsonObject) {
			super(jsonObject);
			if (jsonObject != null) {
				try {
					// getJSONObject throws if "location" is missing or is not an object; the
					// exception is printed and mLocation stays null.
					JSONObject locationObejct = jsonObject.getJSONObject(KEY_CITY_NAME);
					Log.i("CityListActivity", "locationObject.toString();=" + locationObejct.toString());
					// Gson fills the Location by matching JSON keys to its field names.
					mLocation = mGson.fromJson(locationObejct.toString(), Location.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		public Location getLocation() {
			return mLocation;
		}
		
	}
}
