/*
 * Wraps the rename-device reply in a BaseHttpResult and logs the whole JSON object at info level.
 * It adds no fields.
 */
package com.galdarix.uhome.starbox.module.device.http;

import android.util.Log;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONObject;

/**
 * @brief 重命名设备返回的HttpResult
 *
 */
public class RenameHttpResult extends BaseHttpResult {
	
	private static final String TAG = "RenameHttpResult";

	public RenameHttpResult(JSONObject object) {
		super(object);
		Log.i(TAG, "========object========" +object);
		
	}

}
