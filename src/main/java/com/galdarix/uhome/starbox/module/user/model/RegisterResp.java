/*
 * Adds nothing to BaseHttpResult; the superclass constructor alone reads the response JSON.
 */
package com.galdarix.uhome.starbox.module.user.model;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册（及验证码校验）应答.
 */
public class RegisterResp extends BaseHttpResult {
	public RegisterResp(JSONObject data) throws JSONException {
		super(data);
	}
}
