/*
 * Turns a reply's "devices" array into a list of DeviceInfo, converting each element with Gson in
 * array order. getDeviceList and getDeviceSize expose that list.
 */
package com.galdarix.uhome.starbox.module.device.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadHttpResult extends BaseHttpResult{
	
	public static final String TAG = "LoadHttpResult";	
		
	private ArrayList<DeviceInfo> mDevices = new ArrayList<DeviceInfo>();

	/**
	 * resultObject must be non-null. If "devices" is missing, the list stays empty. If element i
	 * fails to parse, elements 0 to i-1 are kept and the rest are dropped, because the loop stops
	 * at the caught exception.
	 */
	public LoadHttpResult(JSONObject resultObject) {
		super(resultObject);
		Gson gson = new Gson();
		try {
			JSONArray jsonArray = resultObject.getJSONArray("devices");
			JSONObject object = null;
			for(int i = 0,count = jsonArray.length(); i < count; i++) {
				object = jsonArray.getJSONObject(i);
				DeviceInfo device = gson.fromJson(object.toString(), DeviceInfo.class);
				mDevices.add(device);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @brief 返回设备列表
	 * */
	public ArrayList<DeviceInfo> getDeviceList() {
		// Returns an empty list rather than null, so callers can iterate without a check.
		if (mDevices == null) {
			mDevices = new ArrayList<DeviceInfo>();
		}
		return mDevices;
	}
	
	/**
	 * @return 设备列表长度
	 */
	public int getDeviceSize() {
		return (mDevices == null) ? 0 : mDevices.size();
	}

}
