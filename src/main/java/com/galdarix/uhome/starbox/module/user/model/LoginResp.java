package com.galdarix.uhome.starbox.module.user.model;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录应答: the user's id (the access token comes in the accessToken header).
 */
public class LoginResp extends BaseHttpResult {
	private String userId;

	public LoginResp(JSONObject data) throws JSONException {
		super(data);
		userId = data.optString("userId", null);
	}

	public String getUserId() {
		return userId;
	}
}
