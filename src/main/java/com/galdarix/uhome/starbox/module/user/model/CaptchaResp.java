/*
 * Adds no fields; all response parsing happens in the BaseHttpResult constructor, which may throw
 * JSONException.
 */
package com.galdarix.uhome.starbox.module.user.model;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码应答.
 */
public class CaptchaResp extends BaseHttpResult {
	public CaptchaResp(JSONObject data) throws JSONException {
		super(data);
	}
}
