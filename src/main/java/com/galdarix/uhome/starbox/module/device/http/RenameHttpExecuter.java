/*
 * Builds a PUT request that renames a device. The URL takes the user ID and then the device ID.
 * The body carries the new name and a sequence ID, and the reply is wrapped as a RenameHttpResult.
 */
package com.galdarix.uhome.starbox.module.device.http;

import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.http.ServerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameHttpExecuter extends BaseHttpExecuter {
	
	private String name;
	
	public RenameHttpExecuter(String userId, String deviceId, String name) {
		method = "PUT";
		String url = String.format(ServerConfig.SERVER_MODIFY_INFO, userId, deviceId);
		setUrl(url);
		this.name = name;
	}

	/**
	 * The body looks like {"name":"Lamp","sequenceId":...}. If name is null, org.json's put
	 * removes that key, so the body holds only sequenceId. The sequence ID is fetched again on
	 * each call.
	 */
	@Override
	public String getParam() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", name);
			jsonObject.put("sequenceId", ServerHelper.getSequenceID());
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
			return new RenameHttpResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return  null;
		}
	}

}
