/*
 * Holds the common reply fields: retCode, retInfo and a token that the executer copies from the
 * response header. The JSON constructor reads retCode as a string, so both 5 and "5" parse.
 * "ERROR_OK" becomes 0, and any other non-number keeps 88888.
 */
package com.galdarix.uhome.starbox.http;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 该类是请求返回的数据的基类，如果返回的数据是在BODY里面有其他的字段的，需要继承该类
 */
public class BaseHttpResult {
	public static final boolean DEBUG = true;

	/**
	 * 返回码KEY
	 */
	public static final String KEY_RET_CODE = "retCode";

	/**
	 * 返回时的提示字符串KEY
	 */
	public static final String KEY_RET_INFO = "retInfo";

	/**
	 * 返回码
	 */
	public int retCode = 88888;

	/**
	 * 返回码对应的描述
	 */
	public String retInfo;

	public String token;

	public BaseHttpResult() {
	}

	public BaseHttpResult(JSONObject data) {
		if (data != null) {
			String rc = data.optString(KEY_RET_CODE);
			try {
				this.retCode = Integer.valueOf(rc);
			} catch (NumberFormatException e) {
				if (TextUtils.equals(rc, "ERROR_OK")) {
					this.retCode = 0;
				}
			}
			this.retInfo = data.optString(KEY_RET_INFO);
		}
	}
}
