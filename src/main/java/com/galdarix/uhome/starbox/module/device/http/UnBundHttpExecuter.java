/*
 * Builds a DELETE request that unbinds a device from a user. The path is formatted from the user
 * ID and device ID, a query string is appended, no body is sent, and the reply is parsed as a
 * LoadHttpResult.
 */
package com.galdarix.uhome.starbox.module.device.http;

import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.http.ServerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑设备http执行实例
 *
 */
public class UnBundHttpExecuter extends BaseHttpExecuter {

	public UnBundHttpExecuter(String userID, String dIdString ) {
		method = "DELETE";
		String url = String.format(ServerConfig.SERVER_UN_BIND_DEVICE, userID,dIdString );
		// Appends the query directly with "?", so the formatted path must not already contain one.
		// User "u1" gives ".../…?userIds=u1&sequenceId=<id>", and the ID is fixed at construction.
		url = url + "?userIds=" + userID + "&sequenceId=" + ServerHelper.getSequenceID();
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
