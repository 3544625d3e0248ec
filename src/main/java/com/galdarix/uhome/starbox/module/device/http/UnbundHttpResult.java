/*
 * Wraps the unbind reply in a BaseHttpResult and logs the whole JSON at info level under the tag
 * "BindHttpResult".
 */
package com.galdarix.uhome.starbox.module.device.http;

import android.util.Log;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONObject;

/**
 * 解绑设备返回的HttpResult
 *
 */
public class UnbundHttpResult extends BaseHttpResult{

	private static final String TAG = "BindHttpResult";
	public UnbundHttpResult(JSONObject resultOjbect) {
		super(resultOjbect);
		Log.i(TAG, "========object========" +resultOjbect);
		
	}

}
