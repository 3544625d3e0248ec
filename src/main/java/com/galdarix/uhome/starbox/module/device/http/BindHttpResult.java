/*
 * Wraps the bind-device reply in a BaseHttpResult and logs the whole JSON object at info level. It
 * adds no fields of its own.
 */
package com.galdarix.uhome.starbox.module.device.http;

import android.util.Log;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONObject;

/**
 * 绑定设备返回的HttpResult
 *
 */
public class BindHttpResult extends BaseHttpResult{

	private static final String TAG = "BindHttpResult";
	public BindHttpResult(JSONObject resultOjbect) {
		super(resultOjbect);
		Log.i(TAG, "========object========" +resultOjbect);
		
	}

}
