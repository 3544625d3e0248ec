/*
 * Adds no parsing of its own. toString prints the inherited retCode and retInfo fields, with
 * retInfo in single quotes.
 */
package com.galdarix.uhome.starbox.module.user.model;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销应答.
 */
public class UserLogoutResp extends BaseHttpResult {

	public UserLogoutResp(JSONObject data) throws JSONException {
		super(data);
	}

	@Override
	public String toString() {
		return "UserLogoutResp{retCode=" + retCode + ", retInfo='" + retInfo + "'}";
	}
}
