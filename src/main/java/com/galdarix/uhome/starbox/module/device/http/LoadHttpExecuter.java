/*
 * Builds a GET request for a user's device list. The URL is formatted from the user ID and a
 * sequence ID, no body is sent, and the reply becomes a LoadHttpResult.
 */
package com.galdarix.uhome.starbox.module.device.http;

import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.http.ServerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询设备http执行实例
 *
 */
public class LoadHttpExecuter extends BaseHttpExecuter {

	public LoadHttpExecuter(String userID) {
		method = "GET";
		// The sequence ID is fixed here, when the executer is built, so every send through this
		// instance carries the same ID.
		String url = String.format(ServerConfig.SERVER_GET_USER_DEVICE, userID,ServerHelper.getSequenceID());
		setUrl(url);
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
			return new LoadHttpResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return  null;
		}
		
		
	}

}
